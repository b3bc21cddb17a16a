/*
 * Remote raw transaction statement; adds nothing beyond the common RMIStatement operations.
 */
package jalrator.remote.rmi;

public interface RMIRawTransactionStatement extends RMIStatement {
}
