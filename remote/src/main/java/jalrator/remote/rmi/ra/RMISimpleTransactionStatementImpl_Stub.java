/*
 * Client-side proxy that forwards five statement operations over RMI to a remote statement object,
 * under the RMISimpleTransactionStatement type. Each method opens a call on the inherited remote
 * reference with its operation index and the interface hash. It then writes any String arguments,
 * invokes the call, reads back a String result for get and releases the call. The operation table
 * and hash are the same as in RMIStatementImpl_Skel, so that skeleton can decode these calls, and
 * indices 0 to 4 must stay aligned with its switch cases.
 */
package jalrator.remote.rmi.ra;

/**
    A special version of RMIStatementImpl_Stub for SimpleTransactionStatement.
*/
public final class RMISimpleTransactionStatementImpl_Stub extends java.rmi.server.RemoteStub implements jalrator.remote.rmi.RMISimpleTransactionStatement, jalrator.remote.rmi.RMIStatement, java.rmi.Remote
{
    /**
     * Each entry's position in this array is the operation number sent with a call, so reordering
     * it without the server side would run the wrong method there.
     */
    private static java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("void disconnect()"),
	new java.rmi.server.Operation("void execute()"),
	new java.rmi.server.Operation("void executeWithoutBlocking()"),
	new java.rmi.server.Operation("java.lang.String get(java.lang.String)"),
	new java.rmi.server.Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * Sent with every call; the skeleton throws SkeletonMismatchException unless it holds the same
     * value.
     */
    private static final long interfaceHash = 5941164337251760674L;
    
    public RMISimpleTransactionStatementImpl_Stub()
    {
	super();
    }
    /**
     * Wraps the remote reference that every method below reaches through super.ref.
     */
    public RMISimpleTransactionStatementImpl_Stub(java.rmi.server.RemoteRef ref)
    {
	super(ref);
    }
    public void disconnect() throws java.rmi.RemoteException, jalrator.remote.util.ICVException
    {
	java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	try {
	    // There are no arguments to marshal, so the call is invoked right after newCall.
	    super.ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (jalrator.remote.util.ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Checked exceptions the interface does not declare are wrapped, with the cause kept, so
	    // the method signature still holds.
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	// Marks the call finished only after invoke returned normally; the throwing paths above leave
	// before reaching it.
	super.ref.done(call);
    }
    public void execute() throws java.rmi.RemoteException, jalrator.remote.util.ICVException
    {
	java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	try {
	    super.ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (jalrator.remote.util.ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	super.ref.done(call);
    }
    public void executeWithoutBlocking() throws java.rmi.RemoteException, jalrator.remote.util.ICVException
    {
	java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	try {
	    super.ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (jalrator.remote.util.ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	super.ref.done(call);
    }
    public java.lang.String get(java.lang.String $param_String_1) throws java.rmi.RemoteException, jalrator.remote.util.ICVException
    {
	java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    // A null name is written as a null reference, so the server receives null rather than this
	    // step failing.
	    out.writeObject($param_String_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    super.ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (jalrator.remote.util.ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	java.lang.String $result;
	try {
	    java.io.ObjectInput in = call.getInputStream();
	    // A reply of another type raises ClassCastException, which the generic catch below turns
	    // into UnexpectedException.
	    $result = (java.lang.String) in.readObject();
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("Return value class not found", e);
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} finally {
	    // Runs in finally, so the call is released whether or not the reply could be read.
	    super.ref.done(call);
	}
	return $result;
    }
    public void set(java.lang.String $param_String_1, java.lang.String $param_String_2) throws java.rmi.RemoteException, jalrator.remote.util.ICVException
    {
	java.rmi.server.RemoteCall call = super.ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    // Order matters: the skeleton reads the name first, then the value.
	    out.writeObject($param_String_1);
	    out.writeObject($param_String_2);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}
	try {
	    super.ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (jalrator.remote.util.ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	}
	super.ref.done(call);
    }
}
