/*
 * Exposes a local InputStream over RMI: each method forwards to the same call on the wrapped
 * stream and rethrows any failure as ICVException naming the method, so remote callers read and
 * close the server-side stream one call at a time.
 */
package jalrator.remote.rmi.ra;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jalrator.remote.rmi.RMIInputStream;
import jalrator.remote.util.ICVException;

public class RMIInputStreamImpl extends UnicastRemoteObject implements RMIInputStream
{
  protected InputStream inputStream;

  public RMIInputStreamImpl(InputStream inputStream)
    throws RemoteException
  {
    this.inputStream = inputStream;
  }

  public int available()
    throws ICVException, RemoteException
  {
    try
    {
      // Only an estimate of the bytes readable without blocking on the server side.
      return inputStream.available();
    }
    catch (Exception e)
    {
      throw new ICVException("RMIInputStreamImpl.available: Error", e);
    }
  }

  public void close()
    throws ICVException, RemoteException
  {
    try
    {
      inputStream.close();
    }
    catch (Exception e)
    {
      throw new ICVException("RMIInputStreamImpl.close: Error", e);
    }
  }

  public int read()
    throws ICVException, RemoteException
  {
    try
    {
      // Returns one byte as 0 to 255, or -1 at end of stream.
      return inputStream.read();
    }
    catch (Exception e)
    {
      throw new ICVException("RMIInputStreamImpl.read: Error", e);
    }
  }

  public int read(byte[] b)
    throws ICVException, RemoteException
  {
    try
    {
      // The array is a copy sent over RMI; the skeleton sends it back filled, with the count.
      return inputStream.read(b);
    }
    catch (Exception e)
    {
      throw new ICVException("RMIInputStreamImpl.read: Error", e);
    }
  }

  public int read(byte[] b, int off, int len)
    throws ICVException, RemoteException
  {
    try
    {
      // Returns the count of bytes read, or -1 at end of stream, per the InputStream contract.
      return inputStream.read(b, off, len);
    }
    catch (Exception e)
    {
      throw new ICVException("RMIInputStreamImpl.read: Error", e);
    }
  }
}
