package com.ibm.etill.xml.parser;

import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Stand-in for the payment client's parsed XML document, which these machines lack: a DOM
 * document that prints itself as XML. A document that did not parse prints nothing.
 */
public class TXDocument {
  private final Document document;

  public TXDocument(Document document) {
    this.document = document;
  }

  public void print(PrintWriter out) {
    if (document == null)
      return;
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException e) {
      out.println(e.getMessage());
    }
    out.flush();
  }
}
