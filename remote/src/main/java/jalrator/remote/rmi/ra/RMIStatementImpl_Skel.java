/*
 * Server-side dispatcher that receives a statement call, checks the interface hash and runs the
 * matching method on an RMIStatementImpl. For each operation number it reads any String arguments,
 * releases the input stream, calls the real method, then opens the result stream, writing a value
 * only for get. An exception thrown by the real method leaves dispatch before the result stream is
 * opened.
 */
package jalrator.remote.rmi.ra;

/**
    This class is a skeleton for the RMIStatement.
*/
public final class RMIStatementImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * Indices must match the operation numbers the stubs pass to newCall; getOperations hands out
     * this same array.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void disconnect()"),
	new java.rmi.server.Operation("void execute()"),
	new java.rmi.server.Operation("void executeWithoutBlocking()"),
	new java.rmi.server.Operation("java.lang.String get(java.lang.String)"),
	new java.rmi.server.Operation("void set(java.lang.String, java.lang.String)")
    };

    private static final long interfaceHash = 5941164337251760674L;
    
    public java.rmi.server.Operation[] getOperations()
    {
	return operations;
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	    throws java.rmi.RemoteException, java.lang.Exception
    {
	// Rejects a call built against a different operation table, such as one carrying
	// RMITransactionStatementImpl_Skel's hash.
	if (interfaceHash != hash) {
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	}

	// Any object that is not an RMIStatementImpl or a subclass fails here with ClassCastException.
	RMIStatementImpl server = (RMIStatementImpl) obj;
	switch (opnum) {
	case 0: //Method void disconnect()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		server.disconnect();
		
		try {
		    // Passing true marks a normal return; nothing is written for a void method.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 1: //Method void execute()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		server.execute();

		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 2: //Method void executeWithoutBlocking()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		server.executeWithoutBlocking();

		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 3: //Method java.lang.String get(java.lang.String)
	    {
		java.lang.String $tmp_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // ClassNotFoundException from readObject is not caught here and leaves dispatch as is,
		    // which the throws Exception clause allows.
		    $tmp_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    //Releases input stream
		    call.releaseInputStream();
		}

		//Calls the real method.
		java.lang.String $result_String_1;
		// A name never set yields null from the server, which is written back as a null reference.
		$result_String_1 = server.get($tmp_String_1);

		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result_String_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 4: //Method void set(java.lang.String, java.lang.String)
	    {
		java.lang.String $tmp_String_1;
		java.lang.String $tmp_String_2;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $tmp_String_1 = (java.lang.String) in.readObject();
		    // Read in the order the stubs write them: name, then value.
		    $tmp_String_2 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    //Releases input stream
		    call.releaseInputStream();
		}

		//Calls the real method.
		server.set($tmp_String_1, $tmp_String_2);
		
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	default:
	    // Reached for any operation number outside 0 to 4.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
