/*
 * Server-side dispatcher for remote calls on an RMIReportStatementImpl. The RMI runtime passes
 * dispatch an operation number and an interface hash. dispatch checks the hash, reads any String
 * arguments from the call, invokes the matching server method and writes its return value to the
 * result stream. The order of the operations table defines the operation numbers, and that table
 * and the hash must match the caller's for calls to line up. Argument reads go through
 * acceptStringsOnly, so only String objects can be deserialized from the caller.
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

import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.rmi.RMIInputStream;

public final class RMIReportStatementImpl_Skel implements Skeleton
{
    /**
     * The index in this array is the opnum that dispatch handles: 0 is disconnect and 7 is set.
     * Reordering entries changes which server method a given call number reaches.
     */
    private static Operation[] operations = { 
	new Operation("void disconnect()"),
	new Operation("void execute()"),
	new Operation("void executeWithoutBlocking()"),
	new Operation("java.lang.String get(java.lang.String)"),
	new Operation("java.lang.String getFullReport()"),
	new Operation("jalrator.remote.client.ReportStatementMetadata getMetadata()"),
	new Operation("jalrator.remote.rmi.RMIInputStream getReport()"),
	new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * Compared with the hash the caller sends. A caller built against a different method set is
     * refused with SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = 7948105480147065251L;

    public Operation[] getOperations() {
	return operations;
    }

    /**
     * Installs a per-stream filter that answers UNDECIDED for String and for checks that carry no
     * class (such as depth or array-length checks), and REJECTED for any other class. A non-String
     * argument therefore makes readObject fail with an IOException, which dispatch reports as
     * UnmarshalException. The filter must be set before the first readObject on the stream,
     * because the stream refuses a filter once reading has begun. Streams that are not an
     * ObjectInputStream are left unfiltered.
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
	RMIReportStatementImpl server = (RMIReportStatementImpl) obj;
	java.lang.String $key;
	java.lang.String $val;
	java.lang.String $result_2;
	java.lang.String $result;
	jalrator.remote.client.ReportStatementMetadata $result_4;
	jalrator.remote.rmi.RMIInputStream $result_6;
	// For calls without arguments, the input stream is released before the server method runs.
	// getResultStream(true) is requested even for void methods so the caller sees a normal return.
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
	// The finally block releases the input stream whether or not the read succeeds. A
	// ClassNotFoundException from readObject is not caught here and propagates out of dispatch as
	// is.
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
	    // The server method runs only after the argument stream has been released.
	    $result_2 = server.get($key);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_2);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 4:			// getFullReport()
	    theCall.releaseInputStream();
	    $result = server.getFullReport();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 5:			// getMetadata()
	    theCall.releaseInputStream();
	    $result_4 = server.getMetadata();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_4);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 6:			// getReport()
	    theCall.releaseInputStream();
	    $result_6 = server.getReport();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_6);
	    } catch (IOException e) {
		throw new MarshalException("Error marshaling return", e);
	    }
	    break;	
	case 7:			// set(java.lang.String, java.lang.String)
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
	// Reached for any opnum outside 0 to 7.
	default:
	    throw new RemoteException("Method number out of range");
	}
   }
}
