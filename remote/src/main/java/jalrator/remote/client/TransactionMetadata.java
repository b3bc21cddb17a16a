package jalrator.remote.client;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Transaction metadata includes other transactions and field entries defined
 * for a transaction.
 *
 */
public class TransactionMetadata implements Serializable {

/**
 * The metadata entries, keyed by name.
 */
    protected Hashtable data = new Hashtable ();

/**
 * Creates an empty <code>TransactionMetadata</code> instance.
 */
    public TransactionMetadata () { }

/**
 * Creates a new <code>TransactionMetadata</code> instance from a Hashtable.
 *
 * @param a Hastable that is encoding the metadata of the <code>Transaction</code>.
 */
    public TransactionMetadata (Hashtable data) {
        // The given table is used directly, not copied.
        this.data = data;
    }

/**
 * <code>getFieldNames</code> returns an array of String containing the names of the
   fields.
 *
 * @return a <code>String[]</code> of Transaction fields names from Field Entries in Metadata.
 */
    public String[] getFieldNames () {
        // The "FieldNames" entry must hold a String[]; it returns null when absent.
        return (String[]) data.get ("FieldNames");
    }

/**
 * <code>getUpdateTransactions</code> returns an array of String containing the
   names of the update Transactions.
 *
 * @return a <code>String[]</code> of bound Transaction names from Metadata.
 */
    public String[] getUpdateTransactions () {
        // The "UpdateTransactions" entry must hold a String[]; it returns null when absent.
        return (String[]) data.get ("UpdateTransactions");
    }
}
