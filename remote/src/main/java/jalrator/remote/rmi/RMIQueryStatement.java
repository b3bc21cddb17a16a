/*
 * Remote query statement whose result RMIConnection.getQueryResult fetches as an array of
 * Transaction objects.
 */
package jalrator.remote.rmi;

import java.rmi.RemoteException;

import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.Transaction;
import jalrator.remote.util.ICVException;

public interface RMIQueryStatement extends RMIStatement {

    public QueryStatementMetadata getMetadata() throws ICVException, RemoteException;

    public Transaction[] getQueryResult() throws ICVException, RemoteException;
}
