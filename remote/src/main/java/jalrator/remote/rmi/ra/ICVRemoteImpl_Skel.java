/*
 * Receives RMI calls for the ICVRemote interface on the server side and hands each one to an
 * ICVRemoteImpl instance. A call arrives with an operation number, which is the index into the
 * operations table, and an interface hash that is checked before any stream is touched. For each
 * operation, dispatch reads the arguments if there are any, releases the input stream, invokes the
 * matching ICVRemoteImpl method, and then writes the result to the call's result stream.
 * Exceptions thrown by the target method leave dispatch unchanged, while stream failures are
 * wrapped as UnmarshalException or MarshalException.
 */
package jalrator.remote.rmi.ra;

/** ICVRemoteImpl_Skel is used by the ICVRemote object when receive
method calls from the client.
*/
public final class ICVRemoteImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * Each entry's position is the operation number that dispatch switches on; for example, index
     * 11 is getUserProfiles and is handled by case 11. Reordering this table without renumbering
     * the cases would send calls to the wrong method.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIAdminStatement createRMIAdminStatement()"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIGroupTransactionStatement createRMIGroupTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIQueryStatement createRMIQueryStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIRawTransactionStatement createRMIRawTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIReportStatement createRMIReportStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMISimpleTransactionStatement createRMISimpleTransactionStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMITransactionStatement createRMITransactionStatement(jalrator.remote.rmi.RMIObserver)"),
        new java.rmi.server.Operation("jalrator.remote.client.UserProfile createUserProfile()"),
        new java.rmi.server.Operation("void deleteUserProfile(jalrator.remote.client.UserProfile)"),
        new java.rmi.server.Operation("jalrator.remote.rmi.RMIStatement getRMIStatement(java.lang.String)"),
        new java.rmi.server.Operation("jalrator.remote.client.UserProfile getUserProfile()"),
        new java.rmi.server.Operation("jalrator.remote.client.UserProfile getUserProfiles()[]"),
        new java.rmi.server.Operation("void saveUserProfile(jalrator.remote.client.UserProfile)")
    };
    
    /**
     * Incoming calls must carry exactly this value, and dispatch rejects any other before
     * unmarshaling anything.
     */
    private static final long interfaceHash = -4781011774332478418L;
    
    /**
     * Returns the shared static array itself, so a caller that modifies an element changes the
     * table for every use of this class.
     */
    public java.rmi.server.Operation[] getOperations() {
        return operations;
    }
    
    /**
     * opnum selects the case below, hash is compared against interfaceHash, and obj must be the
     * ICVRemoteImpl that the call was exported for.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash) throws java.rmi.RemoteException, java.lang.Exception{
        // The check runs before the cast and before any read, so a client built against a
        // different interface fails without side effects on the server.
        if (hash != interfaceHash) throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        
        // A ClassCastException results here if obj is anything other than an ICVRemoteImpl.
        ICVRemoteImpl server = (ICVRemoteImpl) obj;
        
        switch (opnum) {
            // public RMIAdminStatement  createRMIAdminStatement()
            case 0: // createRMIAdminStatement
            {
                // The method takes no arguments, so the input stream is released at once, before
                // the server method runs.
                theCall.releaseInputStream();
                // Returns null when the profile lacks admin permission, and that null is written
                // to the client as the result.
                jalrator.remote.rmi.RMIAdminStatement result = server.createRMIAdminStatement();
                try {
                    // The result stream is requested only after the server method returns
                    // normally. An ICVException thrown above therefore propagates out of dispatch
                    // and no result is written.
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMIGroupTransactionStatement  createRMIGroupTransactionStatement(RMIObserver  )
            case 1: // createRMIGroupTransactionStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                // Unmarshals the single observer argument. A ClassNotFoundException from
                // readObject is not caught here and propagates out of dispatch.
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Gated by the group transaction metadata of the logged-in profile; when that is
                // missing or not permitted, null is returned.
                jalrator.remote.rmi.RMIGroupTransactionStatement result = server.createRMIGroupTransactionStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMIQueryStatement  createRMIQueryStatement(RMIObserver  )
            case 2: // createRMIQueryStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Gated by the query statement metadata; null is returned when permission is
                // absent.
                jalrator.remote.rmi.RMIQueryStatement result = server.createRMIQueryStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMIRawTransactionStatement  createRMIRawTransactionStatement(RMIObserver  )
            case 3: // createRMIRawTransactionStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Uses the same transaction metadata check as cases 5 and 6, so a profile allowed
                // one of these three statement kinds is allowed all three.
                jalrator.remote.rmi.RMIRawTransactionStatement result = server.createRMIRawTransactionStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMIReportStatement  createRMIReportStatement(RMIObserver  )
            case 4: // createRMIReportStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Gated by the report statement metadata, and null is returned when permission is
                // absent.
                jalrator.remote.rmi.RMIReportStatement result = server.createRMIReportStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMISimpleTransactionStatement  createRMISimpleTransactionStatement(RMIObserver  )
            case 5: // createRMISimpleTransactionStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Null is returned unless the transaction statement metadata is present and
                // permitted.
                jalrator.remote.rmi.RMISimpleTransactionStatement result = server.createRMISimpleTransactionStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMITransactionStatement  createRMITransactionStatement(RMIObserver  )
            case 6: // createRMITransactionStatement
            {
                jalrator.remote.rmi.RMIObserver param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    param0 = (jalrator.remote.rmi.RMIObserver)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Like cases 3 and 5, this depends only on the transaction statement metadata.
                jalrator.remote.rmi.RMITransactionStatement result = server.createRMITransactionStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public UserProfile  createUserProfile()
            case 7: // createUserProfile
            {
                theCall.releaseInputStream();
                // Requires admin permission and returns a fresh profile parsed from DEFAULT.DAT in
                // the user profile directory. A denied caller gets an ICVException instead of a
                // result.
                jalrator.remote.client.UserProfile result = server.createUserProfile();
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public void  deleteUserProfile(UserProfile  )
            case 8: // deleteUserProfile
            {
                jalrator.remote.client.UserProfile param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    // The profile object is deserialized from the client, and the server uses only
                    // its "Name" value to locate the file to delete.
                    param0 = (jalrator.remote.client.UserProfile)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Throws ICVException when the caller lacks admin permission, when the named
                // profile file does not exist, or when deletion fails.
                server.deleteUserProfile(param0);
                try {
                    // For a void method, opening the result stream with no object written is what
                    // reports a normal return to the client.
                    theCall.getResultStream(true);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public RMIStatement  getRMIStatement(String  )
            case 9: // getRMIStatement
            {
                java.lang.String param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    // The statement name arrives as a serialized String; a null name is passed
                    // through unchanged.
                    param0 = (java.lang.String)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // The lookup is delegated to the server's transaction database, keyed by name.
                jalrator.remote.rmi.RMIStatement result = server.getRMIStatement(param0);
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public UserProfile  getUserProfile()
            case 10: // getUserProfile
            {
                // Like cases 0, 7 and 11, this operation takes no arguments, so the stream is
                // released immediately.
                theCall.releaseInputStream();
                // Returns the profile that was matched at login, with no permission check.
                jalrator.remote.client.UserProfile result = server.getUserProfile();
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public UserProfile[]  getUserProfiles()
            case 11: // getUserProfiles
            {
                theCall.releaseInputStream();
                // Admin only. It loads every .DAT file in the profile directory except DEFAULT.DAT
                // and Admin.DAT, and returns an empty array when none remain. One unreadable file
                // makes the whole call fail.
                jalrator.remote.client.UserProfile[] result = server.getUserProfiles();
                try {
                    java.io.ObjectOutput out = theCall.getResultStream(true);
                    out.writeObject( result);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
            
            // public void  saveUserProfile(UserProfile  )
            case 12: // saveUserProfile
            {
                jalrator.remote.client.UserProfile param0;
                
                try {
                    java.io.ObjectInput in = theCall.getInputStream();
                    // As in case 8, the deserialized profile's "Name" value determines which file
                    // is written.
                    param0 = (jalrator.remote.client.UserProfile)in.readObject();
                }catch(java.io.IOException e){
                    throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
                }finally{
                    theCall.releaseInputStream();
                }
                
                // Overwrites or creates the profile file for that name. It requires admin
                // permission, and the name must resolve to a file inside the profile directory.
                server.saveUserProfile(param0);
                try {
                    // No value is written; opening the stream marks the call as completed
                    // normally.
                    theCall.getResultStream(true);
                }catch(java.io.IOException e){
                    throw new java.rmi.MarshalException("Error marshaling return", e);
                }
                break;
            }
        // Any operation number outside 0 to 12, such as 13 or -1, ends up here as a
        // RemoteException.
        default:
            throw new java.rmi.RemoteException("Method number out of range");
        }
    }
}
