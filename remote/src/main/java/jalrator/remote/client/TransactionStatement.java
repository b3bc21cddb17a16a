package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A <code>Statement</code> for a transaction, with access to the transaction
 * statement metadata of the user's profile.
 *
 */
public class TransactionStatement extends Statement {
    /**
     * Cached after the first getMetadata call.
     */
    protected TransactionStatementMetadata metadata;
/**
 * Creates a new <code>TransactionStatement</code> instance.
 * @param a <code>Connection</code> 
 */
    public TransactionStatement (Connection cnx) {
        super (cnx);
    }

/**
 * <code>getMetadata</code> returns the <code>TransactionStatementMetadata</code> for this statement.
 *
 * @return a <code>TransactionStatementMetadata</code> value
 */
    public TransactionStatementMetadata getMetadata () throws ICVException {
        // Taken from the user profile once and reused afterwards.
        if (metadata == null)
            metadata = connection.getUserProfile ().getTransactionStatementMetadata ();

        return metadata;
    }

/**
 * <code>convertFrom</code> sets up this <code>TransactionStatement</code> as a revision of the
   <code>Transaction</code> passed in.
 *
 * @param a <code>Transaction</code> 
 */
    public void convertFrom (Transaction transaction) throws ICVException {
        // The conversion is done by the connection; this statement holds no transaction data
        // itself.
        connection.convertFrom (this, transaction);
    }

}
