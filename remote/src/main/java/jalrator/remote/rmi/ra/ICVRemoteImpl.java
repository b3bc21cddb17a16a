package jalrator.remote.rmi.ra;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jalrator.remote.client.UserProfile;
import jalrator.remote.rmi.ICVRemote;
import jalrator.remote.rmi.RMIAdminStatement;
import jalrator.remote.rmi.RMIGroupTransactionStatement;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIQueryStatement;
import jalrator.remote.rmi.RMIRawTransactionStatement;
import jalrator.remote.rmi.RMIReportStatement;
import jalrator.remote.rmi.RMISimpleTransactionStatement;
import jalrator.remote.rmi.RMIStatement;
import jalrator.remote.rmi.RMITransactionStatement;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.Station;
import jalrator.remote.util.xml.XMLParser;
import jalrator.remote.util.xml.XMLWriter;

/** The implementation of the ICVRemote interface. */

public class ICVRemoteImpl extends UnicastRemoteObject implements ICVRemote {
  protected ICVServerImpl icvServerImpl;
  protected TransactionDatabase transactionDatabase;
  protected UserProfile userProfile;
  protected File userProfileDir;
  protected File reportDir;
  protected File queryDir;

  /** Creates an instance of ICVRemoteImpl given <code>userName</code> and <code>password </code> for a server instance.
   * Returns null if the password does not match the user profile.
   * @param icvServerImpl - a reference to a ICVServerImpl instance
   * @param userName - the user name
   * @param password - the password
   * @exception ICVException If the user profile can't be loaded or a directory is not set
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.ra.ICVRemoteImpl
   */

  static ICVRemoteImpl getInstance(ICVServerImpl icvServerImpl, String userName, String password)
    throws ICVException, RemoteException {
    // Only null is rejected here. The constructor rejects an empty value as well.
    String userProfileDir = icvServerImpl.getProperty("userprofile.directory");
    if (userProfileDir == null) {
      throw new ICVException("ICVRemoteImpl.loadUserProfile: userprofile.directory not set");
    }
    // Null means a wrong password. A missing or unreadable profile throws instead, so callers can
    // tell the two cases apart.
    UserProfile userProfile = loadUserProfile(userProfileDir, userName, password);
    if (userProfile != null) {
      return new ICVRemoteImpl(icvServerImpl, userProfile);
    }
    else {
      return null;
    }
  }

  static UserProfile loadUserProfile(String userProfileDir, String userName, String password)
    throws ICVException, RemoteException {
    // A name that fails the check becomes ICVException before any file is opened.
    File userProfileFile = profileFile(new File(userProfileDir), userName);
    UserProfile userProfile = null;
    try {
      FileInputStream fis = new FileInputStream(userProfileFile);
      XMLParser xmlParser = new XMLParser(fis);
      userProfile = new UserProfile(xmlParser.getRoot());
    }
    catch (Exception e) {
      // A missing file also lands here, so an unknown user name is an error, not a null result.
      throw new ICVException("ICVRemoteImpl.loadUserProfile: Error in loading "+userProfileFile, e);
    }
    // A profile without an "Auth" entry never matches, and a null password never matches either.
    if (userProfile.get("Auth") != null &&
        userProfile.get("Auth").equals(password))
      return userProfile;
    else
      return null;
  }

  /** Returns the profile file of userName, which must name a file inside userProfileDir. */
  static File profileFile(File userProfileDir, String userName) throws ICVException {
    try {
      return RMIUserProfileImpl.profileFile(userProfileDir, userName);
    }
    catch (IOException e) {
      throw new ICVException("ICVRemoteImpl.profileFile: Invalid user profile name "+userName, e);
    }
  }

  /** Throws unless this user's profile permits the admin statement. */
  protected void checkAdminPermission(String methodName) throws ICVException {
    // A profile with no admin metadata counts as denied.
    if (userProfile.getAdminStatementMetadata() == null ||
        !userProfile.getAdminStatementMetadata().isPermitted()) {
      throw new ICVException("ICVRemoteImpl."+methodName+": Access denied");
    }
  }

  ICVRemoteImpl(ICVServerImpl icvServerImpl, UserProfile userProfile)
    throws ICVException, RemoteException {
    this.icvServerImpl = icvServerImpl;
    this.userProfile = userProfile;
    String str;
    // The transaction database is opened before the directory checks, so it exists even if a later
    // check throws.
    transactionDatabase = new TransactionDatabase(this.icvServerImpl.getProperty("transaction.database"));
    if ((str=icvServerImpl.getProperty("userprofile.directory"))==null || str.equals("")) {
      throw new ICVException("ICVRemoteImpl.ICVRemoteImpl: userprofile.directory not set");
    }
    userProfileDir = new File(str);
    if ((str=icvServerImpl.getProperty("report.directory"))==null || str.equals("")) {
      throw new ICVException("ICVRemoteImpl.ICVRemoteImpl: report.directory not set");
    }
    reportDir = new File(str);
    // A missing report directory is created together with any missing parents.
    if (!reportDir.exists()) {
      try {
        reportDir.mkdirs();
      }
      catch (Exception e) {
        throw new ICVException("ICVRemoteImpl.ICVRemoteImpl: Can't create "+reportDir);
      }
    }
    if ((str=icvServerImpl.getProperty("query.directory"))==null || str.equals("")) {
      throw new ICVException("ICVRemoteImpl.ICVRemoteImpl: query.directory not set");
    }
    queryDir = new File(str);
    if (!queryDir.exists()) {
      try {
        queryDir.mkdirs();
      }
      catch (Exception e) {
        throw new ICVException("ICVRemoteImpl.ICVRemoteImpl: Can't create "+queryDir);
      }
    }
  }

  /** Create a RMI interface to a transaction statement.
   * @param icvObserver - a monitor
   * @exception ICVException      On general issue
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMITransactionStatement
   */

  public RMITransactionStatement createRMITransactionStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    // Lack of permission yields null rather than an exception, unlike the admin-only methods,
    // which throw through checkAdminPermission.
    if (userProfile.getTransactionStatementMetadata() != null &&
        userProfile.getTransactionStatementMetadata().isPermitted()) {
      return new RMITransactionStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /**
   * @param icvObserver
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMISimpleTransactionStatement
   */

  public RMISimpleTransactionStatement createRMISimpleTransactionStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    // Uses the same transaction permission as createRMITransactionStatement, so both are granted
    // or withheld together.
    if (userProfile.getTransactionStatementMetadata() != null &&
        userProfile.getTransactionStatementMetadata().isPermitted()) {
      return new RMISimpleTransactionStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /**
   * @param icvObserver
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIRawTransactionStatement
   */

  public RMIRawTransactionStatement createRMIRawTransactionStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    if (userProfile.getTransactionStatementMetadata() != null &&
        userProfile.getTransactionStatementMetadata().isPermitted()) {
      return new RMIRawTransactionStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /**
   * @param icvObserver
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIGroupTransactionStatement
   */

  public RMIGroupTransactionStatement createRMIGroupTransactionStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    // Group statements use their own permission, separate from the other transaction statements.
    if (userProfile.getGroupTransactionStatementMetadata() != null &&
        userProfile.getGroupTransactionStatementMetadata().isPermitted()) {
      return new RMIGroupTransactionStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /**
   * @param icvObserver
   * @exception ICVException      On general issue
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIQueryStatement
   */

  public RMIQueryStatement createRMIQueryStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    if (userProfile.getQueryStatementMetadata() != null &&
        userProfile.getQueryStatementMetadata().isPermitted()) {
      return new RMIQueryStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /** Create a remote interface to a report statement
   * @param icvObserver - a monitor
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIReportStatement
   */

  public RMIReportStatement createRMIReportStatement(RMIObserver icvObserver)
    throws ICVException, RemoteException {
    if (userProfile.getReportStatementMetadata() != null &&
        userProfile.getReportStatementMetadata().isPermitted()) {
      return new RMIReportStatementImpl(this, icvObserver);
    }
    else {
      return null;
    }
  }

  /** Create a remote interface to a admin statement
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIAdminStatement
   */

  public RMIAdminStatement createRMIAdminStatement()
    throws ICVException, RemoteException {
    if (userProfile.getAdminStatementMetadata() != null &&
        userProfile.getAdminStatementMetadata().isPermitted()) {
      return new RMIAdminStatementImpl(this);
    }
    else {
      return null;
    }
  }

  /**
   * Return the RMI statement by name.
   * @param rmiStatementName the name of rmi statement.
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.rmi.RMIStatement
   */
  public RMIStatement getRMIStatement(String rmiStatementName)
    throws ICVException, RemoteException {
    return transactionDatabase.getRMIStatement(rmiStatementName);
  }

  /**
   * @exception ICVException
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.client.UserProfile
   */

  public UserProfile getUserProfile() throws ICVException, RemoteException {
    return userProfile;
  }

  /**
   * @exception ICVException      On general issue
   * @exception RemoteException   On remote server failure
   * @return jalrator.remote.client.UserProfile[]
   */

  public UserProfile[] getUserProfiles() throws ICVException, RemoteException {
    checkAdminPermission("getUserProfiles");
    String[] names = userProfileDir.list();
    Vector v = new Vector();
    for (int i=0; i<names.length; i++) {
      // The suffix match is case-sensitive. DEFAULT.DAT is the template read by createUserProfile,
      // and it is left out along with Admin.DAT.
      if (names[i].endsWith(".DAT") &&
          !names[i].equals("DEFAULT.DAT") &&
          !names[i].equals("Admin.DAT")) {
        File file = new File(userProfileDir, names[i]);
        UserProfile userProfile = null;
        try {
          FileInputStream fis = new FileInputStream(file);
          XMLParser xmlParser = new XMLParser(fis);
          userProfile = new UserProfile(xmlParser.getRoot());
        }
        catch (Exception e) {
          // One unreadable profile aborts the whole listing, so no partial list is returned.
          throw new ICVException("ICVRemoteImpl.getUserProfiles: Error in loading "+file, e);
        }
        v.addElement(userProfile);
      }
    }
    // No matching files gives an empty array, not null.
    UserProfile[] userProfiles = new UserProfile[v.size()];
    v.copyInto(userProfiles);
    return userProfiles;
  }

  public UserProfile createUserProfile() throws ICVException, RemoteException {
    checkAdminPermission("createUserProfile");
    // A new profile is parsed from the template on every call. Nothing is written until
    // saveUserProfile.
    File file = new File(userProfileDir, "DEFAULT.DAT");
    UserProfile userProfile = null;
    try {
      FileInputStream fis = new FileInputStream(file);
      XMLParser xmlParser = new XMLParser(fis);
      userProfile = new UserProfile(xmlParser.getRoot());
    }
    catch (Exception e) {
      throw new ICVException("ICVRemoteImpl.createUserProfile: Error in loading "+file, e);
    }
    return userProfile;
  }

  /**
   * @param userProfile
   * @exception ICVException      On general issue
   * @exception RemoteException   On remote server failure
   */

  public void saveUserProfile(UserProfile userProfile)
    throws ICVException, RemoteException {
    checkAdminPermission("saveUserProfile");
    // The "Name" entry alone picks the file, and an existing file of that name is replaced.
    String userName = userProfile.get("Name");
    File file = profileFile(userProfileDir, userName);
    try {
      XMLWriter xmlWriter = new XMLWriter(userProfile.toXMLNode());
      FileOutputStream fos = new FileOutputStream(file);
      xmlWriter.write(fos);
    }
    catch (IOException e) {
      throw new ICVException("ICVRemoteImpl.saveUserProfile: Error in saving "+userName, e);
    }
  }

  /**
   * @param userProfile
   * @exception ICVException      On general issue
   * @exception RemoteException   On remote server failure
   */

  public void deleteUserProfile(UserProfile userProfile)
    throws ICVException, RemoteException {
    checkAdminPermission("deleteUserProfile");
    String userName = userProfile.get("Name");
    File file = profileFile(userProfileDir, userName);
    // A profile with no file is reported as an error, so deleting twice fails the second time.
    if (file.exists()) {
      if (!file.delete()) {
        throw new ICVException("ICVRemoteImpl.deleteUserProfile: Can't delete "+userName);
      }
    }
    else {
      throw new ICVException("ICVRemoteImpl.deleteUserProfile: "+userName+" doesn't exist");
    }
  }

  /** Sends the request to the next free station and returns its answer. */
  String processRequest(String requestString) throws ICVException {
    Station station = icvServerImpl.getNextAvailableStation();
    // Null means every station is busy. The request is refused rather than queued.
    if (station == null) {
      throw new ICVException("ICVRemoteImp.precessRequest: Stations full");
    }
    else {
      PrintStream printStream = null;
      DataInputStream dataInputStream = null;
      try {
        try {
          printStream = station.getRequestOutputStream();
          printStream.print(requestString);
          // The request stream is closed and cleared before process so the station reads a
          // complete request and the finally block does not close it again.
          printStream.close();
          printStream = null;
          station.process();
        }
        catch (IOException e) {
          throw new ICVException("ICVRemoteImp.precessRequest: Error writing request file", e);
        }
        try {
          dataInputStream = station.getAnswerInputStream();
          String answerString = "";
          String answerStr = null;
          while ((answerStr = dataInputStream.readLine()) != null) {
            // Every line gets "\n" appended, the last one included. An empty answer gives "".
            answerString += answerStr + "\n";
          }
          dataInputStream.close();
          dataInputStream = null;
          return answerString;
        }
        catch (IOException e) {
          throw new ICVException("ICVRemoteImp.precessRequest: Error reading answer file", e);
        }
      }
      finally {
        try {
          if (printStream != null) {
            printStream.close();
            printStream = null;
          }
          if (dataInputStream != null) {
            dataInputStream.close();
            dataInputStream = null;
          }
        }
        catch (IOException e) {
          // Close failures are only printed, so they neither hide an exception already in flight
          // nor skip releasing the station.
          System.out.println("Error in closing file: "+e);
        }
        // The station is released on every path, including failed writes and reads, so it becomes
        // available again.
        icvServerImpl.clearStation(station);
      }
    }
  }

  File getReportDirectory() {
    return reportDir;
  }

  File getQueryDirectory() {
    return queryDir;
  }

}
