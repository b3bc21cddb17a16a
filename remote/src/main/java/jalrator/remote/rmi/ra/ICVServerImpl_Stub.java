/*
 * Client-side proxy for ICVServer. getRemote opens call 0 with the same interface hash that
 * ICVServerImpl_Skel checks, writes the user and then the password as two String objects, and
 * invokes the call. It casts the single returned object to ICVRemote and releases the call whether
 * or not reading succeeds.
 */
package jalrator.remote.rmi.ra;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import jalrator.remote.rmi.ICVServer;
import jalrator.remote.util.ICVException;

public final class ICVServerImpl_Stub
    extends RemoteStub
    implements ICVServer, Remote
{
    /**
     * A single entry, so 0 is the only operation number, and the skeleton dispatches 0 to
     * getRemote.
     */
    private static Operation[] operations = {
      new Operation("jalrator.remote.rmi.ICVRemote getRemote(java.lang.String, java.lang.String)")
    };

    private static final long interfaceHash = -3739403268560540327L;

    public ICVServerImpl_Stub() {}

    public ICVServerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public jalrator.remote.rmi.ICVRemote getRemote(String $param_String_1, String $param_String_2)
        throws RemoteException, ICVException
    {
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // Only Strings are written, which is all the skeleton's input filter admits. The user
            // goes first to match the skeleton's first readObject.
            out.writeObject($param_String_1);
            out.writeObject($param_String_2);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            // RemoteException and ICVException from the server pass through unchanged, while any
            // other checked exception is wrapped below.
            ref.invoke(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            // A result that is not an ICVRemote fails this cast, and the last catch reports it as
            // UnexpectedException.
            return (jalrator.remote.rmi.ICVRemote) $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }
}
