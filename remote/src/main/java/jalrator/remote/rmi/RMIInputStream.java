/*
 * Remote mirror of the InputStream reading methods, each a separate remote call that may fail with
 * ICVException or RemoteException; ReportInputStream adapts it to a plain InputStream.
 */
package jalrator.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jalrator.remote.util.ICVException;

public interface RMIInputStream extends Remote {

    public int available() throws ICVException, RemoteException;

    public void close() throws ICVException, RemoteException;

    public int read() throws ICVException, RemoteException;
    public int read(byte[] b) throws ICVException, RemoteException;
    public int read(byte[] b, int off, int len) throws ICVException, RemoteException;
}
