/*
 * Server-side dispatcher for the raw transaction statement. It checks the interface hash, casts
 * the target object, reads any arguments, calls the method chosen by the operation number and
 * writes its result. Operation numbers index the five-entry table, whose order must agree with the
 * stub's, so set is 4 here.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIRawTransactionStatementImpl_Skel
implements Skeleton {
    private static Operation[] operations = {
        new Operation("void disconnect()"),
        new Operation("void execute()"),
        new Operation("void executeWithoutBlocking()"),
        new Operation("java.lang.String get(java.lang.String)"),
        new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * Compared with the hash sent by the client stub. A stub for a different interface fails with
     * SkeletonMismatchException before any method runs.
     */
    private static final long interfaceHash = 5941164337251760674L;

    public Operation[] getOperations() {
        return operations;
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws RemoteException, Exception
    {
        if (hash != interfaceHash) {
            throw new SkeletonMismatchException("Hash mismatch");
        }

        // The cast throws ClassCastException if the exported object is not this implementation
        // class.
        RMIRawTransactionStatementImpl server = (RMIRawTransactionStatementImpl)obj;
        switch (opnum) {
        case 0: // disconnect()
        {
            // There are no arguments, so the input stream is released before the server method
            // runs.
            call.releaseInputStream();
            server.disconnect();
            try {
                // Passing true reports a normal return, and nothing is written for a void method.
                // An exception from the server method skips this step and leaves dispatch, and the
                // RMI runtime returns it to the client.
                call.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("Error marshaling return", ex);
            }
            break;
        }

        case 1: // execute()
        {
            call.releaseInputStream();
            server.execute();
            try {
                call.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("Error marshaling return", ex);
            }
            break;
        }

        case 2: // executeWithoutBlocking()
        {
            call.releaseInputStream();
            server.executeWithoutBlocking();
            try {
                call.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("Error marshaling return", ex);
            }
            break;
        }

        case 3: // get(java.lang.String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                // Only IOException is turned into UnmarshalException here; a
                // ClassNotFoundException propagates out of dispatch.
                $param_String_1 = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("Error unmarshaling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            String $result = server.get($param_String_1);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (IOException ex) {
                throw new MarshalException("Error marshaling return", ex);
            }
            break;
        }

        case 4: // set(java.lang.String, java.lang.String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                // The two Strings are read in the order the stub writes them. Swapping these lines
                // would pass the arguments to set reversed.
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("Error unmarshaling arguments", ex);
            } finally {
                call.releaseInputStream();
            }
            server.set($param_String_1, $param_String_2);
            try {
                call.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("Error marshaling return", ex);
            }
            break;
        }

        default:
            // Any operation number outside 0 to 4 ends here.
            throw new RemoteException("Method number out of range");
        }
    }

}
