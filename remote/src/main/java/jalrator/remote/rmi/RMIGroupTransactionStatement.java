/*
 * Remote group statement holding transaction statements; RMIConnection maps the remote members it
 * returns back to client wrappers and adds members through their remote peers.
 */
package jalrator.remote.rmi;

import java.rmi.RemoteException;

import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.util.ICVException;

public interface RMIGroupTransactionStatement extends RMIStatement {

    public GroupTransactionStatementMetadata getMetadata() throws ICVException, RemoteException;
    public RMITransactionStatement[] getRMITransactionStatements() throws ICVException, RemoteException;
    public void addRMITransactionStatement(RMITransactionStatement rmiTransactionStatement) throws ICVException, RemoteException;
}
