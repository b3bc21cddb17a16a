package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A <code>Statement</code> representing a Query which will return a number of
 * <code>Transaction</code>s which fit certain criteria.
 *
 */
public class QueryStatement extends Statement {
    /**
     * Cached after the first getMetadata call.
     */
    protected QueryStatementMetadata metadata;

/**
 * Creates a new <code>QueryStatement</code> instance.
 * @param a <code>Connection</code> value
 */
    public QueryStatement (Connection connection) throws ICVException {
        super (connection);
    }

/**
 * <code>getMetadata</code> returns the <code>Metadata</code> associated
   with this <code>Statement</code>
 * @return a <code>QueryStatementMetadata</code> value
 * @exception ICVException 
 */
    public QueryStatementMetadata getMetadata () throws ICVException {
        // Read from the user profile once, then reused for this statement.
        if (metadata == null)
            metadata = connection.getUserProfile ().getQueryStatementMetadata ();

        return metadata;
    }

/**
 * <code>getQueryResult</code> returns an array of <code>Transactions</code> that match
   the criteria specified by the values of the <code>QueryStatement</code>
 * @return a <code>Transaction[]</code> value
 * @exception ICVException if an error occurs
 */
    public Transaction[] getQueryResult () throws ICVException {
        // Uses the values previously set on this statement as the query criteria.
        return connection.getQueryResult (this);
    }
}
