package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * Called by the Driver Manager.
 *
 */
public interface Driver {
  /**
   * <p>Called in response to a client <code>DriverManager.getConnection</code>
   * call.
   *
   * @param	url	provide driver specific information if needed.
   * @param	user	the user name for the connection.
   * @param	pw	the user's password.
   *
   * @return a <code>Connection</code> value
   * @exception ICVException if an error occurs
   */
    Connection getConnection (String url, String user, String pw) throws ICVException;
}
