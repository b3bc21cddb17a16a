package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A statement used to communicate with a transaction host for administration
 * purposes.
 *
 */
public class AdminStatement
{
	/**
	 * Every operation is delegated to this connection, passing this statement so the connection
	 * can tell which admin session the call belongs to.
	 */
	protected Connection connection;

	/**
	 * Construct an AdminStatement for a given connection.
	 *
	 * @param	connection	connection associated with the new adminstatement.
	 */
	public AdminStatement (Connection connection)
	{
		this.connection	= connection;
	}

	/**
	 * Retrieve all the user profiles on the transaction host.
	 *
	 * @return	An array of UserProfiles.
	 */
	public UserProfile[] getUserProfiles () throws ICVException
	{
		// No local caching: each call asks the connection again, so the array reflects whatever
		// the connection returns at that moment.
		return connection.getUserProfiles (this);
	}


	/**
	 * Create a new user profile on the transaction host.  This will not save
	 * the profile. To save the profile use the saveUserProfile method.
	 *
	 * @return	The new UserProfile.
	 */
	public UserProfile createUserProfile () throws ICVException
	{
		// The returned profile exists only on the client side until saveUserProfile is called with
		// it.
		return connection.createUserProfile (this);
	}


	/**
	 * Save an existing UserProfile.
	 *
	 * @param	userProfile	UserProfile to be saved.
	 */
	public void saveUserProfile (UserProfile userProfile)
			throws ICVException
	{
		connection.saveUserProfile (this, userProfile);
	}


	/**
	 * Delete an existing UserProfile.
	 *
	 * @param	userProfile	UserProfile to be deleted.
	 */
	public void deleteUserProfile (UserProfile userProfile)
			throws ICVException
	{
		connection.deleteUserProfile (this, userProfile);
	}

	/**
	 * Disconnect from the transaction host on the connection.
	 */
	public void disconnect () throws ICVException
	{
		// Uses the AdminStatement overload of Connection.disconnect, not the Statement one, since
		// this class does not extend Statement.
		connection.disconnect (this);
	}
}
