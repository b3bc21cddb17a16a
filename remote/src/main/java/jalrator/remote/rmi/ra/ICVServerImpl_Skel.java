/*
 * Server-side dispatcher for the single ICVServer operation. It checks the caller's interface hash
 * and reads the user and password arguments through a stream filter that admits only String. It
 * then calls getRemote on the ICVServerImpl and writes the returned ICVRemote as a normal result.
 * Any other method number is refused with RemoteException.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

import jalrator.remote.rmi.ICVRemote;

public final class ICVServerImpl_Skel implements java.rmi.server.Skeleton 
{
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("jalrator.remote.rmi.ICVRemote getRemote(java.lang.String, java.lang.String)")
    };
    /**
     * Must equal the value in ICVServerImpl_Stub. dispatch refuses a call carrying any other hash.
     */
    private static final long interfaceHash = -3739403268560540327L;

    public java.rmi.server.Operation[] getOperations() 
    {
	return operations;
    }

    /**
     * The filter is installed only when the stream is an ObjectInputStream. Checks with no class,
     * such as depth or reference counts, are left UNDECIDED. Any class other than String is
     * rejected, so an Integer sent in place of the user name makes readObject fail with
     * InvalidClassException, an IOException.
     */
    private static void acceptStringsOnly(ObjectInput in)
    {
	if (in instanceof ObjectInputStream) {
	    ((ObjectInputStream) in).setObjectInputFilter(info -> {
		Class<?> c = info.serialClass();
		if (c == null)
		    return ObjectInputFilter.Status.UNDECIDED;
		return (c == String.class) ? ObjectInputFilter.Status.ALLOWED
					   : ObjectInputFilter.Status.REJECTED;
	    });
	}
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int methodnum, long hash) 
        throws java.rmi.RemoteException, Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

	ICVServerImpl server = (ICVServerImpl) obj;
	switch (methodnum) {
	  // getRemote(String, String)
	  case 0: {
	      String $param_String_1;
	      String $param_String_2;
	      try {
		  ObjectInput in = call.getInputStream();
		  acceptStringsOnly(in);
		  $param_String_1 = (String) in.readObject();
		  $param_String_2 = (String) in.readObject();
	      } catch (IOException e) {
		  throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	      } finally {
                  // The input stream is released after both arguments are read, and also on
                  // failure, before the result stream is requested.
                  call.releaseInputStream();
	      }
	      // Exceptions from getRemote, ICVException included, leave dispatch unchanged, so a
	      // result is written only after a normal return.
	      ICVRemote $result = server.getRemote( $param_String_1,
						    $param_String_2);
	      try {
		  // true marks a normal return rather than an exception result.
		  ObjectOutput out = call.getResultStream(true);
		  out.writeObject($result);
	      } catch (IOException e) {
		  throw new java.rmi.MarshalException("Error marshaling return", e);
	      }
	  }
	  break;
	  default:
          throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
