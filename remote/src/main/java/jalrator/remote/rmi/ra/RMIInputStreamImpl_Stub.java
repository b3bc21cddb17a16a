/*
 * Each method follows the same sequence on the RemoteRef held by RemoteStub: newCall with its
 * operation number and the interface hash, write any arguments, invoke, read the result, then done
 * to release the call. The operation numbers index the operations table, which has to agree entry
 * for entry with RMIInputStreamImpl_Skel, and the hash has to equal the one the skeleton checks.
 * Exceptions from invoke keep their type when they are runtime, remote or ICVException; anything
 * else is wrapped in UnexpectedException. Failures while writing arguments become
 * MarshalException, and failures while reading results become UnmarshalException.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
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

import jalrator.remote.rmi.RMIInputStream;
import jalrator.remote.util.ICVException;

/**
 * Client-side proxy that turns each stream call into a numbered remote operation and reads back
 * the int result, and after it, for the bulk reads, the filled array.
 */
public final class RMIInputStreamImpl_Stub extends RemoteStub implements RMIInputStream, Remote {
    /**
     * Passed to newCall with an index; the entry order defines the operation numbers 0 to 4 shared
     * with the skeleton.
     */
    private static Operation[] operations = {
        new Operation("int available()"),
        new Operation("void close()"),
        new Operation("int read()"),
        new Operation("int read(byte[])"),
        new Operation("int read(byte[], int, int)")
    };
    
    /**
     * Sent with every call; the skeleton refuses the call with SkeletonMismatchException when the
     * value differs.
     */
    private static final long interfaceHash = 3306940670975278887L;
    
    public RMIInputStreamImpl_Stub() {
        super();
    }
    
    /**
     * The given reference becomes the ref through which every method below makes its call.
     */
    public RMIInputStreamImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    public int available() throws RemoteException, ICVException {
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
            // invoke sends the call and waits; an exception raised on the server arrives here and
            // is sorted by the catch clauses below.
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
            
            // The skeleton writes exactly one int for this operation, so nothing else follows on
            // the stream.
            return in.readInt();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // done runs in finally, so the call is released whether or not the int could be read.
            ref.done(call);
        }
    }
    
    public void close() throws RemoteException, ICVException {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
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
        // There is no return value to read, so the call is released right after invoke.
        ref.done(call);
    }
    
    public int read() throws RemoteException, ICVException {
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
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
            
            return in.readInt();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    public int read(byte[] bytes) throws RemoteException, ICVException {
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            
            // The server fills its own deserialized copy, which comes back after the count.
            out.writeObject(bytes);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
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
            
            // The count comes first, matching the skeleton's writeInt before its writeObject.
            int count = in.readInt();
            byte[] result = (byte[]) in.readObject();
            // A zero or negative count, such as -1, copies nothing; a count of 5 copies
            // result[0..4] into bytes[0..4].
            if (count > 0)
                System.arraycopy(result, 0, bytes, 0, count);
            return count;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
    
    public int read(byte[] bytes, int offset, int length) throws RemoteException, ICVException {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            
            // The argument order array, offset, length must match the order in which the skeleton
            // reads them.
            out.writeObject(bytes);
            out.writeInt(offset);
            out.writeInt(length);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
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
            
            // The bytes read into the server-side array are copied back into the caller's array.
            int count = in.readInt();
            byte[] result = (byte[]) in.readObject();
            // Only the window the server filled is copied: offset 10 and count 4 copy
            // result[10..13] into bytes[10..13], leaving the rest of the caller's array as it was.
            if (count > 0)
                System.arraycopy(result, offset, bytes, offset, count);
            return count;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }
}
