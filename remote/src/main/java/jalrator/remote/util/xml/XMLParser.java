/*
 * Parses a stream with the JDK's DOM parser and copies the element tree into XMLNode objects
 * through the recursive toXMLNode. The root is built once in the constructor and read with
 * getRoot. Attributes keep the order the DOM's NamedNodeMap gives. Text and CDATA children that
 * are not all white space become tagless value subnodes. Comments and other node kinds are
 * dropped.
 */
package jalrator.remote.util.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML document into XMLNodes. An element's text becomes a value subnode; white space
 * between elements makes no node.
 */
public class XMLParser {
  protected XMLNode root;

  public XMLParser(InputStream in) throws IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Coalescing merges CDATA sections with the text next to them into one text node, so text
      // split by a CDATA section makes one value subnode.
      factory.setCoalescing(true);
      root = toXMLNode(factory.newDocumentBuilder().parse(in).getDocumentElement());
    } catch (IOException e) {
      // An IOException passes through unchanged; parser setup and parse errors are wrapped with
      // their message.
      throw e;
    } catch (Exception e) {
      throw new IOException("XMLParser: " + e.getMessage(), e);
    } finally {
      // The stream is closed whether parsing succeeds or fails.
      in.close();
    }
  }

  public XMLNode getRoot() {
    return root;
  }

  protected static XMLNode toXMLNode(Element element) {
    XMLNode node = new XMLNode();
    node.setTag(element.getTagName());
    NamedNodeMap map = element.getAttributes();
    XMLNode.Attribute[] attributes = new XMLNode.Attribute[map.getLength()];
    for (int i = 0; i < attributes.length; i++) {
      attributes[i] = new XMLNode.Attribute();
      attributes[i].name = map.item(i).getNodeName();
      attributes[i].value = map.item(i).getNodeValue();
    }
    node.setAttributes(attributes);
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child instanceof Element) {
        node.addSubnode(toXMLNode((Element) child));
      } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        String text = child.getNodeValue();
        // The test uses trimmed text but the untrimmed text is stored, so "<a> x </a>" gives the
        // value " x ".
        if (text.trim().length() > 0) {
          XMLNode value = new XMLNode();
          value.setValue(text);
          node.addSubnode(value);
        }
      }
    }
    return node;
  }
}
