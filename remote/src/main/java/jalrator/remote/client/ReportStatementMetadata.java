package jalrator.remote.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalrator.remote.util.Metadata;
import jalrator.remote.util.xml.XMLNode;

/**
 * <code>ReportStatementMetadata</code> is used to handle permission
 * and other report metadata.
 *
 */
public class ReportStatementMetadata extends Metadata {
    /**
     * Maps each report type to its ReportConfiguration; a duplicate Type replaces the earlier
     * entry.
     */
    protected Hashtable reportData = new Hashtable ();
    /**
     * The node this metadata was read from; toXMLNode gives it back.
     */
    protected XMLNode xmlNode;

/**
 * Creates a new empty <code>ReportStatementMetadata</code> instance.
 */
    public ReportStatementMetadata () { }

/**
 * Returns a ReportStatementMetadata with its permission.
 *
 * @param a <code>boolean</code> value
 * @param an <code>XMLNode</code> value
 */
    public ReportStatementMetadata (boolean isPermitted, XMLNode xmlNode) {
    	super (isPermitted);
    	this.xmlNode = xmlNode;

        // Each "Report" subnode becomes one configuration keyed by its Type attribute.
        XMLNode[] reports = xmlNode.getSubnodes ("Report");

        if (reports == null)
            return;

        for (int i = 0; i < reports.length; i++) {
            ReportConfiguration rConfig = new ReportConfiguration ();
            rConfig.type = reports[i].getAttribute("Type");

            String[] attrs = reports[i].getAttributeNames ();
            // All attributes are copied, including Type and Permission.
            for (int j = 0; j < attrs.length; j++)
                rConfig.attributes.put (attrs[j], reports[i].getAttribute (attrs[j]));

            XMLNode[] inputNodes = reports[i].getSubnodes ("Input");
            // Without Input subnodes, inputs stays null.
            if (inputNodes != null) {
                rConfig.inputs = new InputField[inputNodes.length];
                for (int j = 0; j < rConfig.inputs.length; j++) {
			        rConfig.inputs[j] = new InputField ();
			        rConfig.inputs[j].type		= inputNodes[j].getAttribute ("Type");
			        rConfig.inputs[j].name		= inputNodes[j].getAttribute ("Name");
			        rConfig.inputs[j].optional	= inputNodes[j].getAttribute ("Optional");
			        rConfig.inputs[j].format	= inputNodes[j].getAttribute ("Format");
			        rConfig.inputs[j].length	= inputNodes[j].getAttribute ("Length");
			        rConfig.inputs[j].values	= inputNodes[j].getAttribute ("Values");
                }
            }

            XMLNode[] groupNodes = reports[i].getSubnodes ("Group");
            // Without Group subnodes, groups stays null.
            if (groupNodes != null) {
			    rConfig.groups = new InputGroup[groupNodes.length];
			    for (int j = 0; j < rConfig.groups.length; j++) {
			        rConfig.groups[j] = new InputGroup ();
			        rConfig.groups[j].type = groupNodes[j].getAttribute ("Type");
			        rConfig.groups[j].name = groupNodes[j].getAttribute ("Name");

			        XMLNode[] subInputNodes = groupNodes[j].getSubnodes ("Input");
			        // A group without Input subnodes keeps a null inputs array.
			        if (subInputNodes != null) {
			            rConfig.groups[j].inputs = new InputField[subInputNodes.length];

			            for (int k = 0; k < rConfig.groups[j].inputs.length; k++) {
			                rConfig.groups[j].inputs[k] = new InputField ();
			                rConfig.groups[j].inputs[k].type		= subInputNodes[k].getAttribute ("Type");
			                rConfig.groups[j].inputs[k].name		= subInputNodes[k].getAttribute ("Name");
			                rConfig.groups[j].inputs[k].optional	= subInputNodes[k].getAttribute ("Optional");
			                rConfig.groups[j].inputs[k].format		= subInputNodes[k].getAttribute ("Format");
			                rConfig.groups[j].inputs[k].length		= subInputNodes[k].getAttribute ("Length");
			                rConfig.groups[j].inputs[k].values		= subInputNodes[k].getAttribute ("Values");
			            }
			        }
			    }
			}

            // A report missing the Type attribute gives a null key, which Hashtable rejects with
            // an exception.
            reportData.put (rConfig.type, rConfig);
        }
    }

/**
 * <code>toXMLNode</code> returns the node this metadata was read from.
 *
 * @return the XML node, or null when the metadata was made with no data
 */
	public XMLNode toXMLNode () { return xmlNode; }

/**
 * <code>getAvailableReportTypes</code> returns an string array with the available report
 * types
 *
 * @return a <code>String[]</code> value
 */
    public String[] getAvailableReportTypes () {
        // The resulting order is unspecified because it follows Hashtable key enumeration.
        Enumeration eTypes = reportData.keys ();
        Vector vTypes = new Vector ();

        while (eTypes.hasMoreElements ()) {
            ReportConfiguration c = (ReportConfiguration) reportData.get (eTypes.nextElement ());
            // Only reports with Permission exactly "Yes" are listed; a missing Permission
            // attribute throws a NullPointerException.
            if (c.attributes.get ("Permission").equals ("Yes"))
                vTypes.addElement (c.type);
        }

        String[] types = new String[vTypes.size ()];
        vTypes.copyInto (types);
        return types;
    }

/**
 * <code>getAttribute</code> returns the Attributes for a specific report type
 *
 * @param a <code>String</code> value
 * @param a <code>String</code> value
 * @return a <code>String</code> value
 */
    public String getAttribute (String type, String attr) {
        // Returns null for an unknown type, "" for a missing attribute, otherwise the value.
        ReportConfiguration rConfig = (ReportConfiguration) reportData.get (type);

        if (rConfig != null) {
            String ret = (String) rConfig.attributes.get (attr);
            return (ret == null) ? "" : ret;
        }

        return null;
    }

/**
 * <code>getInputFields</code> returns the <code>InputField</code>s required for
 * a specific report type
 *
 * @param a <code>String</code> value
 * @return a <code>InputField[]</code> value
 */
    public InputField[] getInputFields (String type) {
        // Returns null for an unknown type or when the report has no inputs.
        ReportConfiguration rConfig = (ReportConfiguration) reportData.get (type);

        if (rConfig != null)
            return rConfig.inputs;

        return null;
    }

/**
 * <code>getInputGroups</code> returns the <code>InputGroups</code>s for
 * a specific report type
 *
 * @param a <code>String</code> value
 * @return a <code>InputGroup[]</code> value
 */
    public InputGroup[] getInputGroups (String type) {
        // Returns null for an unknown type or when the report has no groups.
        ReportConfiguration rConfig = (ReportConfiguration) reportData.get (type);

        if (rConfig != null)
            return rConfig.groups;

        return null;
    }

    /**
     * Parsed form of one "Report" node.
     */
    class ReportConfiguration implements Serializable {

        public String type;
        public Hashtable attributes = new Hashtable ();
        public InputField[] inputs;
        public InputGroup[] groups;
    }

    class ReportGroup implements Serializable {

        public String type;
        public Hashtable attributes = new Hashtable ();
        public InputField[] inputs;
    }
}
