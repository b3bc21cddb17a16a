/*
 * Client-side proxy through which the server calls update on an exported RMIConnection: it writes
 * both arguments into a new remote call, invokes it and releases the call. Runtime, remote and
 * ICVException failures reach the caller unchanged; any other checked exception becomes
 * UnexpectedException.
 */
package jalrator.remote.rmi;

import jalrator.remote.util.ICVException;

public final class RMIConnection_Stub extends java.rmi.server.RemoteStub 
    implements RMIObserver, java.rmi.Remote
{
    private static java.rmi.server.Operation[] operations = { new java.rmi.server.Operation("void update(jalrator.remote.rmi.RMIStatement, java.lang.Object)") };

    private static final long interfaceHash = -4847835786107196745L;

    public RMIConnection_Stub() {
	super();
    }
    
    public RMIConnection_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void update(RMIStatement $param_RMIStatement_1, java.lang.Object $param_Object_2)
	throws java.rmi.RemoteException, ICVException {
	// Operation index 0 and the interface hash must match the skeleton's operation table and hash.
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);

	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_RMIStatement_1);
	    out.writeObject($param_Object_2);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("Error marshaling arguments", e);
	}

	try {
	    ref.invoke(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (ICVException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("Unexpected exception", e);
	} 

	// Reached only after a successful invoke; releases the call's resources.
	ref.done(call);
    } 
}
