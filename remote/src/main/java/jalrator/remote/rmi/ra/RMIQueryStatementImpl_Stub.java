/*
 * Client-side proxy for a remote query statement. Each method opens a call on the shared
 * RemoteRef, passing its index into the operation table and the interface hash. It writes any
 * String arguments, invokes the remote object, and for value-returning methods reads one result
 * object back. RuntimeException, RemoteException and ICVException from the call pass through
 * unchanged; any other exception is wrapped in UnexpectedException. The call is finished with
 * ref.done once any result has been read.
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

import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.Transaction;
import jalrator.remote.rmi.RMIQueryStatement;
import jalrator.remote.rmi.RMIStatement;

public final class RMIQueryStatementImpl_Stub
extends RemoteStub
implements RMIQueryStatement, RMIStatement, Remote
{
    /**
     * Positions in this table are the operation numbers used below, so disconnect is 0 and set is
     * 6. Reordering or inserting an entry shifts every later index, and the server would then run
     * a different method than the one called.
     */
    private static Operation[] operations = {
        new Operation("void disconnect()"),
        new Operation("void execute()"),
        new Operation("void executeWithoutBlocking()"),
        new Operation("java.lang.String get(java.lang.String)"),
        new Operation("jalrator.remote.client.QueryStatementMetadata getMetadata()"),
        new Operation("jalrator.remote.client.Transaction getQueryResult()[]"),
        new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * Sent with every call so the server side can reject a stub built against a different remote
     * interface. It must equal the value the matching skeleton compares against.
     */
    private static final long interfaceHash = -5498921099936357908L;

    public RMIQueryStatementImpl_Stub() {}

    public RMIQueryStatementImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void disconnect()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        // Operation 0 is the first table entry. With no arguments to write, invoke follows newCall
        // directly.
        int opNum = 0;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            // The catch clauses run from most to least specific, so declared exceptions keep their
            // type. Only a checked exception outside the throws clause reaches the last clause and
            // is wrapped.
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // Reached only after invoke returned normally, since every catch clause above rethrows.
        // There is no return value to read before releasing the call.
        ref.done(call);
    }

    public void execute()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 1;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        ref.done(call);
    }

    public void executeWithoutBlocking()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 2;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        ref.done(call);
    }

    public String get(String $param_String_1)
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 3;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            // The argument is serialized before invoke. An IOException here becomes
            // MarshalException, and invoke is never reached.
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            return (String) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Because done sits in finally, the call is released whether the result is read, fails
            // to deserialize or has the wrong type. A ClassCastException from the cast is a
            // RuntimeException, so the last catch clause wraps it in UnexpectedException.
            ref.done(call);
        }
    }

    public QueryStatementMetadata getMetadata()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 4;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The metadata object is deserialized on the client, so its class must be loadable
            // locally. Otherwise the read fails with ClassNotFoundException, which is reported as
            // UnmarshalException.
            return (QueryStatementMetadata) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public Transaction[] getQueryResult()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 5;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The whole Transaction array arrives as one serialized object. Changes made to the
            // returned array are local and are not seen by the server.
            return (Transaction[]) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public void set(String $param_String_1, String $param_String_2)
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 6;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // Arguments are written in parameter order, and the receiving side must read them back
            // in that same order.
            out.writeObject($param_String_1);
            out.writeObject($param_String_2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (RuntimeException re) {
            throw re;
        } catch (RemoteException re) {
            throw re;
        } catch (jalrator.remote.util.ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        ref.done(call);
    }

}
