package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A <code>Statement</code> with set and get methods for the common
 * fields of a simple transaction.
 *
 */
public class SimpleTransactionStatement extends Statement {

/**
 * Creates a new <code>SimpleTransactionStatement</code> instance.
 *
 * @param a <code>Connection</code> 
 */
    public SimpleTransactionStatement (Connection connection) {
        super (connection);
    }

/**
 * <code>setTransactionType</code> sets the transaction type.
 *
 * @param a <code>String</code> 
 * @exception ICVException
 */
    public void setTransactionType (String transactionType) throws ICVException {
        // Each setter stores a fixed key through the connection, so these key strings must match
        // the names the connection expects.
        set ("TransactionType", transactionType);
    }

/**
 * <code>setClerk</code> sets the clerk's name.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setClerk (String clerkName) throws ICVException {
        set ("Clerk", clerkName);
    }

/**
 * <code>setComment</code> sets a comment for the transaction.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setComment (String comment) throws ICVException {
        set ("Comment", comment);
    }

/**
 * <code>setAccount</code> sets the account number.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setAccount (String account) throws ICVException {
        set ("Account", account);
    }

/**
 * <code>setExpiry</code> sets the expiration date.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setExpiry (String expiry) throws ICVException {
        set ("Expiry", expiry);
    }

/**
 * <code>setAmount</code> sets the amount of the transaction.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setAmount (String amount) throws ICVException {
        set ("Amount", amount);
    }

/**
 * <code>setApprovalCode</code> sets the approval code.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setApprovalCode (String approvalCode) throws ICVException {
        set ("ApprovalCode", approvalCode);
    }

/**
 * <code>setZipCode</code> sets the zip code of the buyer.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setZipCode (String zipCode) throws ICVException {
        // Values are passed as strings with no format check here; validation is left to the
        // connection.
        set ("ZipCode", zipCode);
    }

/**
 * <code>setAddress</code> sets the address of the buyer.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setAddress (String address) throws ICVException {
        set ("Address", address);
    }

/**
 * <code>setSwipeData</code> sets the swipe data.
 *
 * @param a <code>String</code> 
 * @exception ICVException 
 */
    public void setSwipeData (String swipeData) throws ICVException {
        set ("SwipeData", swipeData);
    }

/**
 * <code>getTransactionStatus</code> returns the transaction status.
 *
 * @return a <code>String</code> 
 * @exception ICVException 
 */
    public String getTransactionStatus () throws ICVException {
        // Read back through the connection after execute; before that the value depends on the
        // connection.
        return get ("TransactionStatus");
    }

/**
 * <code>getApprovalCode</code> returns the approval code.
 *
 * @return a <code>String</code> 
 * @exception ICVException 
 */
    public String getApprovalCode () throws ICVException {
        // Reads the same "ApprovalCode" key that setApprovalCode writes.
        return get ("ApprovalCode");
    }

/**
 * <code>getDeclineReason</code> returns the decline reason.
 *
 * @return a <code>String</code> 
 * @exception ICVException 
 */
    public String getDeclineReason () throws ICVException {
        return get ("DeclineReason");
    }
}
