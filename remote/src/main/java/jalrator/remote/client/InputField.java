package jalrator.remote.client;

import java.io.Serializable;

/**
 * An input field description with the following
 * attributes: type, name, optional, format, length, and values.
 */

public class InputField implements Serializable
{
	/**
	 * All attributes are kept as the raw strings from the metadata XML; any may be null when the
	 * attribute is absent.
	 */
	public String	type;
	public String	name;
	public String	optional;

	public String	format;
	public String	length;
	public String	values;
}
