/*
 * Remote entry point that exchanges a user ID and password for an ICVRemote.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.util.ICVException;

public interface ICVServer extends Remote {

	ICVRemote getRemote(String userId, String password) throws ICVException, RemoteException;
}
