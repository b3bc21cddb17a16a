/*
 * Remote admin statement whose only operation, disconnect, is callable over RMI.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.util.ICVException;

public interface RMIAdminStatement extends Remote {

	void disconnect() throws ICVException, RemoteException;
}
