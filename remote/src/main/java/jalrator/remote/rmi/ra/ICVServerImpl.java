/*
 * Server process that reads a properties file and stops when any of eight required keys is absent
 * or blank. It then publishes itself in an RMI registry that it creates on the configured port.
 * The request.directory, request.prefix and request.range settings build a RequestDirectory, whose
 * stations are handed out and cleared through package-private helpers. getRemote passes this
 * server together with the user and password to ICVRemoteImpl.getInstance.
 */
package jalrator.remote.rmi.ra;

import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jalrator.remote.rmi.ICVRemote;
import jalrator.remote.rmi.ICVServer;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.RequestDirectory;
import jalrator.remote.util.ra.Station;

public class ICVServerImpl extends UnicastRemoteObject implements ICVServer
{
  Properties settings;
  RequestDirectory requestDirectory;

  /**
   * loadProperties must run first, because it creates settings and checks every key read below.
   */
  public ICVServerImpl (String settingsPath) throws IOException, RemoteException
  {
    System.out.println("Initializing ICVServer.");
    loadProperties(settingsPath);
    String requestDirectoryLocation = settings.getProperty("request.directory");
    String requestPrefix = settings.getProperty("request.prefix");
    String requestRange = settings.getProperty("request.range");
    requestDirectory = new RequestDirectory(requestDirectoryLocation, requestPrefix, requestRange);
  }

  /**
   * Expects the settings file path as args[0]. A missing argument, an unreadable file or a
   * non-numeric rmi.port is caught at the end, printed, and ends the process. The security manager
   * is installed before the server is built.
   */
  public static void main (String[] args)
  {
    System.setSecurityManager(new RMISecurityManager());

    try {
      ICVServerImpl server = new ICVServerImpl(args[0]);
      String bindName = server.getProperty("rmi.bindname");
      if ((bindName == null) || (bindName.equals("")))
	{
	  System.out.println("Please set the rmi bindname in the config file.");
	  System.exit(0);
	}
      String portName = server.getProperty("rmi.port");
      if ((portName == null) || (portName.equals("")))
	{
	  System.out.println("Please set the rmi port in the config file.");
	  System.exit(0);
	}
      // For example, rmi.port=1099 gives port 1099. The text "abc" throws NumberFormatException,
      // which the catch below reports.
      int port = Integer.parseInt(portName);
      // createRegistry starts a registry inside this JVM on that port. rebind replaces any earlier
      // binding under the same name.
      LocateRegistry.createRegistry(port).rebind(bindName, server);
      System.out.println("ICVServer is ready.");
    } catch (Exception e) {
      System.out.println("ICVServerImpl.main: " + e);
      System.exit(0);
    }
  }

  /**
   * Each check tests the trimmed value, so a key set only to spaces counts as missing. The values
   * stored in settings are not changed by the trim.
   */
  private void loadProperties(String fileName) throws IOException
  {
    settings = new Properties();
    // The stream is closed once the settings are read, also when reading fails.
    try (FileInputStream in = new FileInputStream(fileName)) {
      settings.load(in);
    }

    String bindName = settings.getProperty("rmi.bindname");
    if ((bindName==null) || (bindName=(bindName.trim())).equals(""))
    {
      System.out.println("rmi.bindname is missing");
      System.exit(1);
    }
    
    String portName = settings.getProperty("rmi.port");
    if ((portName==null) || (portName=(portName.trim())).equals(""))
    {
      System.out.println("rmi.port is missing");
      System.exit(1);
    }

    String upDir = settings.getProperty("userprofile.directory");
    if ((upDir==null) || (upDir=(upDir.trim())).equals(""))
    {
      System.out.println("userprofile.directory is missing");
      System.exit(1);
    }

    String reportDir = settings.getProperty("report.directory");
    if ((reportDir==null) || (reportDir=(reportDir.trim())).equals(""))
    {
      System.out.println("report.directory is missing");
      System.exit(1);
    }

    String queryDir = settings.getProperty("query.directory");
    if ((queryDir==null) || (queryDir=(queryDir.trim())).equals(""))
    {
      System.out.println("query.directory is missing");
      System.exit(1);
    }
    String stationDirectory = settings.getProperty("request.directory");
    if ((stationDirectory==null) || (stationDirectory=(stationDirectory.trim())).equals(""))
    {
      System.out.println("request.directory is missing");
      System.exit(1);
    }
    String stationPrefix = settings.getProperty("request.prefix");
    if ((stationPrefix==null) || (stationPrefix=(stationPrefix.trim())).equals(""))
    {
      System.out.println("request.prefix is missing");
      System.exit(1);
    }
    String stationRange = settings.getProperty("request.range");
    if ((stationRange==null) || (stationRange=(stationRange.trim())).equals(""))
    {
      System.out.println("request.range is missing");
      System.exit(1);
    }
  }

  public ICVRemote getRemote(String user, String password) throws ICVException, RemoteException
  {
    return ICVRemoteImpl.getInstance(this, user, password );
  }

  /**
   * Station handout is delegated to requestDirectory. Package-private access keeps it to classes
   * in this package.
   */
  Station getNextAvailableStation()
  {
    return requestDirectory.getNextAvailableStation();
  }

  void clearStation(Station station)
  {
    requestDirectory.clearStation(station);
  }

  /**
   * Returns the value as stored in the file, or null when the key is absent.
   */
  String getProperty(String property)
  {
    return settings.getProperty(property);
  }
}
