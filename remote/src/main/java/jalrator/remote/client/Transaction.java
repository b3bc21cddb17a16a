package jalrator.remote.client;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The result of a <code>Query</code> or the input for a <code>TransactionStatement</code>.
 * The key-value pairs of a transaction that are sent to the transaction host
 * or contained in the transaction host's answer.
 *
 */
public class Transaction implements Serializable {
    /**
     * Keys and values are expected to be strings; get casts every value to String.
     */
    protected Hashtable data = new Hashtable ();
    /**
     * Stays null until setMetadata is called.
     */
    protected TransactionMetadata metadata = null;

/**
 * Creates a new empty <code>Transaction</code> instance.
 */
    public Transaction () { }

    public void setData (Hashtable data) {
        // The given table is used directly, not copied, so later changes through either reference
        // are shared.
        this.data = data;
    }

/**
 * <code>setMetadata</code> sets the <code>Metadata</code> for a specific transaction.
 *
 * @param a TransactionMetadata value
 */
    public void setMetadata (TransactionMetadata metadata) {
        this.metadata = metadata;
    }

/**
 * <code>getMetadata</code> returns the metadata associated with the transaction;
   <code>setMetadata</code> has to be called before this method can be used.
 *
 * @return a <code>TransactionMetadata</code> value
 */
    public TransactionMetadata getMetadata () {
        return metadata;
    }

/**
 * <code>get</code> obtains a <code>Transaction</code> value.
 *
 * @param key a <code>String</code> value
 * @return a <code>String</code> value for Key-Value pair
 */
    public String get (String key) {
        // Returns null when the key is absent; a non-String value causes a ClassCastException.
        return (String) data.get (key);
    }

/**
 * <code>set</code> sets a <code>Transaction</code> key with a value.
 *
 * @param a <code>String</code> value for the key
 * @param value a <code>String</code> value to be assigned to this key
 */
    public void set (String key, String value) {
        // A null key or value throws, because Hashtable rejects nulls.
        data.put (key, value);
    }
}
