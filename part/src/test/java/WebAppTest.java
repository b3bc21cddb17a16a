/*
 * Drives the web application end to end: Jetty deploys src/main/webapp on a free loopback port,
 * PaymentServer listens on port 80, and each test posts URL-encoded forms through post, which also
 * requires status 200. The helpers jdbc and store fill every field their form needs, and row pulls
 * one cell out of an HTML result table. All tests share one in-memory H2 database and one payment
 * server. The payment tests use different merchant numbers, 2002 and 3003, so neither test's order
 * count includes the other's order.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import paymentserver.PaymentServer;

/**
 * The three forms of index.html, posted to the servlets as WEB-INF/web.xml deploys them in Jetty,
 * with the payment-server stand-in on localhost:80, where the servlets look for it.
 */
class WebAppTest {
  static Server jetty;
  static HttpServer payments;
  static String base;

  @BeforeAll
  static void start() throws Exception {
    // Started before Jetty so the servlets can reach it from their first request.
    payments = PaymentServer.start(80);
    // Port 0 lets the system pick a free port; the chosen port is read back from the first
    // connector to build base.
    jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
    WebAppContext app = new WebAppContext("src/main/webapp", "/");
    // Jetty looks up classes in the test's own loader before the webapp's, so the servlets resolve
    // against the test run's class path.
    app.setParentLoaderPriority(true);
    jetty.setHandler(app);
    jetty.start();
    base = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/";
  }

  @AfterAll
  static void stop() throws Exception {
    jetty.stop();
    payments.stop(0);
  }

  static String post(String servlet, String... fields) throws Exception {
    StringBuilder form = new StringBuilder();
    // Fields alternate name and value, so ("A", "1", "B", "x y") becomes A=1&B=x+y, and "$PAN" is
    // sent as %24PAN; an odd count throws ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < fields.length; i += 2)
      form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
          .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
    HttpRequest request = HttpRequest.newBuilder(URI.create(base + servlet))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
    HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    // Error cases also come back as 200, so tests tell them apart only by the page text.
    assertEquals(200, response.statusCode());
    return response.body();
  }

  static String row(String page, String header) {
    // Matches "<TH> header </TH>" followed by a TD cell with single spaces inside its tags, and
    // captures the cell's text, which must hold no spaces; Pattern.quote keeps "==>" and ":"
    // literal.
    Matcher m = Pattern.compile("<TH> " + Pattern.quote(header) + " </TH>\\s*<TD[^>]*> (\\S+) </TD>").matcher(page);
    assertTrue(m.find(), header + " not in " + page);
    return m.group(1);
  }

  static String jdbc(String sql) throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so a table
    // made by one post is still there for the next.
    return post("JdbcConnectTestServlet", "CLASS", "org.h2.Driver", "DATABASE", "jdbc:h2:mem:web;DB_CLOSE_DELAY=-1",
        "USERID", "sa", "PASSWORD", "sa", "SQL", sql);
  }

  static String store(String merchant, String amount) throws Exception {
    // Every store post uses the same currency, expiry and card number; only merchant and amount
    // vary.
    return post("SampleStore", "PAYMENTTYPE", "SET", "MERCHANTNUMBER", merchant, "AMOUNT", amount, "CURRENCY", "840",
        "EXPIRYMONTH", "12", "EXPIRYYEAR", "2030", "$PAN", "4111111111111111");
  }

  @Test
  void formPageHoldsTheThreeForms() throws Exception {
    String page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base)).build(),
        HttpResponse.BodyHandlers.ofString()).body();
    for (String action : new String[] {"JdbcConnectTestServlet", "SampleStore", "QueryTest"})
      assertTrue(page.contains("action=\"" + action + "\""));
    for (String field : new String[] {"CLASS", "DATABASE", "USERID", "PASSWORD", "SQL", "PAYMENTTYPE", "MERCHANTNUMBER",
        "AMOUNT", "CURRENCY", "EXPIRYMONTH", "EXPIRYYEAR", "$PAN", "COMMAND", "ORDERNUMBER"})
      assertTrue(page.contains("name=\"" + field + "\""), field);
  }

  @Test
  void jdbcFormCreatesInsertsAndShowsRows() throws Exception {
    assertTrue(jdbc("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(40))").contains("JDBC Connect Test Success Message"));
    jdbc("INSERT INTO ITEMS VALUES (1, 'apple'), (2, 'pear')");
    String page = jdbc("SELECT ID, NAME FROM ITEMS ORDER BY ID");
    assertTrue(page.contains("<TH> NAME </TH>"));
    assertTrue(page.contains("<TD> apple </TD>") && page.contains("<TD> pear </TD>"), page);

    // An empty SQL field gives an error page rather than a failed request.
    String error = jdbc("");
    assertTrue(error.contains("JDBC Connect Test Error Message"));
    assertTrue(error.contains("SQL parameter value has not been provided."));

    // A CLASS that is not a JDBC driver is refused with a message naming it.
    String notADriver = post("JdbcConnectTestServlet", "CLASS", "java.util.ArrayList", "DATABASE",
        "jdbc:h2:mem:web", "USERID", "sa", "PASSWORD", "sa", "SQL", "SELECT 1");
    assertTrue(notADriver.contains("CLASS java.util.ArrayList is not a permitted JDBC driver."), notADriver);
  }

  @Test
  void sampleStoreAcceptsAPaymentAndQueryListsIt() throws Exception {
    // Merchant 2002 appears only in this test, so the query below finds exactly this one order.
    String result = store("2002", "1995");
    assertTrue(result.contains("<TH> Successful: </TH>"), result);
    assertEquals("0", row(result, "Primary Return Code ==>"));
    assertEquals("0", row(result, "Secondary Return Code ==>"));
    // A store form with no MERCHANTNUMBER still reports success.
    assertTrue(post("SampleStore", "PAYMENTTYPE", "SET", "AMOUNT", "500", "CURRENCY", "840").contains(
        "<TH> Successful: </TH>"), "a store form without a merchant number");

    String query = post("QueryTest", "COMMAND", "QUERYORDERS", "MERCHANTNUMBER", "2002");
    assertEquals("0", row(query, "Primary Return Code ==>"));
    assertEquals("1", row(query, "Object count ==>"));
    assertEquals("0", row(query, "Number of XML Parser Errors ==>"));
    assertEquals("0", row(query, "Number of XML Parser Warnings ==>"));
    // The page shows the request line sent to the payment server and the order's attributes as
    // text.
    assertTrue(query.contains("OPERATION=QUERYORDERS&MERCHANTNUMBER=2002"), query);
    assertTrue(query.contains("AMOUNT=\"1995\"") && query.contains("STATE=\"unpaid\""), query);
  }

  @Test
  void paymentErrorsShowANonZeroPrimaryReturnCode() throws Exception {
    // An empty amount gives an error page with a non-zero primary code, and no order is stored for
    // merchant 3003.
    String missingAmount = store("3003", "");
    assertTrue(missingAmount.contains("<TH> Error: </TH>"));
    assertNotEquals("0", row(missingAmount, "Primary Return Code ==>"));
    assertEquals("0", row(post("QueryTest", "COMMAND", "QUERYORDERS", "MERCHANTNUMBER", "3003"), "Object count ==>"));
    assertNotEquals("0", row(post("QueryTest", "COMMAND", "PAYORDER", "ORDERNUMBER", "1"), "Primary Return Code ==>"));
  }
}
