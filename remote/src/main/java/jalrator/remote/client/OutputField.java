/*
 * Holds one output field's description as public strings with no behaviour of its own; instances
 * are serializable.
 */
package jalrator.remote.client;

import java.io.Serializable;

public class OutputField implements Serializable
{
	public String	type;
	public String	name;
	public String	format;
	public String	length;
	public String	values;
}
