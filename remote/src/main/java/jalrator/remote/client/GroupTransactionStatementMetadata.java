package jalrator.remote.client;

import jalrator.remote.util.Metadata;
import jalrator.remote.util.xml.XMLNode;

/**
 * <code>GroupTransactionStatementMetadata</code> extends <code>Metadata</code> to allow the client
 * to obtain group size constraints from the server.  The only metadata supported
 * for Group transactions is the maximum size of a group.
 */
public class GroupTransactionStatementMetadata extends Metadata {
    /**
     * Stays 0 when no "Max" node parses, so 0 means no maximum was obtained.
     */
    protected int max;
    /**
     * The node this metadata was read from; toXMLNode gives it back.
     */
    protected XMLNode xmlNode;

/**
 * Creates a new empty <code>GroupTransactionStatementMetadata</code> instance.
 */
    public GroupTransactionStatementMetadata () { }

/**
 * <code>GroupTransactionStatementMetadata</code> metadata used for client-server data transfer
 * 
 * @param isPermitted whether the user may use group transactions
 * @param xml an <code>XMLNode</code> holding the "Max" subnodes
 */
    public GroupTransactionStatementMetadata (boolean isPermitted, XMLNode xml) {
    	super (isPermitted);
		xmlNode = xml;
		XMLNode[]	maxNodes;
		XMLNode[]	nodes;
		
        // Each "Max" node is expected to hold a single-valued child whose value is the integer
        // limit.
        maxNodes	= xml.getSubnodes ("Max");
		
		// the first "Max" node that parses sets the maximum
		for (int i=0; i<maxNodes.length; i++) {
			String	m	= null;
	
			try {
				nodes	= maxNodes[i].getSubnodes ();
				// A Max node with no usable single value ends the search instead of moving to the
				// next node; an empty nodes array throws and is caught below.
				if (nodes == null || !nodes[0].isSingleValued ())
					break;
				
				m		= nodes[0].getValue ();
				max		= Integer.parseInt (m);
			
				// Only the first successfully parsed value is used; later Max nodes are ignored.
				break;
			} catch (Exception e) {
				// On a parse failure the limit is reset to 0 and the loop goes on to the next Max
				// node.
				max	= 0;
				System.out.println ("GroupTransactionStatementMetadata.GroupTransactionStatementMetadata: Error in parsing the max: " + m);
			} // parsing
		} // maxNodes
    }

/**
 * <code>getMaximumNumberOfTransactions</code> returns the maximum size allowed
 * for a group statement.
 *
 * @return an <code>int</code> value
 */
    public int getMaximumNumberOfTransactions () {
        return max;
    }

/**
 * <code>toXMLNode</code> returns the node this metadata was read from.
 *
 * @return the XML node, or null when the metadata was made with no data
 */
	public XMLNode toXMLNode () { return xmlNode; }
}
