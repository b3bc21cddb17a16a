/*
 * Remote interface a signed-in client calls to create statement objects of each kind, look up an
 * existing one by ID, and list, create, save and delete user profiles. Every call can fail with
 * RemoteException or ICVException.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.client.UserProfile;
import jalrator.remote.util.ICVException;

public interface ICVRemote extends Remote {

    RMITransactionStatement createRMITransactionStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMISimpleTransactionStatement createRMISimpleTransactionStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMIRawTransactionStatement createRMIRawTransactionStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMIGroupTransactionStatement createRMIGroupTransactionStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMIQueryStatement createRMIQueryStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMIReportStatement createRMIReportStatement(RMIObserver observer) throws ICVException, RemoteException;

    RMIAdminStatement createRMIAdminStatement() throws ICVException, RemoteException;

    RMIStatement getRMIStatement(String statementID) throws ICVException, RemoteException;

    /**
     * UserProfile is Serializable, not Remote, so RMI passes it by value: edits to a returned
     * profile stay local until it is passed to saveUserProfile.
     */
    UserProfile getUserProfile() throws ICVException, RemoteException;

    UserProfile[] getUserProfiles() throws ICVException, RemoteException;

    UserProfile createUserProfile() throws ICVException, RemoteException;

    void saveUserProfile(UserProfile profile) throws ICVException, RemoteException;

    void deleteUserProfile(UserProfile profile) throws ICVException, RemoteException;
}
