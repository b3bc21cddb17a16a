package jalrator.remote.util.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes an XMLNode as an XML document that XMLParser reads back to the same tree.
 */
public class XMLWriter {
  protected XMLNode root;

  public XMLWriter(XMLNode root) {
    this.root = root;
  }

  /** Writes the document and closes the stream. */
  public void write(OutputStream out) throws IOException {
    try {
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      // The root must be an element; a tagless root becomes a text node, which a Document refuses
      // as a child, and write then throws an IOException.
      document.appendChild(toDOM(document, root));
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // Indenting adds white-space text between elements, which XMLParser drops, so reading the
      // output back gives the same tree.
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (Exception e) {
      throw new IOException("XMLWriter: " + e.getMessage(), e);
    } finally {
      out.close();
    }
  }

  protected static Node toDOM(Document document, XMLNode node) {
    if (node.isSingleValued())
      return document.createTextNode(node.getValue());
    Element element = document.createElement(node.getTag());
    String[] names = node.getAttributeNames();
    for (int i = 0; i < names.length; i++)
      element.setAttribute(names[i], node.getAttribute(names[i]));
    XMLNode[] subnodes = node.getSubnodes();
    // getSubnodes returns null, not an empty array, for a node without subnodes, hence the null
    // test.
    for (int i = 0; subnodes != null && i < subnodes.length; i++)
      element.appendChild(toDOM(document, subnodes[i]));
    return element;
  }
}
