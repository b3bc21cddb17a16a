package jalrator.remote.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalrator.remote.util.Metadata;
import jalrator.remote.util.xml.XMLNode;

/**
 *
 * <code>QueryStatementMetadata</code> is used to handle permission
 * and other <code>Query</code> metadata.
 *
 */
public class QueryStatementMetadata extends Metadata {
    /**
     * Maps each query type name to its QueryConfiguration; a later Query with the same Type
     * replaces an earlier one.
     */
    protected Hashtable queryData = new Hashtable ();
    /**
     * The node this metadata was read from; toXMLNode gives it back.
     */
    protected XMLNode xmlNode;

/**
 * Creates an empty <code>QueryStatementMetadata</code> instance.
 */
    public QueryStatementMetadata () { }

/**
 * Returns a <code>QueryStatementMetadata</code> instance with its permission.
 *
 * @param a <code>boolean</code> value
 * @param an <code>XMLNode</code> value
 */
    public QueryStatementMetadata (boolean isPermitted, XMLNode xmlNode) {
    	super (isPermitted);
    	this.xmlNode = xmlNode;

        // Each "Query" subnode becomes one configuration keyed by its Type attribute.
        XMLNode[] queries = xmlNode.getSubnodes ("Query");

        if (queries == null)
            return;

        for (int i = 0; i < queries.length; i++) {
            QueryConfiguration qConfig = new QueryConfiguration ();
            qConfig.type = queries[i].getAttribute("Type");
            
            String[] attrs = queries[i].getAttributeNames ();
            // Every attribute is copied, including Type and Permission, so getAttribute can return
            // any of them.
            for (int j = 0; j < attrs.length; j++)
                qConfig.attributes.put (attrs[j], queries[i].getAttribute (attrs[j]));

            XMLNode[] inputNodes = queries[i].getSubnodes ("Input");
            // Without Input subnodes, inputs stays null rather than an empty array.
            if (inputNodes != null) {
                qConfig.inputs = new InputField[inputNodes.length];
                for (int j = 0; j < qConfig.inputs.length; j++) {
			        qConfig.inputs[j] = new InputField ();
			        qConfig.inputs[j].type		= inputNodes[j].getAttribute ("Type");
			        qConfig.inputs[j].name		= inputNodes[j].getAttribute ("Name");
			        qConfig.inputs[j].optional	= inputNodes[j].getAttribute ("Optional");
			        qConfig.inputs[j].format	= inputNodes[j].getAttribute ("Format");
			        qConfig.inputs[j].length	= inputNodes[j].getAttribute ("Length");
			        qConfig.inputs[j].values	= inputNodes[j].getAttribute ("Values");
                }
            }

            XMLNode[] groupNodes = queries[i].getSubnodes ("Group");
            // Without Group subnodes, groups stays null.
            if (groupNodes != null) {
			    qConfig.groups = new InputGroup[groupNodes.length];
			    for (int j = 0; j < qConfig.groups.length; j++) {
			        qConfig.groups[j] = new InputGroup ();
			        qConfig.groups[j].type = groupNodes[j].getAttribute ("Type");
			        qConfig.groups[j].name = groupNodes[j].getAttribute ("Name");

			        XMLNode[] subInputNodes = groupNodes[j].getSubnodes ("Input");
			        // A group without Input subnodes keeps a null inputs array.
			        if (subInputNodes != null) {
			            qConfig.groups[j].inputs = new InputField[subInputNodes.length];

			            for (int k = 0; k < qConfig.groups[j].inputs.length; k++) {
			                qConfig.groups[j].inputs[k] = new InputField ();
			                qConfig.groups[j].inputs[k].type		= subInputNodes[k].getAttribute ("Type");
			                qConfig.groups[j].inputs[k].name		= subInputNodes[k].getAttribute ("Name");
			                qConfig.groups[j].inputs[k].optional	= subInputNodes[k].getAttribute ("Optional");
			                qConfig.groups[j].inputs[k].format		= subInputNodes[k].getAttribute ("Format");
			                qConfig.groups[j].inputs[k].length		= subInputNodes[k].getAttribute ("Length");
			                qConfig.groups[j].inputs[k].values		= subInputNodes[k].getAttribute ("Values");
			            }
			        }
			    }
			}

            // A query with no Type attribute is stored under a null key, which Hashtable rejects
            // with an exception.
            queryData.put (qConfig.type, qConfig);
        }
    }

/**
 * <code>toXMLNode</code> returns the node this metadata was read from.
 *
 * @return the XML node, or null when the metadata was made with no data
 */
	public XMLNode toXMLNode () { return xmlNode; }

/**
 * <code>getAvailableQueryTypes</code> returns the available query types.
 *
 * @return a <code>String[]</code> value
 */
    public String[] getAvailableQueryTypes () {
        // Hashtable key order is unspecified, so the returned types come in no particular order.
        Enumeration eTypes = queryData.keys ();
        Vector vTypes = new Vector ();

        while (eTypes.hasMoreElements ()) {
            QueryConfiguration c = (QueryConfiguration) queryData.get (eTypes.nextElement ());
            // Only queries whose Permission attribute is exactly "Yes" are listed; a query without
            // a Permission attribute causes a NullPointerException here.
            if (c.attributes.get ("Permission").equals ("Yes"))
                vTypes.addElement (c.type);
        }

        String[] types = new String[vTypes.size ()];
        vTypes.copyInto (types);
        return types;
    }

/**
 * <code>getAttribute</code> returns the attribute data for a particular query.
 *
 * @param a <code>String</code> value
 * @param a <code>String</code> value
 * @return a <code>String</code> value
 */
    public String getAttribute (String type, String attr) {
        // Three outcomes: null for an unknown type, "" for a known type without that attribute,
        // otherwise the value.
        QueryConfiguration qConfig = (QueryConfiguration) queryData.get (type);

        if (qConfig != null) {
            String ret = (String) qConfig.attributes.get (attr);
            return (ret == null) ? "" : ret;
        } 

        return null;
    }

/**
 * <code>getInputFields</code> returns the <code>Input</code>s for a particular query.
 *
 * @param a <code>String</code> value
 * @return a <code>InputField[]</code> value
 */
    public InputField[] getInputFields (String type) {
        // Returns null both for an unknown type and for a known type without inputs.
        QueryConfiguration qConfig = (QueryConfiguration) queryData.get (type);
    
        if (qConfig != null)
            return qConfig.inputs;

        return null;
    }

/**
 * <code>getInputGroups</code> returns the <code>Input</code> groups that can be added
   for a particular query.
 *
 * @param a <code>String</code> value
 * @return a <code>InputGroup[]</code> value
 */
    public InputGroup[] getInputGroups (String type) {
        // Returns null both for an unknown type and for a known type without groups.
        QueryConfiguration qConfig = (QueryConfiguration) queryData.get (type);
            
        if (qConfig != null)
            return qConfig.groups;

        return null;
    }

    /**
     * Parsed form of one "Query" node; attributes maps attribute names to their string values.
     */
    class QueryConfiguration implements Serializable {

        public String type;
        public Hashtable attributes = new Hashtable ();
        public InputField[] inputs;
        public InputGroup[] groups;
    }

    class QueryGroup implements Serializable {

        public String type;
        public Hashtable attributes = new Hashtable ();
        public InputField[] inputs;
    }
}
