/*
 * Client-side proxy for a remote report statement. Each interface method opens a RemoteCall on the
 * held RemoteRef with its operation number and the interface hash, writes any arguments, invokes
 * the call, reads back any result and then ends the call with done. The operations table and the
 * hash match those of RMIReportStatementImpl_Skel, which uses the same number to pick the server
 * method. RuntimeException, RemoteException and ICVException from the remote side are rethrown
 * unchanged; any other checked exception is wrapped in UnexpectedException.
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

import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.rmi.RMIInputStream;
import jalrator.remote.rmi.RMIReportStatement;
import jalrator.remote.rmi.RMIStatement;
import jalrator.remote.util.ICVException;

public final class RMIReportStatementImpl_Stub extends RemoteStub implements RMIReportStatement, RMIStatement, Remote
{
    /**
     * Same order as in the skeleton. Each method's num is its index here; for example, getReport
     * uses 6.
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
     * Sent with every call through newCall. The skeleton rejects the call if its own value
     * differs.
     */
    private static final long interfaceHash = 7948105480147065251L;

    /**
     * Leaves ref unset, so methods can be called only once the reference has been restored, as
     * happens when the stub is deserialized.
     */
    public RMIReportStatementImpl_Stub() {}

    /**
     * Binds the stub to the given reference, which every method uses to open and invoke its calls.
     */
    public RMIReportStatementImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Operation 0: sends no arguments and reads no result.
     */
    public void disconnect()
	throws RemoteException, ICVException
    {
	int num = 0;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	// Only the three exception kinds the interface can declare pass through unchanged. Other
	// checked exceptions from invoke become UnexpectedException with the original as the cause.
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	// Reached only after invoke returns normally, so a failed call skips done.
	ref.done(call);
    }

    /**
     * Operation 1, with the same call pattern as disconnect.
     */
    public void execute()
	throws RemoteException, ICVException
    {
	int num = 1;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	ref.done(call);
    }

    /**
     * Operation 2, with the same call pattern as disconnect.
     */
    public void executeWithoutBlocking()
	throws RemoteException, ICVException
    {
	int num = 2;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	ref.done(call);
    }

    /**
     * Operation 3: writes the key, invokes the call, then reads the returned String.
     */
    public String get(java.lang.String key)
	throws RemoteException, ICVException
    {
	int num = 3;
	java.lang.String result;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    // Arguments go into the call's output stream before invoke. An IOException while writing
	    // becomes MarshalException, and the call is not invoked.
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(key);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	// The result is read from the call's input stream after invoke. Unreadable data gives
	// UnmarshalException, and an unknown class gives UnmarshalException with the
	// ClassNotFoundException as the cause.
	try {
	    ObjectInput in = call.getInputStream();
	    result = (java.lang.String) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e1) {
	    throw new UnmarshalException("Return value class not found", e1);
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	} finally {
	    // done runs in finally here, so the call is ended whether or not reading the result
	    // succeeds.
	    ref.done(call);
	}
	return result;
    }

    /**
     * Operation 4: reads the result back as a String the same way get does, but sends no
     * arguments.
     */
    public String getFullReport()
	throws RemoteException, ICVException
    {
	int num = 4;
	java.lang.String result;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    result = (java.lang.String) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e1) {
	    throw new UnmarshalException("Return value class not found", e1);
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	} finally {
	    ref.done(call);
	}
	return result;
    }

    /**
     * Operation 5: the returned object is cast to ReportStatementMetadata. A result of another
     * type raises ClassCastException, which the catch-all wraps in UnexpectedException.
     */
    public ReportStatementMetadata getMetadata()
	throws RemoteException, ICVException
    {
	int num = 5;
	ReportStatementMetadata result;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    result = (ReportStatementMetadata) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e1) {
	    throw new UnmarshalException("Return value class not found", e1);
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	} finally {
	    ref.done(call);
	}
	return result;
    }

    /**
     * Operation 6: the result is read and cast to RMIInputStream the same way.
     */
    public RMIInputStream getReport()
	throws RemoteException, ICVException
    {
	int num = 6;
	RMIInputStream result;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    result = (RMIInputStream) in.readObject();
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e1) {
	    throw new UnmarshalException("Return value class not found", e1);
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	} finally {
	    ref.done(call);
	}
	return result;
    }

    /**
     * Operation 7: key and value are written in that order, matching the order in which the
     * skeleton reads them back.
     */
    public void set(java.lang.String key, java.lang.String value)
	throws RemoteException, ICVException
    {
	int num = 7;
	RemoteRef ref = this.ref;
	RemoteCall call = ref.newCall(this,
	    operations, num, interfaceHash);	
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(key);
	    out.writeObject(value);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}
	try {
	    ref.invoke(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ICVException e1) {
	    throw e1;
	} catch (Exception e2) {
	    throw new UnexpectedException("Unexpected exception", e2);
	}
	ref.done(call);
    }

}
