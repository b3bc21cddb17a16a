package jalrator.remote.client;

import java.util.Vector;

import jalrator.remote.util.ICVException;

/**
 * Used to access a transaction host via the getConnection method.  Drivers
 * are added with the register method.  Then, the user can open a connection
 * with the transaction host using the getConnection method.
 *
 */
public class DriverManager {

	/**
	 * Set before drivers are loaded, so a driver class whose static initializer calls back into
	 * this class does not trigger a second load.
	 */
	static private boolean isInitialized = false;

	/**
	 * Shared by all callers; register and delete change it without synchronization, while
	 * getConnection reads it under the class lock.
	 */
	static private Vector drivers = new Vector ();

	/**
	 * Loads the initial drivers once.
	 */
	static private void initialize () throws ICVException {
		if (isInitialized)
			return;

		isInitialized = true;

		loadInitialDrivers ();

		println ("DriverManager initialized");
	}

	/**
	 * Initialize the drivers specified in the
	 * jalrator.remote.drivers system property.
	 */
	static private void loadInitialDrivers () throws ICVException {
		String drivers = null;
		
		try {
			drivers = System.getProperty ("jalrator.remote.drivers");
		} catch (Exception e) {
			drivers = null;
		}
		println ("DriverManager.initialize: jalrator.remote.drivers = " + drivers);
		if (drivers == null)
			return;
		
		// The property is a colon-separated list of class names. For example, "a.B::c.D" yields
		// "a.B", an empty entry that is skipped, then "c.D".
		while (drivers.length () != 0) {
			String driver = null;
			int ndx = drivers.indexOf (':');

			if (ndx < 0) {
				driver = drivers;
				drivers = "";
			} else {
				driver = drivers.substring (0, ndx);
				drivers = drivers.substring (ndx + 1);
			}
			
			if (driver.length () == 0)
				continue;

			try {
				println ("DriverManager.Initialize: loading " + driver);
				// Loading the class is expected to run its static initializer, which should call
				// register; nothing here registers the driver.
				Class.forName (driver);
			} catch (Exception e) {
				// A class that fails to load is logged and skipped so the remaining entries are
				// still tried.
				println ("DriverManager.Initialize: load failed: " + e);
			}
		}
	}

	static public synchronized Connection getConnection (String url, String user,  String pw) throws ICVException {
		if (!isInitialized) {
			// The second check is redundant because the method is synchronized, but it does keep
			// the flag set before loading.
			if (!isInitialized)  {
				isInitialized = true;
				loadInitialDrivers ();
				println ("DriverManager initialized");
			}
		}
	
		if (drivers != null) {
			// Drivers are tried in registration order; the first one that returns a non-null
			// connection wins, and a driver's exception stops the search.
			// A copy is searched, so a driver deleted meanwhile by another thread is neither
			// read past the end nor makes the search skip another.
			Object[] list = drivers.toArray ();
			for (int i=0; i<list.length; i++) {
				Driver driver = (Driver)list[i];
				Connection cnx = driver.getConnection (url, user, pw);
				if (cnx != null)
					return cnx;
			}
		}

		// Reached also when no drivers are registered at all.
		throw new ICVException ("DriverManager.getConnection: No driver can handle the request: " + url);
	}

	static public void register (Driver driver) {
		drivers.addElement (driver);
	}

	static public void delete (Driver driver) {
		drivers.removeElement (driver);
	}
	
	static public void println (String msg) {
		System.out.println (msg);
	}
}
