/*
 * Keeps one user's profile on the server as string name-value pairs plus optional UI and
 * statement-metadata sections, and persists it as an XML file named after the profile's Name entry
 * with a .DAT suffix. Static factories build an instance for a directory and fill it through load,
 * which parses the file and routes each top-level element either into a typed field or into the
 * pair table. save walks the same state back into an XML tree and writes it to the file chosen by
 * profileFile, and delete removes that file. Changes made through set or the setters stay in
 * memory until save is called.
 */
package jalrator.remote.rmi.ra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalrator.remote.client.AdminStatementMetadata;
import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.client.UI;
import jalrator.remote.rmi.RMIUserProfile;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.xml.XMLNode;
import jalrator.remote.util.xml.XMLParser;
import jalrator.remote.util.xml.XMLWriter;

public class RMIUserProfileImpl extends UnicastRemoteObject implements RMIUserProfile {
  /**
   * Name-value pairs read from plain elements of the file; its Auth and Name entries drive verify,
   * save and delete.
   */
  protected Hashtable data;
  protected UI ui;
  protected TransactionStatementMetadata transactionStatementMetadata;
  protected GroupTransactionStatementMetadata groupTransactionStatementMetadata;
  protected QueryStatementMetadata queryStatementMetadata;
  protected ReportStatementMetadata reportStatementMetadata;
  protected AdminStatementMetadata adminStatementMetadata;
  /**
   * Directory in which save and delete resolve the profile file.
   */
  protected File userProfileDir;

/**
 *   Constructor
 *   @param directory - the directory holding the user profile files
 */

  RMIUserProfileImpl(File directory) throws ICVException, RemoteException {
    // Exports the object for remote calls; the profile starts empty until load fills it.
    super();
    data = new Hashtable();
    userProfileDir = directory;
  }

/**
 *   Method to create an array containing all UserProfile instances which have been
 *   saved into directory, except DEFAULT.DAT and Admin.DAT
 *   @param directory - the directory holding the user profile files
 */

  static RMIUserProfile[] getAll(File directory) throws ICVException, RemoteException {
    File file;
    RMIUserProfileImpl userProfile;
    String[] fileList;
    Vector userProfileVector;
    RMIUserProfile[] result;
    int i;

    // Only names ending exactly in upper-case .DAT are read, and the two reserved files are
    // skipped; e.g. bob.DAT is loaded, while bob.dat and DEFAULT.DAT are not.
    fileList = directory.list();
    userProfileVector = new Vector();
    for ( i=0; i < fileList.length; i++ ) {
      if ( fileList[i].endsWith(".DAT") && !(fileList[i].equals("DEFAULT.DAT")) && !(fileList[i].equals("Admin.DAT")) ) {
        file = new File(directory,fileList[i]);
        userProfile = new RMIUserProfileImpl(directory);
        // One unreadable file aborts the whole listing rather than being skipped.
        try {
          userProfile.load(file);
        } catch (IOException e) {
          throw new ICVException("RMIUserProfileImp.getAll: Error in loading " + file,e);
        }
        userProfileVector.addElement(userProfile);
      }
    }

    // Result order follows directory.list(), which gives no guaranteed order.
    result = new RMIUserProfile[userProfileVector.size()];
    userProfileVector.copyInto(result);
    return result;
  }

/**
 *   Loads the default UserProfile (DEFAULT.DAT) saved in directory
 *   @param directory - the directory holding the user profile files
 */
  static RMIUserProfileImpl getInstance(File directory) throws ICVException, RemoteException {
    File file;
    RMIUserProfileImpl result;

    // Loads the reserved default file directly, with no name check and no Auth check.
    file = new File(directory,"DEFAULT.DAT");
    result = new RMIUserProfileImpl(directory);
    try {
      result.load(file);
    } catch (IOException e) {
      throw new ICVException("RMIUserProfileImp.getAll: Error in loading " + file,e);
    }
    return result;
  }

/**
 *   Loads the UserProfile of name and returns it if auth matches, otherwise null
 */
  static RMIUserProfileImpl getInstance(File directory, String name, String auth) throws ICVException, RemoteException {
    File file;
    RMIUserProfileImpl result;

    try {
      // The name goes through profileFile first, so a name with a directory part is reported as an
      // invalid name before any file is opened.
      file = profileFile(directory,name);
    } catch (IOException e) {
      throw new ICVException("RMIUserProfileImp.getInstance: Invalid name " + name,e);
    }
    result = new RMIUserProfileImpl(directory);
    try {
      result.load(file);
    } catch (IOException e) {
      throw new ICVException("RMIUserProfileImp.getAll: Error in loading " + file,e);
    }
    // The file is fully loaded before the check; a mismatch returns null instead of throwing, so
    // callers must test for null.
    if (result.verify(auth)) {
      return result;
    } else {
      return null;
    }
  }

/**
 *   Returns the profile file of name inside directory
 */
  static File profileFile(File directory, String name) throws IOException {
    // Rejects any name whose file-name part differs from the name plus suffix, i.e. one with a
    // directory part; e.g. bob gives bob.DAT and passes, while ../bob gives ../bob.DAT, whose name
    // part is bob.DAT, so it is refused.
    String fileName = name + ".DAT";
    if ( !new File(fileName).getName().equals(fileName) ) {
      throw new IOException("Invalid user profile name: " + name);
    }
    return new File(directory,fileName);
  }

/**
 *    Verifies the Auth attribute
 *    @param value - auth
 */  

  protected boolean verify(String value) {
    String auth;
    auth = (String) data.get("Auth");
    // A profile with no Auth entry is compared as if its Auth were the empty string; a null value
    // never matches, since equals(null) returns false.
    if ( auth == null ) {
      auth = "";
    }
    if ( auth.equals(value) ) {
      return true;
    } else {
      return false;
    }
  }

/**
 *   Sets a name-value pair
 *   @param name - name
 *   @param value - value
 */
  public void set(String name, String value) throws ICVException, RemoteException {
    // Only the in-memory table changes; Hashtable throws NullPointerException on a null name or
    // value.
    data.put(name,value);
  }

/**
 *   Gets the value of a name
 *   @param name - name
 */
  public String get(String name) throws ICVException, RemoteException {
    // Returns null for a name with no entry.
    return (String) data.get(name);
  }
 
/**
 *  Saves the UserProfile
 */
  public void save() throws ICVException, RemoteException {
    Enumeration en;
    String key;
    XMLNode node, subnode, valueNode;
    XMLNode.Attribute[] attributes;
    
    node = new XMLNode();
    // The root carries a Version attribute of 1.0; load reads only the root's subnodes and ignores
    // its attributes.
    node.setTag("UserProfile");
    attributes = new XMLNode.Attribute[1];
    attributes[0] = new XMLNode.Attribute();
    attributes[0].name = "Version";
    attributes[0].value = "1.0";
    node.setAttributes(attributes);

    // Each pair becomes an element named by its key holding one value node, the shape load reads
    // back into data; Hashtable key order is not fixed, so element order may vary between saves.
    en = data.keys();
    while ( en.hasMoreElements() ) {
      key = (String) en.nextElement();
      subnode = new XMLNode();
      subnode.setTag(key);
      valueNode = new XMLNode();
      valueNode.setValue(get(key));
      subnode.addSubnode(valueNode);
      node.addSubnode(subnode);
    }

    // Sections are written only when present, each in its own toXMLNode layout, which load passes
    // back to the matching constructor.
    if ( ui != null ) {
      node.addSubnode(ui.toXMLNode());
    }
    if (transactionStatementMetadata != null ) {
      node.addSubnode(transactionStatementMetadata.toXMLNode());
    }
    if ( groupTransactionStatementMetadata != null ) {
      node.addSubnode(groupTransactionStatementMetadata.toXMLNode());
    }
    if ( queryStatementMetadata != null ) {
      node.addSubnode(queryStatementMetadata.toXMLNode());
    }
    if ( reportStatementMetadata != null ) {
      node.addSubnode(reportStatementMetadata.toXMLNode());
    }
    if ( adminStatementMetadata != null ) {
      node.addSubnode(adminStatementMetadata.toXMLNode());
    }

    XMLWriter writer = new XMLWriter(node);

    try {
         // The target file comes from the Name entry through profileFile, so a Name with a
         // directory part makes save fail with ICVException.
         File file = profileFile(userProfileDir,get("Name"));
         writer.write(new FileOutputStream(file));
    } catch (IOException err) {
       throw new ICVException("RMIUSerProfileImpl.save: Error",err);
    }

  }

/**
 *  Deletes the UserProfile
 */
  public void delete() throws ICVException, RemoteException {

    try {
      // A false result from File.delete, e.g. for a file that is not there, is turned into an
      // ICVException like any other I/O failure.
      File file = profileFile(userProfileDir,get("Name"));
      if ( !file.delete() ) {
        throw new IOException("Can't delete " + file);
      }
    } catch (IOException err) {
      throw new ICVException("RMIUserProfileImpl.delete: Error",err);
    }

  }

  public UI getUI() throws ICVException, RemoteException {
    return ui;
  }

  /**
   * The setters replace the held section, null included; save leaves out any section that is null.
   */
  public void setUI(UI object) throws ICVException, RemoteException {
    ui = object;
  }

  public TransactionStatementMetadata getTransactionStatementMetadata() throws ICVException, RemoteException {
    return transactionStatementMetadata;
  }

  public void setTransactionStatementMetadata(TransactionStatementMetadata object) throws ICVException, RemoteException {
    transactionStatementMetadata =  object;
  }

  public GroupTransactionStatementMetadata getGroupTransactionStatementMetadata() throws ICVException, RemoteException {
    return groupTransactionStatementMetadata;
  }

  public void setGroupTransactionStatementMetadata(GroupTransactionStatementMetadata object) throws ICVException, RemoteException {
    groupTransactionStatementMetadata =  object;
  }

  public QueryStatementMetadata getQueryStatementMetadata() throws ICVException, RemoteException {
    return queryStatementMetadata;
  }

  public void setQueryStatementMetadata(QueryStatementMetadata object) throws ICVException, RemoteException {
    queryStatementMetadata =  object;
  }

  public ReportStatementMetadata getReportStatementMetadata() throws ICVException, RemoteException {
    return reportStatementMetadata;
  }

  public void setReportStatementMetadata(ReportStatementMetadata object) throws ICVException, RemoteException {
    reportStatementMetadata =  object;
  }

  public AdminStatementMetadata getAdminStatementMetadata() throws ICVException, RemoteException {
    return adminStatementMetadata;
  }

  public void setAdminStatementMetadata(AdminStatementMetadata object) throws ICVException, RemoteException {
    adminStatementMetadata =  object;
  }

  protected void load(File file) throws ICVException, IOException {
    XMLNode root, node[], subnode[];
    int i;
    String key, permission;
    boolean permissionGranted;

    // The whole file is parsed into a tree before any field changes, and only the root's direct
    // subnodes are examined.
    root = (new XMLParser(new FileInputStream(file))).getRoot();
    node = root.getSubnodes();
    for ( i=0; i<node.length; i++ ) {
      key = node[i].getTag();
      // Known section tags build typed objects from their own element; Permission grants access
      // only when it is exactly Yes, so yes or No both deny it. A later element with the same tag
      // replaces an earlier one.
      if ( key.equals("TransactionStatementMetadata")) {
        permission = node[i].getAttribute("Permission");
        permissionGranted = permission.equals("Yes");
        transactionStatementMetadata = new TransactionStatementMetadata(permissionGranted,node[i]);
      } else if ( key.equals("GroupTransactionStatementMetadata")) {
        permission = node[i].getAttribute("Permission");
        permissionGranted = permission.equals("Yes");
        groupTransactionStatementMetadata = new GroupTransactionStatementMetadata(permissionGranted,node[i]);
      } else if ( key.equals("QueryStatementMetadata") ) {
        permission = node[i].getAttribute("Permission");
        permissionGranted = permission.equals("Yes");
        queryStatementMetadata = new QueryStatementMetadata(permissionGranted,node[i]);
      } else if ( key.equals("ReportStatementMetadata") ) {
        permission = node[i].getAttribute("Permission");
        permissionGranted = permission.equals("Yes");        
        reportStatementMetadata = new ReportStatementMetadata(permissionGranted,node[i]);
      } else if ( key.equals("AdminStatementMetadata") ) {
        permission = node[i].getAttribute("Permission");
        permissionGranted = permission.equals("Yes");
        adminStatementMetadata = new AdminStatementMetadata(permissionGranted,node[i]);
      } else if ( key.equals("UI") ) {
        ui = new UI(node[i]);
      } else {
        // Any other tag is kept only when it has exactly one subnode and that subnode is
        // single-valued, the shape save writes for a pair; elements with several children or
        // nested structure are dropped.
        subnode = node[i].getSubnodes();
        if ( subnode != null && subnode.length == 1 ) {
          if ( subnode[0].isSingleValued() ) {
            data.put(key,subnode[0].getValue());
          }
        }
      }
    }
  }
}
