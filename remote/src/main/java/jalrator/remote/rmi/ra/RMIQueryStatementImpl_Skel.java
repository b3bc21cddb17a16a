/*
 * Server-side dispatcher for query statement calls. dispatch checks the interface hash, then, by
 * operation number, reads any arguments and calls the matching method on an RMIQueryStatementImpl.
 * It writes that method's return value, or only a normal-return header for void methods, to the
 * result stream. The operations table and hash must agree with the client stub's, since the
 * operation number is an index into that shared order. Every case releases the argument input
 * before it obtains the result stream.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.Transaction;

public final class RMIQueryStatementImpl_Skel implements Skeleton {
    /**
     * Operation numbers 0 to 6 are positions in this table, with the methods listed in sorted
     * signature order.
     */
    private static Operation[] operations = {
        new Operation("void disconnect()"),
        new Operation("void execute()"),
        new Operation("void executeWithoutBlocking()"),
        new Operation("java.lang.String get(java.lang.String)"),
        new Operation("jalrator.remote.client.QueryStatementMetadata getMetadata()"),
        new Operation("jalrator.remote.client.Transaction getQueryResult()[]"),
        new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * dispatch compares the incoming hash with this same value written as a literal.
     */
    private static final long interfaceHash = -5498921099936357908L;
    
    public Operation[] getOperations() {
        return operations;
    }
    
    // Unmarshals the arguments of the numbered operation, invokes it and marshals the result
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws RemoteException, Exception {
        // A mismatch means the caller was built for another interface, and the call is refused
        // before any arguments are read.
        if (hash != -5498921099936357908L) {
            throw new SkeletonMismatchException("Hash mismatch");
        }
        RMIQueryStatementImpl impl = (RMIQueryStatementImpl) remote;
        switch (opnum) {
        case 0: {
            // Operations 0, 1 and 2 take no arguments, so the input is released at once, before
            // the method runs.
            call.releaseInputStream();
            impl.disconnect();
            try {
                // A void method still opens the result stream, so the client receives a
                // normal-return header with no value.
                call.getResultStream(true);
                
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 1: {
            call.releaseInputStream();
            impl.execute();
            try {
                call.getResultStream(true);
                
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 2: {
            call.releaseInputStream();
            impl.executeWithoutBlocking();
            try {
                call.getResultStream(true);
                
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 3: {
            String name;
            String value;
            try {
                ObjectInput in = call.getInputStream();
                name = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            // The looked-up value is written as an object, so a null value travels back as null.
            value = impl.get(name);
            try {
                call.getResultStream(true).writeObject(value);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 4: {
            QueryStatementMetadata metadata;
            call.releaseInputStream();
            metadata = impl.getMetadata();
            try {
                call.getResultStream(true).writeObject(metadata);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 5: {
            Transaction[] queryResult;
            call.releaseInputStream();
            queryResult = impl.getQueryResult();
            try {
                // The whole Transaction array is written as a single object; before a result has
                // been loaded, it goes out as null.
                call.getResultStream(true).writeObject(queryResult);
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        case 6: {
            String name;
            String value;
            try {
                ObjectInput in = call.getInputStream();
                // The name is read before the value, matching the order in which the stub writes
                // them.
                name = (String) in.readObject();
                value = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            impl.set(name, value);
            try {
                call.getResultStream(true);
                
            } catch (IOException e) {
                throw new MarshalException("Error marshaling return", e);
            }
            return;
        }
        // Any operation number outside 0 to 6 is rejected.
        default:
            throw new RemoteException("Method number out of range");
        }
    }
}
