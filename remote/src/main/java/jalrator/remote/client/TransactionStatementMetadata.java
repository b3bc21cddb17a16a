/*
 * Parses the Transaction children of a metadata node into one configuration per transaction type
 * and answers lookups on them. The constructor walks each Transaction node, copying all its
 * attributes and turning its Input, Output and Update children into field arrays and a list of
 * update transaction names. It then files the result under the Type attribute. Every query method
 * looks a type up in that table, and getAvailableTransactionTypes also filters on the Permission
 * attribute. The source node is kept, so toXMLNode hands back exactly what was read.
 */
package jalrator.remote.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalrator.remote.util.Metadata;
import jalrator.remote.util.xml.XMLNode;

public class TransactionStatementMetadata extends Metadata {
    /**
     * Maps each transaction Type string to its TransactionConfiguration; a second Transaction with
     * the same Type replaces the first, because put overwrites.
     */
    protected Hashtable transactionData;
    /** The node this metadata was read from; toXMLNode gives it back. */
    protected XMLNode xmlNode;

    /**
     * Leaves the table empty and xmlNode null, so every lookup finds no type.
     */
    public TransactionStatementMetadata() {
        transactionData = new Hashtable();
    }

    public TransactionStatementMetadata(boolean isPermitted, XMLNode node) {
        super(isPermitted);
        transactionData = new Hashtable();
        xmlNode = node;
        // A node with no Transaction children gives an empty table but still keeps xmlNode for
        // toXMLNode.
        XMLNode[] transactions = node.getSubnodes("Transaction");
        if (transactions == null)
            return;
        for (int i = 0; i < transactions.length; i++) {
            TransactionConfiguration config = new TransactionConfiguration();
            config.type = transactions[i].getAttribute("Type");
            // Every attribute, Type and Permission included, lands in attributes, which is what
            // getAttribute and the Permission filter read.
            String[] attrs = transactions[i].getAttributeNames();
            for (int j = 0; j < attrs.length; j++)
                config.attributes.put(attrs[j], transactions[i].getAttribute(attrs[j]));
            XMLNode[] inputNodes = transactions[i].getSubnodes("Input");
            if (inputNodes != null) {
                // When a transaction has no Input children, inputs stays null rather than becoming
                // an empty array; outputs and updates behave the same way.
                config.inputs = new InputField[inputNodes.length];
                for (int j = 0; j < config.inputs.length; j++) {
                    config.inputs[j] = new InputField();
                    config.inputs[j].type = inputNodes[j].getAttribute("Type");
                    config.inputs[j].name = inputNodes[j].getAttribute("Name");
                    config.inputs[j].optional = inputNodes[j].getAttribute("Optional");
                    config.inputs[j].format = inputNodes[j].getAttribute("Format");
                    config.inputs[j].length = inputNodes[j].getAttribute("Length");
                    config.inputs[j].values = inputNodes[j].getAttribute("Values");
                }
            }
            XMLNode[] outputNodes = transactions[i].getSubnodes("Output");
            if (outputNodes != null) {
                config.outputs = new OutputField[outputNodes.length];
                for (int j = 0; j < config.outputs.length; j++) {
                    config.outputs[j] = new OutputField();
                    config.outputs[j].type = outputNodes[j].getAttribute("Type");
                    config.outputs[j].name = outputNodes[j].getAttribute("Name");
                    config.outputs[j].format = outputNodes[j].getAttribute("Format");
                    config.outputs[j].length = outputNodes[j].getAttribute("Length");
                    config.outputs[j].values = outputNodes[j].getAttribute("Values");
                }
            }
            XMLNode[] updateNodes = transactions[i].getSubnodes("Update");
            if (updateNodes != null) {
                // each Update node holds the name of a transaction as its single value
                Vector v = new Vector();
                for (int j = 0; j < updateNodes.length; j++) {
                    // Only the first child of each Update is read, and an Update whose first child
                    // is not single-valued is skipped, so updates can be shorter than the number
                    // of Update nodes.
                    XMLNode[] subs = updateNodes[j].getSubnodes();
                    if (subs != null && subs[0].isSingleValued())
                        v.addElement(subs[0].getValue());
                }
                config.updates = new String[v.size()];
                v.copyInto(config.updates);
            }
            // If getAttribute yields null for Type, this put throws NullPointerException, since
            // Hashtable rejects null keys.
            transactionData.put(config.type, config);
        }
    }

    /**
     * Returns the types whose Permission attribute is exactly "Yes", case-sensitive, in Hashtable
     * enumeration order rather than document order; with none, an empty array.
     */
    public String[] getAvailableTransactionTypes() {
        Enumeration keys = transactionData.keys();
        Vector v = new Vector();
        while (keys.hasMoreElements()) {
            TransactionConfiguration config = (TransactionConfiguration) transactionData.get(keys.nextElement());
            if ("Yes".equals(config.attributes.get("Permission")))
                v.addElement(config.type);
        }
        String[] types = new String[v.size()];
        v.copyInto(types);
        return types;
    }

    /**
     * Returns null for an unknown type but "" for a known type lacking the attribute, so callers
     * can tell the two apart.
     */
    public String getAttribute(String type, String attribute) {
        TransactionConfiguration config = (TransactionConfiguration) transactionData.get(type);
        if (config != null) {
            String s = (String) config.attributes.get(attribute);
            if (s == null)
                s = "";
            return s;
        } else
            return null;
    }

    /**
     * Returns the stored array itself, not a copy; null means either an unknown type or a
     * transaction with no Input children.
     */
    public InputField[] getInputFields(String type) {
        TransactionConfiguration config = (TransactionConfiguration) transactionData.get(type);
        if (config != null)
            return config.inputs;
        else
            return null;
    }

    public OutputField[] getOutputFields(String type) {
        TransactionConfiguration config = (TransactionConfiguration) transactionData.get(type);
        if (config != null)
            return config.outputs;
        else
            return null;
    }

    /**
     * Same lookup as getInputFields: the stored array, or null for an unknown type or a
     * transaction with no Update children.
     */
    public String[] getUpdateTransactions(String type) {
        TransactionConfiguration config = (TransactionConfiguration) transactionData.get(type);
        if (config != null)
            return config.updates;
        else
            return null;
    }

    /**
     * Holds one parsed Transaction node; its public fields are filled in directly by the outer
     * constructor.
     */
    class TransactionConfiguration implements Serializable {
        public String type;
        public Hashtable attributes = new Hashtable();
        public InputField[] inputs;
        public OutputField[] outputs;
        public String[] updates;
    }

    /** Returns the node this metadata was read from; null when it was made with no data. */
    public XMLNode toXMLNode() {
        return xmlNode;
    }
}
