/*
 * The constructor ignores its pathname, and getRMIStatement returns null for every batch id.
 */
package jalrator.remote.rmi.ra;

import jalrator.remote.rmi.RMIStatement;

public class TransactionDatabase {

public TransactionDatabase(String pathname) {
}

public RMIStatement getRMIStatement(String batch_id) {
	return null;
}
}
