package jalrator.remote.client;

import java.io.Serializable;

/**
 * A grouping of <code>InputField</code>s.  The <code>InputGroup</code>
 *  is treated like a single inputfield which makes up a set of related
 * inputfields.
 */

public class InputGroup implements Serializable
{
	public String	type;
	public String	name;
	/**
	 * Null when the group had no "Input" subnodes.
	 */
	public InputField[] inputs;
}
