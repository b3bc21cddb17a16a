/*
 * Builds the request string for a simple transaction from values held in the statement's data, and
 * stores the outcome back into that data. composeRequestString reads TransactionType to choose a
 * two-character code, then appends a fixed sequence of values to an ICVEncoder. saveResult decodes
 * the server's answer and records a status plus either an approval code or a decline reason.
 * saveException records an invalid status with the message. All three methods work on the data
 * field inherited from RMIStatementImpl.
 */
package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;

import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMISimpleTransactionStatement;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.ICVDecoder;
import jalrator.remote.util.ra.ICVEncoder;

public class RMISimpleTransactionStatementImpl extends RMIStatementImpl
                                               implements RMISimpleTransactionStatement {

  /**
   * Passes both arguments straight to RMIStatementImpl; nothing else is set up here.
   */
  public RMISimpleTransactionStatementImpl(ICVRemoteImpl icvRemoteImpl, RMIObserver rmiObserver) 
      throws ICVException, RemoteException {
    super(icvRemoteImpl, rmiObserver);
  }

  /**
   * Compose the request string per the transaction type
   * @return the request string which associates with the request keys
   * @exception throws ICVException if the transaction type is missing or not supported
   */
  protected String composeRequestString() throws ICVException {
    // Each append adds one value in call order, so the order of the appends below is the request
    // layout for each type and must be kept.
    ICVEncoder buffer = new ICVEncoder();
    String clerk, comment, account, expiry, track, amount, zip, address, approvalCode;

    // A missing TransactionType fails here before anything is appended. Values are matched
    // case-sensitively by equals, so "sale" is rejected as unsupported.
    String transactionType = (String)data.get("TransactionType");
    if (transactionType == null) {
      throw new ICVException("Unspecified TransactionType");
    } else if (transactionType.equals("Sale")) {
      buffer.append("C1");
      // A present Clerk is wrapped in tildes, so 42 becomes ~42~; a missing Clerk gives an empty
      // string.
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      // Expiry and SwipeData form one appended value. With Expiry 1225 and no SwipeData the value
      // is 1225; with both missing it is empty.
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
    } else if (transactionType.equals("Void")) {
      // Same sequence as Sale, with ApprovalCode appended after Address.
      buffer.append("C2");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
      approvalCode = data.get("ApprovalCode") != null ? (String)data.get("ApprovalCode") : "";
      buffer.append(approvalCode);
    } else if (transactionType.equals("Credit")) {
      // Same sequence as Sale; only the leading code differs.
      buffer.append("C3");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
    } else if (transactionType.equals("Book")) {
      // Same sequence as Sale under its own code.
      buffer.append("C4");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
    } else if (transactionType.equals("Force")) {
      // Same sequence as Void, with ApprovalCode last.
      buffer.append("C5");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
      approvalCode = data.get("ApprovalCode") != null ? (String)data.get("ApprovalCode") : "";
      buffer.append(approvalCode);
    } else if (transactionType.equals("PreAuth")) {
      // Same sequence as Sale under its own code.
      buffer.append("C6");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
    } else if (transactionType.equals("Ship")) {
      // Same sequence as Sale under its own code.
      buffer.append("CO");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      track = data.get("SwipeData") != null ? (String)data.get("SwipeData") : "";
      buffer.append(expiry+track); // must always include
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
    } else if (transactionType.equals("CreditVoid")) {
      // Unlike every other type, SwipeData is never read here. Only Expiry is appended in that
      // position, and ApprovalCode follows Address.
      buffer.append("CR");
      clerk = data.get("Clerk") != null ? "~"+data.get("Clerk")+"~" : "";
      buffer.append(clerk);
      comment = data.get("Comment") != null ? (String)data.get("Comment") : "";
      buffer.append(comment);
      account = data.get("Account") != null ? (String)data.get("Account") : "";
      buffer.append(account);
      expiry = data.get("Expiry") != null ? (String)data.get("Expiry") : "";
      buffer.append(expiry);
      amount = data.get("Amount") != null ? (String)data.get("Amount") : "";
      buffer.append(amount);
      zip = data.get("ZipCode") != null ? (String)data.get("ZipCode") : "";
      buffer.append(zip);
      address = data.get("Address") != null ? (String)data.get("Address") : "";
      buffer.append(address);
      approvalCode = data.get("ApprovalCode") != null ? (String)data.get("ApprovalCode") : "";
      buffer.append(approvalCode);
    } else {
      // Any other TransactionType value stops composition with an exception naming that value.
      throw new ICVException("RMISimpleTransactionStatementImpl.composeRequestString: "+
        transactionType+" not support"
      );
    }
    return buffer.toString();
  }

  /**
   * Save the response: an answer starting with "Y" is approved and carries
   * the approval code, anything else is declined and carries the reason
   * @param res the response received from the server
   * @exception throws ICVException if cannot decode the response string
   */
  protected void saveResult(String res) throws ICVException {
    // Surrounding whitespace is trimmed before decoding, and only the first decoded string is
    // examined.
    res = res.trim();
    ICVDecoder decoder = new ICVDecoder(res);
    String[] results = decoder.toStrings();
    // The first character decides the outcome and the rest is stored. Y5512 sets Approved with
    // ApprovalCode 5512, while N5512 sets Declined with DeclineReason 5512. Only an uppercase Y
    // counts as approval.
    if (results[0].startsWith("Y")) {
      data.put("TransactionStatus", "Approved");
      data.put("ApprovalCode", results[0].substring(1)); 
    } else {
      data.put("TransactionStatus", "Declined");
      data.put("DeclineReason", results[0].substring(1)); 
    }
  }
  
  /**
   * Mark the transaction as invalid and store the exception message
   * @param message the exception message
   */  
  protected void saveException(String message) {
    // Overwrites any earlier TransactionStatus. The message is stored under the key
    // InvalidSetting: exactly as written, colon included.
    data.put("TransactionStatus", "Invalid");
    data.put("InvalidSetting:", message);
  }
}
