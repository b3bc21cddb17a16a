/*
 * Operations common to every remote statement: key/value parameters, blocking and non-blocking
 * execution, and disconnect. RMIConnection forwards its client-side calls here after looking up
 * the peer.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.util.ICVException;

public interface RMIStatement extends Remote {

    public void set(String key, String value) throws ICVException, RemoteException;
    public String get(String key)  throws ICVException, RemoteException;

    public void execute() throws ICVException, RemoteException;
    public void executeWithoutBlocking() throws ICVException, RemoteException;

    public void disconnect() throws ICVException, RemoteException;
}
