/*
 * Server-side dispatcher for remote calls on an RMISimpleTransactionStatementImpl. It supports
 * five operations: the three with no arguments, plus get and set of String values. dispatch checks
 * the interface hash, reads String arguments through a filter that rejects any other class, calls
 * the server method and writes any result. Operation numbers are positions in the operations
 * table, which must match the caller's table and hash.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMISimpleTransactionStatementImpl_Skel implements Skeleton
{
    /**
     * The index gives the opnum: 3 is get and 4 is set here, which differs from the numbering in
     * the report statement skeleton.
     */
    private static Operation[] operations = { 
	new Operation("void disconnect()"),
	new Operation("void execute()"),
	new Operation("void executeWithoutBlocking()"),
	new Operation("java.lang.String get(java.lang.String)"),
	new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * A call carrying any other hash is refused before its arguments are read.
     */
    private static final long interfaceHash = 5941164337251760674L;

    public Operation[] getOperations() {
	return operations;
    }

    /**
     * Lets only String through, while checks with no class stay UNDECIDED. It must be installed
     * before the first readObject on the stream.
     */
    private static void acceptStringsOnly(ObjectInput in) {
	if (in instanceof ObjectInputStream) {
	    ((ObjectInputStream) in).setObjectInputFilter(info ->
		info.serialClass() == null || info.serialClass() == java.lang.String.class
		    ? ObjectInputFilter.Status.UNDECIDED
		    : ObjectInputFilter.Status.REJECTED);
	}
    }

    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws RemoteException, Exception
    {
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("Hash mismatch");
	RMISimpleTransactionStatementImpl server =
	    (RMISimpleTransactionStatementImpl) obj;
	java.lang.String $key;
	java.lang.String $val;
	java.lang.String $result;
	// Void operations release the input stream before running and still request a result stream,
	// so the caller gets a normal return.
	switch (opnum) {
	case 0:			// disconnect()
	    theCall.releaseInputStream();
	    server.disconnect();
	    try {
		theCall.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 1:			// execute()
	    theCall.releaseInputStream();
	    server.execute();
	    try {
		theCall.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 2:			// executeWithoutBlocking()
	    theCall.releaseInputStream();
	    server.executeWithoutBlocking();
	    try {
		theCall.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	// The key is read through the String-only filter. The input stream is released before
	// server.get runs, and the String result is written back.
	case 3:			// get(java.lang.String)
	    try {
		ObjectInput in = theCall.getInputStream();
		acceptStringsOnly(in);
		$key = (java.lang.String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    $result = server.get($key);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	// Key and value are read in the order the caller wrote them. The finally block releases the
	// input stream even when a read fails.
	case 4:			// set(java.lang.String, java.lang.String)
	    try {
		ObjectInput in = theCall.getInputStream();
		acceptStringsOnly(in);
		$key = (java.lang.String) in.readObject();
		$val = (java.lang.String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.set($key, $val);
	    try {
		theCall.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	// Any opnum outside 0 to 4 ends here.
	default:
	    throw new RemoteException("Method number out of range");
	}
   }
}
