/*
 * Remote transaction statement that can be filled from a Transaction and exchanges its request and
 * answer as strings. RMIConnection calls convertFrom on it, and group statements hold these as
 * members.
 */
package jalrator.remote.rmi;

import java.rmi.RemoteException;

import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.util.ICVException;

public interface RMITransactionStatement extends RMIStatement {

    public TransactionStatementMetadata getMetadata() throws ICVException, RemoteException;

    public void convertFrom(Transaction transaction) throws ICVException, RemoteException;

    public String getRequestString() throws ICVException, RemoteException;
    public void setAnswerString(String answerString) throws ICVException, RemoteException;
}
