package jalrator.remote.client;

import jalrator.remote.util.Metadata;
import jalrator.remote.util.xml.XMLNode;

/**
 * Admin statement metadata.
 *
 */
public class AdminStatementMetadata extends Metadata
{
	/**
	 * Construct metadata with no data.
	 */
	public AdminStatementMetadata ()
	{
	}


	/**
	 * Construct metadata with its permission.  The XML node is not read.
	 *
	 * @param	isPermitted	whether the user may use the admin statement.
	 * @param	xmlNode	XML description of the metadata.
	 */
	public AdminStatementMetadata (boolean isPermitted, XMLNode xmlNode)
	{
		// The XML node is ignored; this metadata carries no fields, so only the permission flag
		// is kept.
		super (isPermitted);
	}


	/**
	 * Convert metadata to an XMLNode.
	 *
	 * @return	an XMLNode tagged "AdminStatementMetadata".
	 */
	public XMLNode toXMLNode ()
	{
		XMLNode		xmlNode;

		// create top-level node.
		xmlNode	= new XMLNode ();
		// No subnodes are added, so the result is always an empty element with this tag and the
		// Permission attribute that the profile reader needs.
		xmlNode.setTag ("AdminStatementMetadata");
		XMLNode.Attribute[] attributes = new XMLNode.Attribute[1];
		attributes[0] = new XMLNode.Attribute ();
		attributes[0].name = "Permission";
		attributes[0].value = isPermitted ? "Yes" : "No";
		xmlNode.setAttributes (attributes);

		return xmlNode;
	}
}
