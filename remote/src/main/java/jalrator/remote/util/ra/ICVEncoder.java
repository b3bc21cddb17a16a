package jalrator.remote.util.ra;

/**
 * Builds a request line for the transaction host: each field in double quotes, joined by commas.
 */
public class ICVEncoder {
  protected StringBuffer line = new StringBuffer();

  public void append(String field) {
    if (line.length() > 0)
      line.append(',');
    // For example, fields a and b,c give "a","b,c", which ICVDecoder splits back into the same two
    // fields.
    line.append('"').append(field).append('"');
  }

  public String toString() {
    return line.toString();
  }
}
