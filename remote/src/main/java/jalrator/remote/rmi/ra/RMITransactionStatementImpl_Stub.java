/*
 * Client-side proxy for a remote transaction statement: each method turns a local call into one
 * remote invocation through the inherited RemoteRef. Every method follows the same order: ask the
 * ref for a new call naming an operation index and the interface hash, write any arguments to the
 * call's output stream, invoke, read a return value if there is one, then tell the ref the call is
 * done. The index passed to newCall picks an entry of the operations table, so the table's order
 * and each method's index must stay in step with the server's numbering. Runtime, remote and
 * ICVException failures reach the caller unchanged, and any other exception is wrapped.
 */
package jalrator.remote.rmi.ra;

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

import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.rmi.RMIStatement;
import jalrator.remote.rmi.RMITransactionStatement;
import jalrator.remote.util.ICVException;

public final class RMITransactionStatementImpl_Stub extends RemoteStub implements RMITransactionStatement, RMIStatement, Remote {
  /**
   * Signatures indexed by the number each method passes to newCall, e.g. index 4 is get(String);
   * reordering entries changes which remote method a call reaches.
   */
  private static Operation[] operations = { new Operation("void convertFrom(jalrator.remote.client.Transaction)"), new Operation("void disconnect()"), new Operation("void execute()"), new Operation("void executeWithoutBlocking()"), new Operation("java.lang.String get(java.lang.String)"), new Operation("jalrator.remote.client.TransactionStatementMetadata getMetadata()"), new Operation("java.lang.String getRequestString()"), new Operation("void set(java.lang.String, java.lang.String)"), new Operation("void setAnswerString(java.lang.String)") };
  /**
   * Identifies the remote interface; each of the nine newCall sites repeats this value as a
   * literal, so changing it means changing every one of them.
   */
  private static final long interfaceHash = 6142949538449714222L;

  /**
   * RemoteObject's no-argument constructor leaves ref unset, so this form relies on the reference
   * being assigned later, e.g. when a serialized stub is read back.
   */
  public RMITransactionStatementImpl_Stub() {
  }

  /**
   * Binds the stub to the reference that carries every call below.
   */
  public RMITransactionStatementImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  public void convertFrom(Transaction $param_Transaction_1) throws RemoteException, ICVException {
    // Operation 0; an IOException while writing the argument is reported as MarshalException and
    // invoke is never reached.
    RemoteCall call = ref.newCall(this, operations, 0, 6142949538449714222L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject($param_Transaction_1);
    } catch (java.io.IOException e) {
      throw new MarshalException("Error marshaling arguments", e);
    }

    try {
      // Catch order matters: RuntimeException, RemoteException and ICVException are rethrown as
      // they are, while any other checked exception from invoke is wrapped in UnexpectedException.
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    // done is reached only when invoke succeeds; void methods read nothing back from the call.
    ref.done(call);
  }

  public void disconnect() throws RemoteException, ICVException {
    // Operation 1 takes no arguments, so the call goes straight to invoke.
    RemoteCall call = ref.newCall(this, operations, 1, 6142949538449714222L);

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    ref.done(call);
  }

  public void execute() throws RemoteException, ICVException {
    // Operation 2; same shape as disconnect with a different index.
    RemoteCall call = ref.newCall(this, operations, 2, 6142949538449714222L);

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    ref.done(call);
  }

  public void executeWithoutBlocking() throws RemoteException, ICVException {
    // Operation 3; the stub sends exactly what execute sends except the index, so any difference
    // in blocking is decided by the server.
    RemoteCall call = ref.newCall(this, operations, 3, 6142949538449714222L);

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    ref.done(call);
  }

  public String get(String $param_String_1) throws RemoteException, ICVException {
    // Operation 4: the key goes out as one serialized object and the answer comes back as one.
    RemoteCall call = ref.newCall(this, operations, 4, 6142949538449714222L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject($param_String_1);
    } catch (java.io.IOException e) {
      throw new MarshalException("Error marshaling arguments", e);
    }

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    // The reply is read only after a successful invoke; a reply that is not a String raises
    // ClassCastException, which the last catch wraps in UnexpectedException, and the finally block
    // releases the call in every case.
    try {
      ObjectInput in = call.getInputStream();
      Object obj = in.readObject();
      return (String) obj;
    } catch (java.io.IOException e) {
      throw new UnmarshalException("Error unmarshaling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("Return value class not found", e);
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    } finally {
      ref.done(call);
    }
  }

  public TransactionStatementMetadata getMetadata() throws RemoteException, ICVException {
    // Operation 5; the metadata object is deserialized from the reply, so its class must be
    // loadable on this side or an UnmarshalException results.
    RemoteCall call = ref.newCall(this, operations, 5, 6142949538449714222L);

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    try {
      ObjectInput in = call.getInputStream();
      Object obj = in.readObject();
      return (TransactionStatementMetadata) obj;
    } catch (java.io.IOException e) {
      throw new UnmarshalException("Error unmarshaling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("Return value class not found", e);
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    } finally {
      ref.done(call);
    }
  }

  public String getRequestString() throws RemoteException, ICVException {
    // Operation 6; reads a String reply the same way get does.
    RemoteCall call = ref.newCall(this, operations, 6, 6142949538449714222L);

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    try {
      ObjectInput in = call.getInputStream();
      Object obj = in.readObject();
      return (String) obj;
    } catch (java.io.IOException e) {
      throw new UnmarshalException("Error unmarshaling return", e);
    } catch (ClassNotFoundException e) {
      throw new UnmarshalException("Return value class not found", e);
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    } finally {
      ref.done(call);
    }
  }

  public void set(String $param_String_1, String $param_String_2) throws RemoteException, ICVException {
    // Operation 7: the two strings are written in parameter order, and the receiving side must
    // read them back in that same order.
    RemoteCall call = ref.newCall(this, operations, 7, 6142949538449714222L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject($param_String_1);
      out.writeObject($param_String_2);
    } catch (java.io.IOException e) {
      throw new MarshalException("Error marshaling arguments", e);
    }

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    ref.done(call);
  }

  public void setAnswerString(String $param_String_1) throws RemoteException, ICVException {
    // Operation 8; one string argument and no return value.
    RemoteCall call = ref.newCall(this, operations, 8, 6142949538449714222L);
    try {
      ObjectOutput out = call.getOutputStream();
      out.writeObject($param_String_1);
    } catch (java.io.IOException e) {
      throw new MarshalException("Error marshaling arguments", e);
    }

    try {
      ref.invoke(call);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ICVException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("Unexpected exception", e);
    }
    ref.done(call);
  }
}
