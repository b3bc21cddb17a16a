/*
 * Remote view of a user profile: string settings addressed by key, persistence through save and
 * delete, and a getter and setter for each of four statement metadata kinds.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.util.ICVException;

public interface RMIUserProfile extends Remote {

    public void set(String key, String value) throws ICVException, RemoteException;
    public String get(String key) throws ICVException, RemoteException;
    /**
     * save and delete act on the profile as a whole rather than on single settings.
     */
    public void save() throws ICVException, RemoteException;
    public void delete() throws ICVException, RemoteException;

    /**
     * Each metadata kind has its own getter and setter pair. The transaction, group, query and
     * report kinds are covered here; admin metadata is not part of this interface.
     */
    public TransactionStatementMetadata getTransactionStatementMetadata() throws ICVException, RemoteException;
    public void setTransactionStatementMetadata(TransactionStatementMetadata transactionStatementMetadata) throws ICVException, RemoteException;

    public GroupTransactionStatementMetadata getGroupTransactionStatementMetadata() throws ICVException, RemoteException;
    public void setGroupTransactionStatementMetadata(GroupTransactionStatementMetadata groupTransactionStatementMetadata) throws ICVException, RemoteException;

    public QueryStatementMetadata getQueryStatementMetadata() throws ICVException, RemoteException;
    public void setQueryStatementMetadata(QueryStatementMetadata queryStatementMetadata) throws ICVException, RemoteException;

    public ReportStatementMetadata getReportStatementMetadata() throws ICVException, RemoteException;
    public void setReportStatementMetadata(ReportStatementMetadata reportStatementMetadata) throws ICVException, RemoteException;
}
