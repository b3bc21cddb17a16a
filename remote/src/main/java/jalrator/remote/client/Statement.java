package jalrator.remote.client;

import java.util.Observable;

import jalrator.remote.util.ICVException;

/**
 * Base class for Statements.
 *
 */
public class Statement extends Observable {
  /**
   * All state lives in the connection; this object only identifies the statement in each call.
   */
  protected Connection connection;

/**
 * <code>Statement</code> constructor requires a <code>Connection</code>
   on which this <code>Statement</code> will be executed.
 *
 * @param cnx a <code>Connection</code> value
 */
    protected Statement (Connection cnx) {
        // The connection is not checked for null, so a null one fails on the first call.
        connection = cnx;
    }

/**
 * <code>set</code> sets the key and the value (if the value can be set),
 * both strings.
 *
 * @param key a <code>String</code> value
 * @param value <code>String</code> value
 */
    public void set (String key, String value) throws ICVException {
        // Whether the key can be set is decided by the connection, which may throw.
        connection.set (this, key, value);
    }

/**
 * <code>get</code> retrieves the value using the key.
 *
 * @param key a <code>String</code> value
 * @return value <code>String</code> value
 */
    public String get (String key) throws ICVException {
        return connection.get (this, key);
    }

/**
 * <code>reconnect</code> re-establishes communications with the transaction
 *  host, passing the given string on to the connection.
 *
 * @param a <code>String</code> value
 * @exception ICVException if an error occurs
 */
    public void reconnect (String filename) throws ICVException {
        // The string is passed through unchanged; its meaning is up to the connection.
        connection.reconnect (this, filename);
    }

/**
 * <code>execute</code> executes a Statement, blocking on a response
 * from the server.
 *
 * @exception ICVException sends a message to the <code>connection</code>
   to execute this <code>Statement</code>.
 */
    public void execute () throws ICVException {
        connection.execute (this);
    }

/**
 * <code>executeWithoutBlocking</code> executes a Statement, but does not
 * block on a response from the transaction host.  In order to receive a 
 * response,
 * the user must obtain the approval code from the transaction statement
 * that was executed using the getApprovalCode method.
 *
 * @exception ICVException if an error occurs
 * @see SimpleTransactionStatement#getApprovalCode
 */
    public void executeWithoutBlocking () throws ICVException {
        // Returns before the answer arrives; results must be read later through get-style calls.
        connection.executeWithoutBlocking (this);
    }

/**
 * <code>disconnect</code> disconnects this <code>Statement</code> from the 
 * server.
 *
 * @exception ICVException sends a message to the <code>connection</code>
   to disconnect this <code>Statement</code>.
 */
    public void disconnect () throws ICVException {
        // Calls the Statement overload of Connection.disconnect.
        connection.disconnect (this);
    }

} // Statement
