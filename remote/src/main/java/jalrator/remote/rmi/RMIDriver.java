/*
 * Registers itself with DriverManager and opens connections for URLs beginning with icv: or ICV:.
 * It looks up an ICVServer in the RMI registry, authenticates, and wraps the returned session in
 * an RMIConnection.
 */
package jalrator.remote.rmi;

import java.rmi.Naming;

import jalrator.remote.client.Connection;
import jalrator.remote.client.Driver;
import jalrator.remote.client.DriverManager;
import jalrator.remote.util.ICVException;

public class RMIDriver implements Driver {
	private static final String DEFAULT_PORT = "1099";

	static {
	    try {
		new RMIDriver();
	    } catch (Exception e) {
		System.out.println("Exception in creating RMIDriver: " + e);
	    }
	}

	public RMIDriver() {
	    DriverManager.register(this);
	}

	public Connection getConnection(String url, String username, String password) throws ICVException {
	    // Any other prefix, including mixed case such as Icv:, yields null instead of an
	    // exception.
	    if (!url.startsWith("icv:") && !url.startsWith("ICV:"))
		return null;

	    int index = url.indexOf("//");
	    if (index >= 0)
	    {
		url = url.substring(index + 2);
	    }

	    String host;
	    String port;
	    String name;

	    index = url.indexOf(":");

	    if (index >= 0) {
		host = url.substring(0, index);
		int endIndex = url.indexOf("/", index+1);
		if (endIndex < 0)
		    throw new ICVException("RMIDriver.getConnection: No server name in " + url);

		port = url.substring(index + 1, endIndex);
		name = url.substring(endIndex+1);
	    } else {
		index = url.indexOf("/");
		if (index < 0)
		    throw new ICVException("RMIDriver.getConnection: No server name in " + url);
		host = url.substring(0, index);
		port = DEFAULT_PORT;

		name = url.substring(index+1);
	    }

	    ICVServer icvServer = null;
	    try {
		icvServer = (ICVServer)Naming.lookup("rmi://" + host + ":" + port + "/" + name);
		ICVRemote icvRemote = icvServer.getRemote(username, password);
		// A null session from the server is reported as an authentication failure.
		if(icvRemote == null)
		    throw new ICVException("Authentication failed.");
		else
		    return new RMIConnection(icvRemote);
	    } catch (ICVException e) {
		// Rethrown unchanged so the general handler below does not wrap it a second time.
		throw e;
	    } catch (Exception e) {
		System.out.println("RMIDriver.getConnection: " + e);
		throw new ICVException("RMIDriver.getConnection: Error", e);
	    }
	}
}
