package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A <code>Statement</code> which allows multiple transactions to be stored
 * for processing as a group.
 *
 */
public class GroupTransactionStatement extends Statement {
    /**
     * Filled lazily on first getMetadata call and kept for the life of this statement.
     */
    protected GroupTransactionStatementMetadata metadata;

/**
 * Creates a <code>GroupTransactionStatement</code> instance for the
   <code>Connection</code> passed in.
 *
 * @param cnx a <code>Connection</code> object
 */
    public GroupTransactionStatement (Connection cnx) {
        super (cnx);
    }

/**
 * <code>getMetadata</code> returns the group transaction metadata.
 *
 * @return a <code>GroupTransactionStatementMetadata</code> value
 */
    public GroupTransactionStatementMetadata getMetadata () throws ICVException {
        // Fetched from the connection's user profile only once; later changes to the profile are
        // not seen by this statement.
        if (metadata == null)
            metadata = connection.getUserProfile ().getGroupTransactionStatementMetadata ();

        return metadata;
    }

/**
 * <code>getTransactionStatements</code> returns an array of <code>TransactionStatement</code>s
 *   for the group.
 *
 * @return a <code>TransactionStatement[]</code> value
 */
    public TransactionStatement[] getTransactionStatements () throws ICVException {
        // The group's contents live in the connection, not in this object.
        return connection.getTransactionStatements (this);
    }

/**
 * <code>add</code> adds a single <code>TransactionStatement</code> to the group.
 *
 * @param a <code>TransactionStatement</code> value
 */
    public void add (TransactionStatement statement) throws ICVException {
        // The connection decides whether the group size limit from the metadata is enforced.
        connection.addTransactionStatement (this, statement);
    }
}
