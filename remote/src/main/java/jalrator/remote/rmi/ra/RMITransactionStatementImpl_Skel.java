/*
 * Server-side dispatcher for RMITransactionStatementImpl that covers nine operations: the five
 * base statement methods plus convertFrom, getMetadata, getRequestString and setAnswerString. The
 * table is sorted by method name, so the base methods get new numbers here; for example, execute
 * is 2 here but 1 in RMIStatementImpl_Skel. The differing interface hash makes dispatch reject a
 * call numbered for the other table. dispatch checks the hash, unmarshals any arguments, releases
 * the input stream, invokes the server object, then opens the result stream and writes any return
 * value.
 */
package jalrator.remote.rmi.ra;

/**
    This class is a skeleton for the RMITransactionStatement.
*/
public final class RMITransactionStatementImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * A stub for RMITransactionStatement must send these indices, from 0 for convertFrom to 8 for
     * setAnswerString.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void convertFrom(jalrator.remote.client.Transaction)"),
	new java.rmi.server.Operation("void disconnect()"),
	new java.rmi.server.Operation("void execute()"),
	new java.rmi.server.Operation("void executeWithoutBlocking()"),
	new java.rmi.server.Operation("java.lang.String get(java.lang.String)"),
	new java.rmi.server.Operation("jalrator.remote.client.TransactionStatementMetadata getMetadata()"),
	new java.rmi.server.Operation("java.lang.String getRequestString()"),
	new java.rmi.server.Operation("void set(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void setAnswerString(java.lang.String)")
    };

    /**
     * Differs from the base statement hash because this table has nine entries in a different
     * order.
     */
    private static final long interfaceHash = 6142949538449714222L;
    
    public java.rmi.server.Operation[] getOperations()
    {
	return operations;
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	    throws java.rmi.RemoteException, java.lang.Exception
    {
	// A call carrying the base statement hash stops here, so its base-table numbers are never
	// misread against this table.
	if (interfaceHash != hash) {
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	}

	// Needs an RMITransactionStatementImpl or subclass, since the four extra methods exist only
	// there.
	RMITransactionStatementImpl server = (RMITransactionStatementImpl) obj;
	switch (opnum) {
	case 0: //Method void convertFrom(jalrator.remote.client.Transaction)
	    {
		jalrator.remote.client.Transaction $tmp_Transaction_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The Transaction arrives serialized, so its class must be loadable on this side; a
		    // ClassNotFoundException escapes dispatch uncaught.
		    $tmp_Transaction_1 = (jalrator.remote.client.Transaction) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    //Releases input stream
		    call.releaseInputStream();
		}

		//Calls the real method.
		server.convertFrom($tmp_Transaction_1);

		// convertFrom throws ICVException when TransactionType is unset or not allowed for the
		// original type, leaving dispatch before this result stream is opened.
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 1: //Method void disconnect()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		server.disconnect();

		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 2: //Method void execute()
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
	// Reached for executeWithoutBlocking.
	case 3: //Method void executeWithoutBlocking()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		server.executeWithoutBlocking();

		// The server method returns once its worker thread has started, so this empty reply can go
		// back before processing ends.
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 4: //Method java.lang.String get(java.lang.String)
	    {
		java.lang.String $tmp_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $tmp_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    //Releases input stream
		    call.releaseInputStream();
		}

		//Calls the real method.
		java.lang.String $result_String_1;
		// A name never set yields null, written back as a null reference.
		$result_String_1 = server.get($tmp_String_1);
		
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result_String_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 5: //Method jalrator.remote.client.TransactionStatementMetadata getMetadata()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		jalrator.remote.client.TransactionStatementMetadata $result_TransactionStatementMetadata_1;
		// Returns the metadata the server object loaded from the user profile when it was
		// constructed.
		$result_TransactionStatementMetadata_1 = server.getMetadata();
		
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result_TransactionStatementMetadata_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 6: //Method java.lang.String getRequestString()
	    {
		//Releases input stream
		call.releaseInputStream();

		//Calls the real method.
		java.lang.String $result_String_1;
		// The request is composed from values stored so far with set or convertFrom, so
		// ICVException is thrown if TransactionType or any required input field is missing.
		$result_String_1 = server.getRequestString();
		
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result_String_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	case 7: //Method void set(java.lang.String, java.lang.String)
	    {
		java.lang.String $tmp_String_1;
		java.lang.String $tmp_String_2;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $tmp_String_1 = (java.lang.String) in.readObject();
		    // The name is read before the value, matching the order stubs write them.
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
	case 8: //Method void setAnswerString(java.lang.String)
	    {
		java.lang.String $tmp_String_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $tmp_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		} finally {
		    //Releases input stream
		    call.releaseInputStream();
		}

		//Calls the real method.
		server.setAnswerString($tmp_String_1);
		
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("Error marshaling return", e);
		}
		break;
	    }
	default:
	    // Reached for any operation number outside 0 to 8.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
