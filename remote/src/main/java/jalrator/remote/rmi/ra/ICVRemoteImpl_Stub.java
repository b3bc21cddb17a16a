/*
 * Client-side RMI proxy for ICVRemote. Each of its thirteen methods forwards one call through the
 * inherited RemoteRef ref and returns whatever the remote side sends back. Every method follows
 * the same steps. It opens a call with newCall, using its own index into the shared operations
 * table and the shared interfaceHash. It writes any argument to the call's output stream, runs
 * invoke, and reads and casts the single return object if there is one. It then releases the call
 * with done. Callers see only RemoteException, ICVException or runtime exceptions, because every
 * other checked exception is wrapped in a RemoteException subtype.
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

import jalrator.remote.client.UserProfile;
import jalrator.remote.rmi.ICVRemote;
import jalrator.remote.rmi.RMIAdminStatement;
import jalrator.remote.rmi.RMIGroupTransactionStatement;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIQueryStatement;
import jalrator.remote.rmi.RMIRawTransactionStatement;
import jalrator.remote.rmi.RMIReportStatement;
import jalrator.remote.rmi.RMISimpleTransactionStatement;
import jalrator.remote.rmi.RMIStatement;
import jalrator.remote.rmi.RMITransactionStatement;
import jalrator.remote.util.ICVException;

public final class ICVRemoteImpl_Stub
    extends RemoteStub
    implements ICVRemote, Remote
{
    /**
     * Method signatures listed in call order. The position of each entry is the number each method
     * passes to newCall: createRMIAdminStatement uses 0 and saveUserProfile uses 12. Inserting,
     * removing or reordering an entry shifts which operation every later index names. The table,
     * the indices used below and the receiving side's numbering must therefore change together.
     */
    private static Operation[] operations = {
      new Operation("jalrator.remote.rmi.RMIAdminStatement createRMIAdminStatement()"),
      new Operation("jalrator.remote.rmi.RMIGroupTransactionStatement createRMIGroupTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.rmi.RMIQueryStatement createRMIQueryStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.rmi.RMIRawTransactionStatement createRMIRawTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.rmi.RMIReportStatement createRMIReportStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.rmi.RMISimpleTransactionStatement createRMISimpleTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.rmi.RMITransactionStatement createRMITransactionStatement(jalrator.remote.rmi.RMIObserver)"),
      new Operation("jalrator.remote.client.UserProfile createUserProfile()"),
      new Operation("void deleteUserProfile(jalrator.remote.client.UserProfile)"),
      new Operation("jalrator.remote.rmi.RMIStatement getRMIStatement(java.lang.String)"),
      new Operation("jalrator.remote.client.UserProfile getUserProfile()"),
      new Operation("jalrator.remote.client.UserProfile getUserProfiles()[]"),
      new Operation("void saveUserProfile(jalrator.remote.client.UserProfile)")
    };
    
    /**
     * Sent with every call through newCall so both ends can confirm they describe the same
     * ICVRemote interface. Change it only together with the value the receiving side expects.
     */
    private static final long interfaceHash = -4781011774332478418L;

    /**
     * Creates the stub without a RemoteRef. The methods below all dereference ref, so they can
     * only place calls once ref has been set.
     */
    public ICVRemoteImpl_Stub()
    {
    }

    /**
     * Binds the stub to the RemoteRef that every method below uses to open, invoke and release its
     * calls.
     */
    public ICVRemoteImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Operation 0 takes no argument, so nothing is written before invoke. The single result object
     * is read back and cast to RMIAdminStatement.
     */
    public RMIAdminStatement createRMIAdminStatement()
        throws RemoteException, ICVException
    {
        // The index 0 must be the position of this method's signature in operations.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        // RuntimeException, RemoteException and ICVException are caught first so they reach the
        // caller unchanged. Only the final catch wraps any other exception from invoke, turning it
        // into UnexpectedException, which is itself a RemoteException.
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
        // Reading happens only after invoke returned normally, so the input stream holds the
        // normal return value.
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            // A result of the wrong type throws ClassCastException inside this try. The last catch
            // then reports it as UnexpectedException instead of letting the raw runtime exception
            // escape.
            return (jalrator.remote.rmi.RMIAdminStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            // Runs whether reading succeeded or failed, so the call is released on every path that
            // gets past invoke.
            ref.done(call);
        }
    }

    /**
     * Operation 1 has the same steps as operation 0, plus one argument. The observer is written to
     * the call before invoke, so a failure to serialize it is reported as MarshalException before
     * the remote side is asked to do anything.
     */
    public RMIGroupTransactionStatement createRMIGroupTransactionStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // The observer is serialized like any object argument. If it is an exported remote
            // object, RMI sends a stub in its place instead of a copy.
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            // The result comes back as one serialized object. A null sent by the remote side
            // passes this cast and reaches the caller as null.
            return (jalrator.remote.rmi.RMIGroupTransactionStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 2 matches operation 1 except for its index and its result type, RMIQueryStatement.
     * The observer again goes out as the only argument.
     */
    public RMIQueryStatement createRMIQueryStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        // Index 2 selects the createRMIQueryStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMIQueryStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 3 returns RMIRawTransactionStatement. The observer is marshaled, the call invoked
     * and the result read exactly as in operation 1.
     */
    public RMIRawTransactionStatement createRMIRawTransactionStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        // Index 3 selects the createRMIRawTransactionStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMIRawTransactionStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 4 returns RMIReportStatement and otherwise follows operation 1 step for step.
     */
    public RMIReportStatement createRMIReportStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        // Index 4 selects the createRMIReportStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMIReportStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 5 returns RMISimpleTransactionStatement and otherwise follows operation 1 step for
     * step.
     */
    public RMISimpleTransactionStatement createRMISimpleTransactionStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        // Index 5 selects the createRMISimpleTransactionStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMISimpleTransactionStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 6 returns RMITransactionStatement and otherwise follows operation 1 step for step.
     */
    public RMITransactionStatement createRMITransactionStatement(RMIObserver $param_RMIObserver_1)
        throws RemoteException, ICVException
    {
        // Index 6 selects the createRMITransactionStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_RMIObserver_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMITransactionStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 7 sends no argument and reads one UserProfile back. How much of the profile is
     * filled in is decided entirely on the remote side.
     */
    public UserProfile createUserProfile()
        throws RemoteException, ICVException
    {
        // Index 7 selects the createUserProfile entry in operations.
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);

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
            Object $result = in.readObject();

            return (jalrator.remote.client.UserProfile) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 8 sends a UserProfile and has a void result, so there is no input stream to read
     * after invoke.
     */
    public void deleteUserProfile(UserProfile $param_UserProfile_1)
        throws RemoteException, ICVException
    {
        // Index 8 selects the deleteUserProfile entry in operations.
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // The profile is serialized into the call, so the remote side works on what is written
            // here, not on the caller's object.
            out.writeObject($param_UserProfile_1);
        } catch (IOException e) {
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
        // With no return value to unmarshal, the call is released as soon as invoke has returned.
        ref.done(call);
    }

    /**
     * Operation 9 sends one String as its only argument and returns the RMIStatement that the
     * remote side sends back for it. Because writeObject is used, a null String is sent as a null
     * reference.
     */
    public RMIStatement getRMIStatement(String $param_String_1)
        throws RemoteException, ICVException
    {
        // Index 9 selects the getRMIStatement entry in operations.
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_String_1);
        } catch (IOException e) {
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
        try {
            ObjectInput in = call.getInputStream();
            Object $result = in.readObject();

            return (jalrator.remote.rmi.RMIStatement) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 10 sends no argument and reads a single UserProfile back, with the same error
     * mapping as operation 0.
     */
    public UserProfile getUserProfile()
        throws RemoteException, ICVException
    {
        // Index 10 selects the getUserProfile entry in operations.
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);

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
            Object $result = in.readObject();

            return (jalrator.remote.client.UserProfile) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 11 returns an array. Its operations entry writes the [] after the parameter list.
     * The whole array arrives as one serialized object, and a result that is not a UserProfile[]
     * ends in UnexpectedException through the cast.
     */
    public UserProfile[] getUserProfiles()
        throws RemoteException, ICVException
    {
        // Index 11 selects the getUserProfiles entry in operations.
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);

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
            Object $result = in.readObject();

            // An empty array and a null are both passed to the caller as received.
            return (jalrator.remote.client.UserProfile []) $result;
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally {
            ref.done(call);
        }
    }

    /**
     * Operation 12 sends a UserProfile and returns nothing, following the same steps as operation
     * 8.
     */
    public void saveUserProfile(UserProfile $param_UserProfile_1)
        throws RemoteException, ICVException
    {
        // Index 12 is the last entry in operations.
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject($param_UserProfile_1);
        } catch (IOException e) {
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
        // With no result to read, the call is released right after invoke returns.
        ref.done(call);
    }
    
  }
