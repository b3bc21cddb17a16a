/*
 * Connects with the URL, user and password given as the first three arguments, runs one Sale with
 * a fixed card, expiry and amount, then prints the status and approval code before exiting. The
 * user name is also set as the clerk.
 */
package jalrator.remote.example;

import jalrator.remote.client.Connection;
import jalrator.remote.client.DriverManager;
import jalrator.remote.client.SimpleTransactionStatement;

/**
 * Runs one Sale through a running ICVServer.
 * Usage: java -Djalrator.remote.drivers=jalrator.remote.rmi.RMIDriver
 *   jalrator.remote.example.SaleExample icv://127.0.0.1:1099/ICVServer clerk1 clerk1
 */
public class SaleExample {
  public static void main(String[] args) throws Exception {
    // Fewer than three arguments throws ArrayIndexOutOfBoundsException before any connection is
    // made.
    Connection connection = DriverManager.getConnection(args[0], args[1], args[2]);
    SimpleTransactionStatement sale = connection.createSimpleTransactionStatement();
    sale.setTransactionType("Sale");
    sale.setClerk(args[1]);
    sale.setAccount("4111111111111111");
    sale.setExpiry("1230");
    sale.setAmount("10.00");
    sale.execute();
    System.out.println("Status: " + sale.getTransactionStatus());
    System.out.println("Approval code: " + sale.getApprovalCode());
    System.exit(0);
  }
}
