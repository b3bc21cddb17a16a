/*
 * Server-side dispatcher that takes numbered input-stream calls over RMI, runs the matching method
 * on an RMIInputStreamImpl and writes the int result to the call's result stream. The operation
 * numbers and the interface hash must match RMIInputStreamImpl_Stub, which builds each call from
 * an identical operations table and hash. For the two bulk reads the array travels both ways: the
 * stub sends it, this class passes the deserialized copy to the read, and then it sends that copy
 * back after the count.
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

public final class RMIInputStreamImpl_Skel implements Skeleton {
    /**
     * The index in this table is the operation number that dispatch switches on; the order must
     * match the stub's table, or a call would run the wrong method.
     */
    private static Operation[] operations = {
        new Operation("int available()"),
        new Operation("void close()"),
        new Operation("int read()"),
        new Operation("int read(byte[])"),
        new Operation("int read(byte[], int, int)")
    };
    
    /**
     * Same value as the stub's interfaceHash; dispatch compares the incoming hash with this same
     * number written as a literal.
     */
    private static final long interfaceHash = 3306940670975278887L;
    
    public Operation[] getOperations() {
        return operations;
    }
    
    // Unmarshals the arguments of the numbered operation, invokes it and marshals the result
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws RemoteException, Exception {
        // A stub built against a different interface sends another hash, and the call is refused
        // before any argument is read.
        if (hash != 3306940670975278887L) {
            throw new SkeletonMismatchException("Hash mismatch");
        }
        RMIInputStreamImpl impl = (RMIInputStreamImpl) remote;
        switch (opnum) {
        // Any operation number outside 0 to 4 lands here, wherever the case sits in the switch.
        default: {
            throw new RemoteException("Method number out of range");
            
        }
        case 0: {
            int available;
            // There are no arguments to read, so the input is released at once, before the method
            // runs and the result stream is opened.
            call.releaseInputStream();
            available = impl.available();
            try {
                // Passing true marks a normal return, so the stub reads an int rather than an
                // exception.
                call.getResultStream(true).writeInt(available);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 1: {
            call.releaseInputStream();
            impl.close();
            try {
                // A void method still opens the result stream, so the client gets the
                // normal-return header with no value.
                call.getResultStream(true);
                
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 2: {
            int value;
            call.releaseInputStream();
            value = impl.read();
            try {
                call.getResultStream(true).writeInt(value);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 3: {
            byte[] bytes;
            int count;
            try {
                ObjectInput in = call.getInputStream();
                bytes = (byte[]) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                // Released in finally so the argument stream is freed even when reading fails.
                call.releaseInputStream();
            }
            count = impl.read(bytes);
            try {
                // The filled array follows the count, for the stub to copy into its caller's array.
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(count);
                out.writeObject(bytes);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 4: {
            byte[] bytes;
            int offset;
            int length;
            int count;
            try {
                ObjectInput in = call.getInputStream();
                // Arguments are read in the order the stub writes them: array, offset, length.
                bytes = (byte[]) in.readObject();
                offset = in.readInt();
                length = in.readInt();
            } catch (IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            count = impl.read(bytes, offset, length);
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(count);
                // The whole array goes back, not just the filled window; the stub copies out only
                // offset to offset plus count.
                out.writeObject(bytes);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        }
    }
}
