/*
 * Callback interface through which the server notifies a client connection about one of its
 * statements.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.util.ICVException;

public interface RMIObserver extends Remote {
    public void update(RMIStatement statement, Object argument) throws ICVException, RemoteException;
}
