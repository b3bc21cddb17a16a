/*
 * Serves every path on loopback from one order list. handle decodes the form body into a sorted
 * map. answer builds a PSApiResult root with the return codes and objectCount, plus one Order
 * element per matching order. Any exception in answer is sent back as its text, still with status
 * 200. answer is synchronized, so requests reach the order list one at a time.
 */
package paymentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.etill.xml.parser.TXDocument;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the payment server, a billing service that is not rebuilt here. It takes the
 * commands of the payment client over HTTP on loopback: ACCEPTPAYMENT records an order as unpaid
 * (it never reports money as taken), QUERYORDERS lists the recorded orders; anything else fails.
 * Start: java paymentserver.PaymentServer <port>
 */
public class PaymentServer {
  static final String[] ORDER_PARMS = {"ORDERNUMBER", "MERCHANTNUMBER", "PAYMENTTYPE", "AMOUNT", "CURRENCY"};

  final List<Map<String, String>> orders = new ArrayList<>();

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]));
    System.out.println("Payment server stand-in is listening on port " + args[0]);
  }

  public static HttpServer start(int port) throws IOException {
    PaymentServer payments = new PaymentServer();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", payments::handle);
    server.start();
    return server;
  }

  void handle(HttpExchange exchange) throws IOException {
    Map<String, String> parms = new TreeMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0)
        parms.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    byte[] answer;
    try {
      answer = answer(parms);
    } catch (Exception e) {
      answer = e.toString().getBytes(StandardCharsets.UTF_8);
    }
    exchange.getResponseHeaders().set("Content-Type", "text/xml");
    exchange.sendResponseHeaders(200, answer.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(answer);
    }
  }

  synchronized byte[] answer(Map<String, String> parms) throws Exception {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element result = document.createElement("PSApiResult");
    document.appendChild(result);
    int primaryRC = 0;
    int secondaryRC = 0;
    int count = 0;
    String command = parms.getOrDefault("OPERATION", "");
    if (command.equals("ACCEPTPAYMENT")) {
      if (parms.containsKey("ORDERNUMBER") && parms.containsKey("AMOUNT") && parms.containsKey("CURRENCY")) {
        Map<String, String> order = new TreeMap<>();
        for (String name : ORDER_PARMS) {
          if (parms.containsKey(name))
            order.put(name, parms.get(name));
        }
        order.put("STATE", "unpaid");
        orders.add(order);
      } else {
        primaryRC = 1;
        secondaryRC = 10;
      }
    } else if (command.equals("QUERYORDERS")) {
      for (Map<String, String> order : orders) {
        if (matches(order, parms, "ORDERNUMBER") && matches(order, parms, "MERCHANTNUMBER")) {
          Element element = document.createElement("Order");
          order.forEach(element::setAttribute);
          result.appendChild(element);
          count++;
        }
      }
    } else {
      primaryRC = 1;
      secondaryRC = 4;
    }
    result.setAttribute("primaryRC", String.valueOf(primaryRC));
    result.setAttribute("secondaryRC", String.valueOf(secondaryRC));
    result.setAttribute("objectCount", String.valueOf(count));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(bytes, false, StandardCharsets.UTF_8);
    new TXDocument(document).print(out);
    return bytes.toByteArray();
  }

  static boolean matches(Map<String, String> order, Map<String, String> parms, String name) {
    return !parms.containsKey(name) || parms.get(name).equals(order.get(name));
  }
}
