/*
 * Client-side Connection that forwards statement operations over RMI to a per-user server session
 * held in icvRemote. Each create method asks the server for a remote statement, wraps it in a new
 * client statement bound to this connection, and records the pair in the statements table. Later
 * calls such as set, execute or getReport look the wrapper up there, forward to its remote peer
 * and wrap failures in ICVException. A single admin statement is tracked outside the table, and
 * its identity gates the user-profile operations. The object is exported on construction so the
 * server can call update on it.
 */
package jalrator.remote.rmi;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import jalrator.remote.client.AdminStatement;
import jalrator.remote.client.AdminStatementMetadata;
import jalrator.remote.client.Connection;
import jalrator.remote.client.GroupTransactionStatement;
import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.client.QueryStatement;
import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.RawTransactionStatement;
import jalrator.remote.client.ReportStatement;
import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.client.SimpleTransactionStatement;
import jalrator.remote.client.Statement;
import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionStatement;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.client.UserProfile;
import jalrator.remote.util.ICVException;

public class RMIConnection extends UnicastRemoteObject implements Connection, RMIObserver {
    /**
     * Server-side session obtained after authentication; every remote statement and every
     * user-profile operation is requested through it.
     */
    private ICVRemote icvRemote;
    /**
     * Maps each client statement handed out by this connection to its remote peer. Entries are
     * added by the create methods and by getTransactionStatements, and removed by
     * disconnect(Statement). An unknown statement yields null, so the forwarding call in set, get,
     * execute and disconnect fails and is reported as an ICVException.
     */
    private Hashtable statements;
    /**
     * Fetched once at construction; the metadata getters read from this object rather than asking
     * the server again.
     */
    private UserProfile userProfile;
    /**
     * The admin statement returned by the latest successful createAdminStatement; the admin
     * operations compare callers against it by identity.
     */
    private AdminStatement adminStatement;
    /**
     * Remote peer of adminStatement, kept outside the statements table.
     */
    private RMIAdminStatement rmiAdminStatement;

    /**
     * The UnicastRemoteObject super constructor exports this object before the body runs, so it
     * can already be passed to the server as an RMIObserver. A failure to fetch the profile aborts
     * construction.
     */
    public RMIConnection(ICVRemote icvRemote) throws ICVException, RemoteException {
	this.icvRemote = icvRemote;
	statements = new Hashtable();
	userProfile = this.icvRemote.getUserProfile();
    }

    /**
     * Passes this connection to the server so the remote statement can report back through update.
     * The client wrapper is created and registered only after the remote call succeeds, so a
     * failed call leaves the table unchanged.
     */
    public TransactionStatement createTransactionStatement() throws ICVException {
	RMITransactionStatement rmiTransactionStatement = null;

	try {
	    rmiTransactionStatement = icvRemote.createRMITransactionStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createTransactionStatement: ", e);
	}

	TransactionStatement transactionStatement = new TransactionStatement(this);
	statements.put(transactionStatement, rmiTransactionStatement);

	return transactionStatement;
    }

    /**
     * Same create-then-register order as createTransactionStatement, here for simple transaction
     * statements.
     */
    public SimpleTransactionStatement createSimpleTransactionStatement() throws ICVException {
	RMISimpleTransactionStatement rmiSimpleTransactionStatement = null;

	try {
	    rmiSimpleTransactionStatement = icvRemote.createRMISimpleTransactionStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createSimpleTransactionStatement: ", e);
	}

	SimpleTransactionStatement simpleTransactionStatement = new SimpleTransactionStatement(this);
	statements.put(simpleTransactionStatement, rmiSimpleTransactionStatement);

	return simpleTransactionStatement;
    }

    public RawTransactionStatement createRawTransactionStatement() throws ICVException {
	RMIRawTransactionStatement rmiRawTransactionStatement = null;

	try {
	    rmiRawTransactionStatement = icvRemote.createRMIRawTransactionStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createRawTransactionStatement: ", e);
	}

	RawTransactionStatement rawTransactionStatement = new RawTransactionStatement(this);
	statements.put(rawTransactionStatement, rmiRawTransactionStatement);

	return rawTransactionStatement;
    }

    /**
     * Registered like the others; its members are later mapped to client wrappers by
     * getTransactionStatements.
     */
    public GroupTransactionStatement createGroupTransactionStatement() throws ICVException {
	RMIGroupTransactionStatement rmiGroupTransactionStatement = null;

	try {
	    rmiGroupTransactionStatement = icvRemote.createRMIGroupTransactionStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createGroupTransactionStatement: ", e);
	}

	GroupTransactionStatement groupTransactionStatement = new GroupTransactionStatement(this);
	statements.put(groupTransactionStatement, rmiGroupTransactionStatement);

	return groupTransactionStatement;
    }

    public QueryStatement createQueryStatement() throws ICVException {
	RMIQueryStatement rmiQueryStatement = null;

	try {
	    rmiQueryStatement = icvRemote.createRMIQueryStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createQueryStatement: ", e);
	}

	QueryStatement queryStatement = new QueryStatement(this);
	statements.put(queryStatement, rmiQueryStatement);

	return queryStatement;
    }

    public ReportStatement createReportStatement() throws ICVException {
	RMIReportStatement rmiReportStatement = null;

	try {
	    rmiReportStatement = icvRemote.createRMIReportStatement(this);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createReportStatement: ", e);
	}

	ReportStatement reportStatement = new ReportStatement(this);
	statements.put(reportStatement, rmiReportStatement);

	return reportStatement;
    }

    /**
     * Synchronized with disconnect(AdminStatement) so the in-use check and the assignment of the
     * admin pair do not interleave. A second call while both fields are set is refused; once
     * disconnect clears them, a new admin statement can be created. Unlike the other statements,
     * this one is not given the connection as observer and is not stored in the table.
     */
    public synchronized AdminStatement createAdminStatement() throws ICVException {
	if(rmiAdminStatement != null && adminStatement != null)
	    throw new ICVException("RMIConnection.createAdminStatement: In use");

	try {
	    adminStatement = new AdminStatement(this);
	    rmiAdminStatement = icvRemote.createRMIAdminStatement();
	} catch (Exception e) {
	    throw new ICVException("RMICOnnection.createAdminStatement: Error", e);
	}

	// A null from the server is reported as a failure rather than returned.
	if(rmiAdminStatement == null)
	    throw new ICVException("RMIConnection.createAdminStatement: Failed");

	return adminStatement;
    }

    public UserProfile getUserProfile() throws ICVException {
	return userProfile;
    }

    /**
     * Looks up the remote peer in the table and forwards to it. Any exception, including a
     * RemoteException or the failure caused by an unknown statement, is wrapped in ICVException;
     * get, execute and executeWithoutBlocking follow the same pattern.
     */
    public void set(Statement statement, String key, String value) throws ICVException {
	try {
	    ((RMIStatement)statements.get(statement)).set(key, value);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.set: Error", e);
	}
    }

    public String get(Statement statement, String key) throws ICVException {
	try {
	    return ((RMIStatement)statements.get(statement)).get(key);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.get: Error", e);
	}
    }

    public void reconnect(Statement statement, String token) throws ICVException {
	throw new ICVException("Not implemented yet");
    }

    public void execute(Statement statement) throws ICVException {
	try {
	    ((RMIStatement)statements.get(statement)).execute();
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.execute: Error", e);
	}
    }

    public void executeWithoutBlocking(Statement statement) throws ICVException {
	try {
	    ((RMIStatement)statements.get(statement)).executeWithoutBlocking();
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.executeWithoutBlocking: Error", e);
	}
    }

    /**
     * The entry is removed before the remote disconnect, so even if that remote call fails the
     * statement can no longer be used through this connection.
     */
    public void disconnect(Statement statement) throws ICVException {
	try {
	    RMIStatement rmiStatement = (RMIStatement) statements.get(statement);
	    statements.remove(statement);
	    rmiStatement.disconnect();
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.disconnect: Error", e);
	}
    }

    /**
     * Only the current admin statement, compared by identity, may disconnect. this.adminStatement
     * is cleared before the remote call. Because createAdminStatement refuses only when both
     * fields are set, it accepts a new request even after a failed remote disconnect.
     */
    public synchronized void disconnect(AdminStatement adminStatement) throws ICVException {
	if(adminStatement != this.adminStatement)
	    throw new ICVException("RMIConnection.disconnect: Access denied");

	try {
	    this.adminStatement = null;
	    rmiAdminStatement.disconnect();
	    rmiAdminStatement = null;
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.disconnect: Error", e);
	}
    }

    /**
     * The metadata getters answer from the profile cached at construction without contacting the
     * server.
     */
    public TransactionStatementMetadata getTransactionStatementMetadata() throws ICVException {
	return userProfile.getTransactionStatementMetadata();
    }

    public GroupTransactionStatementMetadata getGroupTransactionStatementMetadata() throws ICVException {
	return userProfile.getGroupTransactionStatementMetadata();
    }

    public QueryStatementMetadata getQueryStatementMetadata() throws ICVException {
	return userProfile.getQueryStatementMetadata();
    }

    public ReportStatementMetadata getReportStatementMetadata() throws ICVException {
	return userProfile.getReportStatementMetadata();
    }

    public AdminStatementMetadata getAdminStatementMetadata() throws ICVException {
	return userProfile.getAdminStatementMetadata();
    }

    /**
     * Only RemoteException is wrapped here; an ICVException from the remote side passes through as
     * declared. getQueryResult, getReport and getFullReport behave the same way.
     */
    public void convertFrom(TransactionStatement transactionStatement, Transaction transaction) throws ICVException {
	try {
	    ((RMITransactionStatement)statements.get(transactionStatement)).convertFrom(transaction);
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.convertFrom: Error", e);
	}
    }

    /**
     * Turns the group's remote members into client wrappers. A wrapper already registered for the
     * same remote peer is reused, so each peer maps to one wrapper. Example: for a group of three
     * remote statements, one of which came from createTransactionStatement, the result holds that
     * earlier wrapper plus two new ones, and the table grows by two entries.
     */
    public TransactionStatement[] getTransactionStatements(GroupTransactionStatement groupTransactionStatement) throws ICVException {
	try {
	    RMIGroupTransactionStatement rmiGroupTransactionStatement = (RMIGroupTransactionStatement) statements.get(groupTransactionStatement);
	    RMITransactionStatement[] rmiTransactionStatements = rmiGroupTransactionStatement.getRMITransactionStatements();
	    TransactionStatement[] transactionStatements = new TransactionStatement[rmiTransactionStatements.length];

	    for(int i = 0; i < transactionStatements.length; i++) {
		// Scans the whole table once per member, so the cost grows with the member count times the
		// number of registered statements.
		TransactionStatement ts = findTransactionStatement(rmiTransactionStatements[i]);
		if(ts == null) {
		    ts = new TransactionStatement(this);
		    statements.put(ts, rmiTransactionStatements[i]);
		}
		transactionStatements[i] = ts;
	    }

	    return transactionStatements;
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.addTransactionStatement: Error", e);
	}
    }

    /**
     * Both arguments are resolved through the table, and the remote group receives the remote peer
     * of tr, not the client wrapper.
     */
    public void addTransactionStatement(GroupTransactionStatement groupTransactionStatement, TransactionStatement tr) throws ICVException {
	try {
	    ((RMIGroupTransactionStatement)statements.get(groupTransactionStatement)).addRMITransactionStatement((RMITransactionStatement)statements.get(tr));
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.addTransactionStatement: Error", e);
	}
    }

    public Transaction[] getQueryResult(QueryStatement queryStatement) throws ICVException {
	try {
	    return ((RMIQueryStatement)statements.get(queryStatement)).getQueryResult();
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.getQueryResult: Error", e);
	}
    }

    /**
     * Wraps the remote stream so callers read it as an ordinary InputStream; each read on it is a
     * separate remote call.
     */
    public InputStream getReport(ReportStatement reportStatement) throws ICVException {
	try {
	    RMIReportStatement rmiReportStatement = (RMIReportStatement) statements.get(reportStatement);
	    return new ReportInputStream(rmiReportStatement.getReport());
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.getReport: Error", e);
	}
    }

    public String getFullReport(ReportStatement reportStatement) throws ICVException {
	try {
	    return ((RMIReportStatement) statements.get(reportStatement)).getFullReport();
	} catch (RemoteException e) {
	    throw new ICVException("RMIConnection.getFullReport: Error", e);
	}
    }

    /**
     * Each admin operation first checks by identity that the caller passes the current admin
     * statement. A stale one kept from before a disconnect no longer matches and is refused.
     */
    public UserProfile[] getUserProfiles(AdminStatement adminStatement) throws ICVException {
	UserProfile[] userProfiles = null;

	if(adminStatement != this.adminStatement)
	    throw new ICVException("RMIConnection.getUserProfiles: Access denied");

	try {
	    userProfiles = icvRemote.getUserProfiles();
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.getUserProfiles: ", e);
	}

	return userProfiles;
    }

    public UserProfile createUserProfile(AdminStatement adminStatement) throws ICVException {
	UserProfile newUserProfile = null;

	if(adminStatement != this.adminStatement)
	    throw new ICVException("RMIConnection.getUserProfiles: Access denied");

	try {
	    newUserProfile = icvRemote.createUserProfile();
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.createUserProfile: ", e);
	}

	return newUserProfile;
    }

    public void saveUserProfile(AdminStatement adminStatement, UserProfile userProfile) throws ICVException {
	if(adminStatement != this.adminStatement)
	    throw new ICVException("RMIConnection.getUserProfiles: Access denied");

	try {
	    icvRemote.saveUserProfile(userProfile);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.saveUserProfile: Error", e);
	}
    }

    public void deleteUserProfile(AdminStatement adminStatement, UserProfile userProfile) throws ICVException {
	if(adminStatement != this.adminStatement)
	    throw new ICVException("RMIConnection.getUserProfiles: Access denied");

	try {
	    icvRemote.deleteUserProfile(userProfile);
	} catch (Exception e) {
	    throw new ICVException("RMIConnection.set: Error", e);
	}
    }

    public void update(RMIStatement statement, Object argument) throws ICVException, RemoteException {
	// Notifications from the server are ignored.
    }

    /**
     * Returns the key whose remote peer equals the given one, skipping keys of other statement
     * types; for RMI stubs, equals compares remote references. Returns null when no wrapper exists
     * yet.
     */
    private TransactionStatement findTransactionStatement(RMITransactionStatement rmiTransactionStatement) {
	for(Enumeration e = statements.keys(); e.hasMoreElements();) {
	    Object tr = e.nextElement();
	    if(!(tr instanceof TransactionStatement))
		continue;
	    if(rmiTransactionStatement.equals(statements.get(tr)))
		return (TransactionStatement) tr;
	}

	return null;
    }
}
