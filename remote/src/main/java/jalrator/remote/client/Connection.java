package jalrator.remote.client;

import java.io.InputStream;

import jalrator.remote.util.ICVException;

/**
 *  A <code>Connection</code> represents a session with the transaction
 * host.
 */

public interface Connection
{

/**
 * <code>createTransactionStatement</code> returns a new or cached
 *  transaction statement.
 * @return a <code>TransactionStatement</code> value
 * @exception ICVException if an error occurs
 */
    TransactionStatement createTransactionStatement () throws ICVException;

/**
 * <code>createSimpleTransactionStatement</code> returns a new or cached
 *  simple-transaction statement.
 * @return a <code>SimpleTransactionStatement</code> value for a simple-transaction connection.
 * @exception ICVException if a problem occurs.
 */
    SimpleTransactionStatement createSimpleTransactionStatement () throws ICVException;

/**
 * <code>createRawTransactionStatement</code> returns a new raw transaction
 * statement.
 * @return a <code>RawTransactionStatement</code> value for a raw transaction connection.
 * @exception ICVException if a problem occurs.
 */
    RawTransactionStatement createRawTransactionStatement () throws ICVException;

/**
 * <code>createGroupTransactionStatement</code> returns a new or cached group statement.
 * @return a <code>GroupTransactionStatement</code> value for a group transaction connection.
 * @exception ICVException if a problem occurs.
 */
    GroupTransactionStatement createGroupTransactionStatement () throws ICVException;

/**
 * <code>createQueryStatement</code> returns a new or cached query statement.
 *
 * @return a <code>QueryStatement</code> value
 * @exception ICVException if a problem occurs.
 */
    QueryStatement createQueryStatement () throws ICVException;

/**
 * <code>createReportStatement</code> returns a new report
 * statement.
 * @return a <code>ReportStatement</code> value
 * @exception ICVException if a problem occurs.
 */
    ReportStatement createReportStatement () throws ICVException;

/**
 * <code>createAdminStatement</code> returns a new administrative
 * statement.
 * @return a <code>AdminStatement</code> value for a administratative connection.
 * @exception ICVException if a problem occurs.
 */
    AdminStatement createAdminStatement () throws ICVException;

/**
 * <code>getUserProfile</code> returns the user's profile of the connection.

 * @return a <code>UserProfile</code> value
 * @exception ICVException if an error occurs
 */
	UserProfile getUserProfile () throws ICVException;

/**
 * <code>set</code> sets a key-value pair in a connection to a statement.
 *
 * @param a <code>Statement</code> value
 * @param a <code>String</code> value
 * @param a <code>String</code> value
 */
    void set (Statement stmt, String key, String val) throws ICVException;

/**
 * <code>get</code> retrieves a key-value pair from a connection to a statement.
 *
 * @param a <code>Statement</code> value
 * @param a <code>String</code> value
 * @return a <code>String</code> value
 */
    String get (Statement stmt, String key) throws ICVException;

/**
 * <code>reconnect</code> reconnects a statement that has been disconnected.
 *
 * @param a <code>Statement</code> value
 * @param a <code>String</code> value
 */
    void reconnect (Statement stmt, String message) throws ICVException;

/**
 * <code>execute</code> executes a <code>Statement</code> blocking on a response from the server.
 */
    void execute (Statement stmt) throws ICVException;

/**
 * <code>executeWithoutBlocking</code> <code>execute</code>s a <code>Statement</code> without
 * blocking.
 *
 */
	void executeWithoutBlocking (Statement stmt) throws ICVException;

/**
 * <code>disconnect</code> disconnects a <code>Statement</code>.
 */
    void disconnect (Statement stmt) throws ICVException;

/**
 * <code>disconnect</code> disconnects a <code>AdminStatement</code>.
 */
     void disconnect (AdminStatement stmt) throws ICVException;

/**
 * <code>convertFrom</code> sets up the <code>TransactionStatement</code> as
 *  an update to a previous 
 * transaction.
 *
 * @param a <code>TransactionStatement</code> value
 * @param a <code>Transaction</code> value
 */
    void convertFrom (TransactionStatement stmt, Transaction transaction) throws ICVException;

/**
 * <code>getTransactionStatements</code> returns an array of TransactionStatements
 *  from a <code>GroupTransactionStatement</code>.
 *
 * @param a <code>GroupTransactionStatement</code> value
 * @return a <code>TransactionStatement[]</code> value
 */
    TransactionStatement[] getTransactionStatements (GroupTransactionStatement stmt) throws ICVException;

/**
 * <code>addTransactionStatement</code> adds a single <code>TransactionStatement</code> to 
 * a <code>GroupTransactionStatement</code>.
 *
 * @param a <code>GroupTransactionStatement</code> value
 * @param a <code>TransactionStatement</code> value
 */
    void addTransactionStatement (GroupTransactionStatement stmt, TransactionStatement tStmt) throws ICVException;

/**
 * <code>getQueryResult</code> returns a query result as an array of Transactions.
 *
 * @param a <code>QueryStatement</code> value
 * @return a <code>Transaction[]</code> value
 */
    Transaction[] getQueryResult (QueryStatement stmt) throws ICVException;

/**
 * <code>getReport</code> returns a report as an input stream.
 *
 * @param a <code>ReportStatement</code> value
 * @return a <code>InputStream</code> value
 */
    InputStream getReport (ReportStatement stmt) throws ICVException;

/**
 * <code>getFullReport</code> returns a report as a string.
 *
 * @param a <code>ReportStatement</code> value
 * @return a <code>String</code> value
 */
    String getFullReport (ReportStatement stmt) throws ICVException;

/**
 * <code>getUserProfiles</code> returns an array of UserProfiles from the Transaction Host.
 *
 * @param a <code>AdminStatement</code> value
 * @return a <code>UserProfile[]</code> value
 */
	UserProfile[] getUserProfiles (AdminStatement stmt) throws ICVException;

/**
 * <code>createUserProfile</code> creates an empty UserProfile on the Transaction Host.
 *
 * @param a <code>AdminStatement</code> value
 * @return a <code>UserProfile</code> value
 */
	UserProfile createUserProfile (AdminStatement stmt) throws ICVException;

/**
 * <code>saveUserProfile</code> saves a UserProfile to the Transaction Host.
 *
 * @param a <code>AdminStatement</code> value
 * @param a <code>UserProfile</code> value
 */
	void saveUserProfile (AdminStatement stmt, UserProfile profile) throws ICVException;

/**
 * <code>deleteUserProfile</code> deletes a UserProfile from the Transaction Host.
 *
 * @param a <code>AdminStatement</code> value
 * @param a <code>UserProfile</code> value
 */
	void deleteUserProfile (AdminStatement stmt, UserProfile profile) throws ICVException;

} // Connection
