/*
 * Server-side dispatcher for remote calls on a user profile: the RMI runtime hands it the target
 * object, the open call, an operation number and an interface hash. dispatch first rejects a
 * mismatched hash, then uses the number to pick one of twelve operations, reads that operation's
 * arguments from the call's input stream, releases the stream, invokes the matching method on the
 * profile and writes any return value to a result stream opened as a normal return. Numbers follow
 * the order of the operations table, so a client must send 0 for delete, 7 for set and so on.
 * Exceptions from the profile methods leave dispatch for the runtime to send back.
 */
package jalrator.remote.rmi.ra;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.client.TransactionStatementMetadata;

public final class RMIUserProfileImpl_Skel implements Skeleton {
  /**
   * Signatures in operation-number order; getOperations exposes this table, and each case below
   * must use the same index as its entry.
   */
  private static Operation[] operations = { new Operation("void delete()"), new Operation("java.lang.String get(java.lang.String)"), new Operation("jalrator.remote.client.GroupTransactionStatementMetadata getGroupTransactionStatementMetadata()"), new Operation("jalrator.remote.client.QueryStatementMetadata getQueryStatementMetadata()"), new Operation("jalrator.remote.client.ReportStatementMetadata getReportStatementMetadata()"), new Operation("jalrator.remote.client.TransactionStatementMetadata getTransactionStatementMetadata()"), new Operation("void save()"), new Operation("void set(java.lang.String, java.lang.String)"), new Operation("void setGroupTransactionStatementMetadata(jalrator.remote.client.GroupTransactionStatementMetadata)"), new Operation("void setQueryStatementMetadata(jalrator.remote.client.QueryStatementMetadata)"), new Operation("void setReportStatementMetadata(jalrator.remote.client.ReportStatementMetadata)"), new Operation("void setTransactionStatementMetadata(jalrator.remote.client.TransactionStatementMetadata)") };

  /**
   * Compared with the hash each incoming call carries; any other value means the caller was built
   * against a different interface, and the call is refused.
   */
  private static final long interfaceHash = -4061324878854982617L;

  public Operation[] getOperations() {
    return operations;
  }

  /**
   * The cast expects the runtime to pass the exported profile; any other object raises
   * ClassCastException.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws RemoteException, Exception {
    if (hash != interfaceHash)
      throw new SkeletonMismatchException("Hash mismatch");

    RMIUserProfileImpl server = (RMIUserProfileImpl) obj;
    switch (opnum) {
    case 0: // delete()
    {
      // No arguments, so the input stream is released at once; the profile method runs before a
      // result stream is opened, so an exception from it skips the normal-return path.
      call.releaseInputStream();
      server.delete();
      try {
        // Opening the result stream with true marks a normal return even though nothing is written
        // to it.
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 1: // get(java.lang.String)
    {
      String $param_String_1;
      try {
        ObjectInput in = call.getInputStream();
        // Reading and casting happen before release, and the finally block frees the stream even
        // when unmarshaling fails; a ClassNotFoundException from readObject is not caught here and
        // leaves through the throws clause.
        $param_String_1 = (String) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // A name with no entry yields null, which is serialized as null.
      String $result = server.get($param_String_1);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 2: // getGroupTransactionStatementMetadata()
    {
      call.releaseInputStream();
      // Each getter case returns whatever section the profile holds, null included.
      GroupTransactionStatementMetadata $result = server.getGroupTransactionStatementMetadata();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 3: // getQueryStatementMetadata()
    {
      call.releaseInputStream();
      QueryStatementMetadata $result = server.getQueryStatementMetadata();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 4: // getReportStatementMetadata()
    {
      call.releaseInputStream();
      ReportStatementMetadata $result = server.getReportStatementMetadata();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 5: // getTransactionStatementMetadata()
    {
      call.releaseInputStream();
      TransactionStatementMetadata $result = server.getTransactionStatementMetadata();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 6: // save()
    {
      call.releaseInputStream();
      // An ICVException from save propagates out of dispatch before the result stream is opened.
      server.save();
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 7: // set(java.lang.String, java.lang.String)
    {
      String $param_String_1;
      String $param_String_2;
      try {
        ObjectInput in = call.getInputStream();
        // Arguments are read in the order the client wrote them: name first, then value.
        $param_String_1 = (String) in.readObject();
        $param_String_2 = (String) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.set($param_String_1, $param_String_2);
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 8: // setGroupTransactionStatementMetadata(jalrator.r ... eMetadata)
    {
      GroupTransactionStatementMetadata $param_GroupTransactionStatementMetadata_1;
      try {
        ObjectInput in = call.getInputStream();
        // An object of another type fails the cast with ClassCastException, which is not wrapped
        // in UnmarshalException.
        $param_GroupTransactionStatementMetadata_1 = (GroupTransactionStatementMetadata) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // The profile only stores the object in memory; it reaches the file only on a later save
      // call.
      server.setGroupTransactionStatementMetadata($param_GroupTransactionStatementMetadata_1);
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 9: // setQueryStatementMetadata(jalrator.remote.client.QueryStatementMetadata)
    {
      QueryStatementMetadata $param_QueryStatementMetadata_1;
      try {
        ObjectInput in = call.getInputStream();
        $param_QueryStatementMetadata_1 = (QueryStatementMetadata) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setQueryStatementMetadata($param_QueryStatementMetadata_1);
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 10: // setReportStatementMetadata(jalrator.rem ... eMetadata)
    {
      ReportStatementMetadata $param_ReportStatementMetadata_1;
      try {
        ObjectInput in = call.getInputStream();
        $param_ReportStatementMetadata_1 = (ReportStatementMetadata) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setReportStatementMetadata($param_ReportStatementMetadata_1);
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    case 11: // setTransactionStatementMetadata(jalrator.r ... eMetadata)
    {
      TransactionStatementMetadata $param_TransactionStatementMetadata_1;
      try {
        ObjectInput in = call.getInputStream();
        $param_TransactionStatementMetadata_1 = (TransactionStatementMetadata) in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("Error unmarshaling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setTransactionStatementMetadata($param_TransactionStatementMetadata_1);
      try {
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("Error marshaling return", e);
      }
      break;
    }

    default:
      // Any number outside 0 to 11 ends here with a RemoteException.
      throw new RemoteException("Method number out of range");
    }
  }
}
