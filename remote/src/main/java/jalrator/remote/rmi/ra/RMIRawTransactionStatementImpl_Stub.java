/*
 * Client-side proxy for the raw transaction statement, matching the five-operation skeleton. Calls
 * are opened on the shared RemoteRef with an index into the operation table and the interface
 * hash, String arguments are written before invoke, and get reads one String back. Declared and
 * runtime exceptions propagate unchanged, and any other exception is wrapped in
 * UnexpectedException. Serialization failures become MarshalException for arguments and
 * UnmarshalException for the result.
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

import jalrator.remote.rmi.RMIRawTransactionStatement;
import jalrator.remote.rmi.RMIStatement;

public final class RMIRawTransactionStatementImpl_Stub
extends RemoteStub
implements RMIRawTransactionStatement, RMIStatement, Remote
{
    /**
     * Positions here are the operation numbers and must line up with the skeleton's switch cases;
     * get is 3 and set is 4 on both sides.
     */
    private static Operation[] operations = {
        new Operation("void disconnect()"),
        new Operation("void execute()"),
        new Operation("void executeWithoutBlocking()"),
        new Operation("java.lang.String get(java.lang.String)"),
        new Operation("void set(java.lang.String, java.lang.String)")
    };
    
    /**
     * Must equal the skeleton's interfaceHash. If the two differ, every call fails on the server
     * with SkeletonMismatchException.
     */
    private static final long interfaceHash = 5941164337251760674L;

    public RMIRawTransactionStatementImpl_Stub() {}

    public RMIRawTransactionStatementImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void disconnect()
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        // Operation 0 maps to the skeleton's first case, which writes no return value.
        int opNum = 0;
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
        // Operation 2 still waits inside invoke until the skeleton has called the server method
        // and reported its return, just as execute does.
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
            ObjectOutput out = call.getOutputStream();
            // Written before invoke so the skeleton's case 3 can read it. A serialization error
            // surfaces as MarshalException, and no remote method runs.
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
            // Skeleton case 3 writes exactly one String, which is read and cast here.
            return (String) in.readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Runs in finally, so the call is released after the read whether or not it succeeded.
            ref.done(call);
        }
    }

    public void set(String $param_String_1, String $param_String_2)
    throws java.rmi.RemoteException, jalrator.remote.util.ICVException {
        int opNum = 4;
        RemoteRef ref = this.ref;
        RemoteCall call = ref.newCall(this, operations, opNum, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // The skeleton reads the first object into set's first parameter, so swapping these
            // writes would reverse the arguments.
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
