/*
 * Remote admin statement, exported for RMI by the UnicastRemoteObject superclass constructor, that
 * holds the ICVRemoteImpl it was created with; its package-private constructor can be called only
 * from this package.
 */
package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jalrator.remote.rmi.RMIAdminStatement;
import jalrator.remote.util.ICVException;

public class RMIAdminStatementImpl extends UnicastRemoteObject implements RMIAdminStatement
{
  protected ICVRemoteImpl icvRemoteImpl;

  RMIAdminStatementImpl(ICVRemoteImpl icvRemoteImpl)
    throws ICVException, RemoteException
  {
    this.icvRemoteImpl = icvRemoteImpl;
  }

  public void disconnect()
    throws ICVException, RemoteException
  {
  }
}
