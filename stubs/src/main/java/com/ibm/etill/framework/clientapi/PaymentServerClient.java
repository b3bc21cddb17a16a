/*
 * Posts OPERATION and the parameters, sorted by key, as a form to /PaymentServlet with Basic
 * authentication. It keeps the request text and the raw answer for the getters, and turns an
 * unparsable answer into an IOException.
 */
package com.ibm.etill.framework.clientapi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the payment client API, which these machines lack: it posts a command and its
 * parameters as a form to the payment server over HTTP and reads the XML answer.
 */
public class PaymentServerClient {
  private final String host;
  private final int port;
  private String lastRequest;
  private String lastXML;

  /** The DTD path is kept for the caller's sake; the stand-in does not validate. */
  public PaymentServerClient(String dtdPath, String host, int port) {
    this.host = host;
    this.port = port;
  }

  public PaymentServerResponse issueCommand(String command, Hashtable parms, String userId, String password) throws IOException {
    StringBuilder body = new StringBuilder("OPERATION=" + URLEncoder.encode(String.valueOf(command), StandardCharsets.UTF_8));
    for (Map.Entry<?, ?> parm : new TreeMap<Object, Object>(parms).entrySet())
      body.append('&').append(URLEncoder.encode(parm.getKey().toString(), StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(parm.getValue().toString(), StandardCharsets.UTF_8));
    URL url = new URL("http", host, port, "/PaymentServlet");
    lastRequest = "POST " + url + "\n" + body;
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    connection.setRequestProperty("Authorization", "Basic "
        + Base64.getEncoder().encodeToString((userId + ":" + password).getBytes(StandardCharsets.UTF_8)));
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = connection.getInputStream()) {
      lastXML = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    try {
      return new PaymentServerResponse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(lastXML.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
    } catch (Exception e) {
      throw new IOException("PaymentServerClient: unreadable answer: " + e.getMessage(), e);
    }
  }

  public String getLastRequest() {
    return lastRequest;
  }

  public String getLastXML() {
    return lastXML;
  }
}
