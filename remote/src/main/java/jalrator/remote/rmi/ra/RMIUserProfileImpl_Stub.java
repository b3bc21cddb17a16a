/*
 * Client-side proxy that forwards each RMIUserProfile method over RMI through the inherited
 * RemoteRef. Every method follows the same sequence: open a RemoteCall with newCall, giving its
 * position in the operations table and the interface hash, write any arguments to the call's
 * output stream, invoke, read back a return value if there is one, and release the call with done.
 * The table and the hash are static, so one copy serves every stub instance. The only per-call
 * state is the RemoteCall local to each method.
 */
package jalrator.remote.rmi.ra;

import java.io.IOException;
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

import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.rmi.RMIUserProfile;
import jalrator.remote.util.ICVException;

public final class RMIUserProfileImpl_Stub extends RemoteStub implements RMIUserProfile, Remote {
    /**
     * Signatures in the order the remote side numbers them. The index passed to newCall picks the
     * entry, so get uses 1 and set uses 7. Reordering or inserting entries without changing those
     * indices would route calls to the wrong remote method.
     */
    private static Operation[] operations = {new Operation("void delete()"), new Operation("java.lang.String get(java.lang.String)"), new Operation("jalrator.remote.client.GroupTransactionStatementMetadata getGroupTransactionStatementMetadata()"), new Operation("jalrator.remote.client.QueryStatementMetadata getQueryStatementMetadata()"), new Operation("jalrator.remote.client.ReportStatementMetadata getReportStatementMetadata()"), new Operation("jalrator.remote.client.TransactionStatementMetadata getTransactionStatementMetadata()"), new Operation("void save()"), new Operation("void set(java.lang.String, java.lang.String)"), new Operation("void setGroupTransactionStatementMetadata(jalrator.remote.client.GroupTransactionStatementMetadata)"), new Operation("void setQueryStatementMetadata(jalrator.remote.client.QueryStatementMetadata)"), new Operation("void setReportStatementMetadata(jalrator.remote.client.ReportStatementMetadata)"), new Operation("void setTransactionStatementMetadata(jalrator.remote.client.TransactionStatementMetadata)")};
    /**
     * Sent with every newCall so the receiving side can check that the call was made against the
     * same interface definition; the value is used as is.
     */
    private static final long interfaceHash = -4061324878854982617L;

    /**
     * Leaves ref unset, so a ref must be in place before any remote method is called, since each
     * one starts with this.ref.newCall.
     */
    public RMIUserProfileImpl_Stub() {
    }

    /**
     * All twelve methods route their calls through the given reference.
     */
    public RMIUserProfileImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Operation 0 takes no arguments and returns nothing, so the call is invoked directly and then
     * released.
     */
    public void delete() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 0, interfaceHash);
        try {
            // Sends the call and waits for the reply; an exception thrown on the remote side comes
            // back out of this invoke.
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception does not fit the method's throws clause, so it is
            // wrapped in UnexpectedException, which is itself a RemoteException.
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 1 sends the key string and returns the String the remote side answers with.
     */
    public String get(String str) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 1, interfaceHash);
        try {
            // A failure while writing the argument is reported as MarshalException, a
            // RemoteException, and invoke is never reached.
            newCall.getOutputStream().writeObject(str);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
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
            // The cast sits inside the try, so a reply of another type raises ClassCastException,
            // which the last catch wraps in UnexpectedException.
            return (String) newCall.getInputStream().readObject();
        } catch (IOException e) {
            // An IOException, or a class that cannot be found, while reading the reply becomes
            // UnmarshalException.
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Runs whether the reply was read or reading failed, so the call is released only
            // after the return value has been taken from its stream.
            this.ref.done(newCall);
        }
    }

    /**
     * Operation 2 takes no arguments and reads back the metadata object the same way get reads its
     * String, including the cast and done in finally.
     */
    public GroupTransactionStatementMetadata getGroupTransactionStatementMetadata() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 2, interfaceHash);
        try {
            this.ref.invoke(newCall);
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
            return (GroupTransactionStatementMetadata) newCall.getInputStream().readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            this.ref.done(newCall);
        }
    }

    /**
     * Operation 3 follows the same pattern as operation 2, with a QueryStatementMetadata reply.
     */
    public QueryStatementMetadata getQueryStatementMetadata() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 3, interfaceHash);
        try {
            this.ref.invoke(newCall);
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
            return (QueryStatementMetadata) newCall.getInputStream().readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            this.ref.done(newCall);
        }
    }

    /**
     * Operation 4 follows the same pattern, with a ReportStatementMetadata reply.
     */
    public ReportStatementMetadata getReportStatementMetadata() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 4, interfaceHash);
        try {
            this.ref.invoke(newCall);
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
            return (ReportStatementMetadata) newCall.getInputStream().readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            this.ref.done(newCall);
        }
    }

    /**
     * Operation 5 follows the same pattern, with a TransactionStatementMetadata reply.
     */
    public TransactionStatementMetadata getTransactionStatementMetadata() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 5, interfaceHash);
        try {
            this.ref.invoke(newCall);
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
            return (TransactionStatementMetadata) newCall.getInputStream().readObject();
        } catch (IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            this.ref.done(newCall);
        }
    }

    /**
     * Operation 6 has no arguments and no reply and is handled like delete.
     */
    public void save() throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 6, interfaceHash);
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 7 writes both strings to one stream in parameter order, so the remote side reads
     * str first and str2 second. Swapping the two writes would swap the arguments.
     */
    public void set(String str, String str2) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 7, interfaceHash);
        try {
            ObjectOutput outputStream = newCall.getOutputStream();
            outputStream.writeObject(str);
            outputStream.writeObject(str2);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 8 writes its one metadata argument, then invokes and releases the call as set
     * does.
     */
    public void setGroupTransactionStatementMetadata(GroupTransactionStatementMetadata groupTransactionStatementMetadata) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 8, interfaceHash);
        try {
            newCall.getOutputStream().writeObject(groupTransactionStatementMetadata);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 9 follows the same pattern as operation 8, for QueryStatementMetadata.
     */
    public void setQueryStatementMetadata(QueryStatementMetadata queryStatementMetadata) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 9, interfaceHash);
        try {
            newCall.getOutputStream().writeObject(queryStatementMetadata);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 10 follows the same pattern, for ReportStatementMetadata.
     */
    public void setReportStatementMetadata(ReportStatementMetadata reportStatementMetadata) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 10, interfaceHash);
        try {
            newCall.getOutputStream().writeObject(reportStatementMetadata);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }

    /**
     * Operation 11 follows the same pattern, for TransactionStatementMetadata.
     */
    public void setTransactionStatementMetadata(TransactionStatementMetadata transactionStatementMetadata) throws RemoteException, ICVException {
        RemoteCall newCall = this.ref.newCall(this, operations, 11, interfaceHash);
        try {
            newCall.getOutputStream().writeObject(transactionStatementMetadata);
        } catch (IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            this.ref.invoke(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ICVException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        this.ref.done(newCall);
    }
}
