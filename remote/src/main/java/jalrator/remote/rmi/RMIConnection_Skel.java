/*
 * Server-side skeleton for RMIConnection under the stub/skeleton RMI protocol. It unmarshals the
 * arguments of an incoming call and invokes the matching method on the exported connection. update
 * is the only operation exposed, so opnum 0 is the only valid number.
 */
package jalrator.remote.rmi;

public final class RMIConnection_Skel implements java.rmi.server.Skeleton {
    private static java.rmi.server.Operation[] operations = { new java.rmi.server.Operation("void update(jalrator.remote.rmi.RMIStatement, java.lang.Object)") };

    private static final long interfaceHash = -4847835786107196745L;

    public RMIConnection_Skel() {
    }
    
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.rmi.RemoteException, java.lang.Exception {

	// The caller's interface hash must equal this class's value, so a stub for a different
	// interface is rejected before any argument is read.
	if(hash != -4847835786107196745L) {
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	}

	RMIConnection server = (RMIConnection) obj;
	switch (opnum) {
	case 0: 
	    {
		RMIStatement $param_RMIStatement_1;
		java.lang.Object $param_Object_2;

		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_RMIStatement_1 = (RMIStatement) in.readObject();
		    $param_Object_2 = (java.lang.Object) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    // The input stream is released before the server method runs, whether or not
		    // unmarshaling succeeded.
		    call.releaseInputStream();
		}

		server.update($param_RMIStatement_1, $param_Object_2);

		try {
		    // update returns void, so only a normal-return marker is written.
		    call.getResultStream(true);	
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	default:
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
