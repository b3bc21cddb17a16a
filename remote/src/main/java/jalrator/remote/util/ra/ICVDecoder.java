package jalrator.remote.util.ra;

import java.util.Vector;

/**
 * Splits a line of the transaction host into its fields, without their quotes. A comma inside
 * quotes belongs to its field; an empty line has no fields.
 */
public class ICVDecoder {
  protected String line;

  public ICVDecoder(String line) {
    this.line = line;
  }

  public String[] toStrings() {
    Vector fields = new Vector();
    if (line.length() > 0) {
      StringBuffer field = new StringBuffer();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++) {
        char c = line.charAt(i);
        // A quote only toggles the quoted state and is dropped, so a field cannot contain a
        // literal quote. For example, "a,b",c gives the fields a,b and c.
        if (c == '"') {
          quoted = !quoted;
        } else if (c == ',' && !quoted) {
          fields.addElement(field.toString());
          field.setLength(0);
        } else {
          field.append(c);
        }
      }
      // The last field is added after the loop, so a trailing comma yields a final empty field: a,
      // gives a and "".
      fields.addElement(field.toString());
    }
    String[] result = new String[fields.size()];
    fields.copyInto(result);
    return result;
  }
}
