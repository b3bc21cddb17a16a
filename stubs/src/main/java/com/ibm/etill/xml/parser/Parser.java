package com.ibm.etill.xml.parser;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Stand-in for the payment client's XML parser, which these machines lack: it hands the parsing on
 * to the JDK's XML parser and counts the errors and warnings that parser reports.
 */
public class Parser {
  private final String name;
  private int errors;
  private int warnings;

  public Parser(String name) {
    this.name = name;
  }

  public TXDocument readStream(Reader reader) {
    try {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      builder.setErrorHandler(new ErrorHandler() {
        public void warning(SAXParseException e) {
          warnings++;
        }

        public void error(SAXParseException e) {
          errors++;
        }

        public void fatalError(SAXParseException e) throws SAXParseException {
          throw e;
        }
      });
      return new TXDocument(builder.parse(new InputSource(reader)));
    } catch (Exception e) {
      errors++;
      System.out.println(name + ": " + e.getMessage());
      return new TXDocument(null);
    }
  }

  public int getNumberOfErrors() {
    return errors;
  }

  public int getNumberOfWarnings() {
    return warnings;
  }
}
