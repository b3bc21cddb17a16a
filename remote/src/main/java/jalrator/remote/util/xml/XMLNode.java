package jalrator.remote.util.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node of an XML document: either an element, with a tag, attributes and subnodes in order, or a
 * value node, which holds only text. Metadata keeps the node it was read from, so nodes travel with
 * it over RMI.
 */
public class XMLNode implements Serializable {
  protected String tag;
  protected String value;
  /**
   * Attributes start as an empty array, not null, so getAttribute and getAttributeNames work
   * before setAttributes is called.
   */
  protected Attribute[] attributes = new Attribute[0];
  protected Vector subnodes = new Vector();

  public static class Attribute implements Serializable {
    public String name;
    public String value;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /** A value node has no tag. */
  public boolean isSingleValued() {
    return tag == null;
  }

  public String getAttribute(String name) {
    for (int i = 0; i < attributes.length; i++) {
      // When names repeat, the first matching attribute wins. An attribute with a null name makes
      // this throw.
      if (attributes[i].name.equals(name))
        return attributes[i].value;
    }
    return null;
  }

  public String[] getAttributeNames() {
    String[] names = new String[attributes.length];
    for (int i = 0; i < names.length; i++)
      names[i] = attributes[i].name;
    return names;
  }

  public void setAttributes(Attribute[] attributes) {
    // The given array is stored as is, not copied, so later changes to it show in this node.
    this.attributes = attributes;
  }

  /** Returns null when there are no subnodes. */
  public XMLNode[] getSubnodes() {
    return getSubnodes(null);
  }

  /** Returns the subnodes with that tag, or all of them for a null tag; null when none match. */
  public XMLNode[] getSubnodes(String tag) {
    Vector v = new Vector();
    for (int i = 0; i < subnodes.size(); i++) {
      XMLNode node = (XMLNode) subnodes.elementAt(i);
      // Value nodes have a null tag, so they never match a named tag. They are returned only when
      // all subnodes are requested.
      if (tag == null || tag.equals(node.getTag()))
        v.addElement(node);
    }
    // Callers get null, not an empty array, and must check for it before looping.
    if (v.size() == 0)
      return null;
    XMLNode[] nodes = new XMLNode[v.size()];
    v.copyInto(nodes);
    return nodes;
  }

  /** A null node, such as a metadata section that has no XML form, is left out. */
  public void addSubnode(XMLNode node) {
    if (node != null)
      subnodes.addElement(node);
  }
}
