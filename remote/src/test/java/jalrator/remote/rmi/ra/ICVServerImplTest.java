package jalrator.remote.rmi.ra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalrator.remote.client.AdminStatement;
import jalrator.remote.client.Connection;
import jalrator.remote.client.DriverManager;
import jalrator.remote.client.GroupTransactionStatement;
import jalrator.remote.client.QueryStatement;
import jalrator.remote.client.RawTransactionStatement;
import jalrator.remote.client.ReportStatement;
import jalrator.remote.client.SimpleTransactionStatement;
import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionStatement;
import jalrator.remote.client.UserProfile;
import jalrator.remote.rmi.ICVRemote;
import jalrator.remote.rmi.ICVServer;
import jalrator.remote.util.ICVException;
import transactionhost.TransactionHost;

/**
 * Every job of the client API, through DriverManager, RMIDriver, an ICVServerImpl process started
 * as the README says, and the transaction-host stand-in.
 */
class ICVServerImplTest {
  /**
   * The field is static, so JUnit makes one directory for the whole class and removes it after the
   * last test.
   */
  @TempDir
  static Path dir;
  static Process server;
  static Thread host;
  static String url;
  static int port;

  @BeforeAll
  static void start() throws Exception {
    Path profiles = Files.createDirectories(dir.resolve("userprofile"));
    // Reads the profiles directory relative to the working directory, so the tests must run from
    // the module root.
    for (File f : new File("profiles").listFiles())
      Files.copy(f.toPath(), profiles.resolve(f.getName()));
    // clerk9 is clerk1 with the Account input named "Card", as a statement's data keys it
    Files.writeString(profiles.resolve("clerk9.DAT"), Files.readString(profiles.resolve("clerk1.DAT"))
        .replace("clerk1", "clerk9").replace("<Input Type=\"Account\" Name=\"Account\"/>", "<Input Type=\"Account\" Name=\"Card\"/>"));
    // Binding to port 0 yields a free port number; the socket is closed at once so the server can
    // bind that port itself.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Path settings = dir.resolve("ICVServer.properties");
    try (PrintWriter out = new PrintWriter(settings.toFile())) {
      // The embedded \n puts each setting on its own key=value line.
      out.println("rmi.bindname=ICVServer\nrmi.port=" + port + "\nrequest.prefix=ST\nrequest.range=1-2");
      // Backslashes become forward slashes because a properties file reads a backslash as an
      // escape, which would garble Windows paths.
      for (String key : new String[] {"userprofile", "report", "query", "request"})
        out.println(key + ".directory=" + dir.resolve(key).toString().replace('\\', '/'));
    }
    // Watches the same request directory that the server's request.directory setting names.
    TransactionHost stand_in = new TransactionHost(dir.resolve("request").toFile());
    host = new Thread(() -> {
      try {
        // Each pass handles whatever is waiting, then sleeps 20 ms; an interrupt during sleep
        // throws, and the empty catch ends the thread.
        while (!Thread.interrupted()) {
          stand_in.pollOnce();
          Thread.sleep(20);
        }
      } catch (Exception e) {
      }
    });
    host.setDaemon(true);
    host.start();
    String java = System.getProperty("java.home") + "/bin/java";
    // The child runs the same java binary on target/classes, with ICVServer.policy taken from the
    // working directory; the hostname property makes exported RMI stubs point at 127.0.0.1. The
    // properties file is its only argument.
    server = new ProcessBuilder(java, "-cp", "target/classes", "-Djava.security.policy=ICVServer.policy",
        "-Djava.rmi.server.hostname=127.0.0.1", "jalrator.remote.rmi.ra.ICVServerImpl", settings.toString())
        .redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
    String line;
    // Reads the merged output until the ready line; if the server exits first, readLine returns
    // null and the assertion below fails.
    while ((line = out.readLine()) != null && !line.equals("ICVServer is ready."))
      ;
    assertNotNull(line, "the server did not start");
    url = "icv://127.0.0.1:" + port + "/ICVServer";
  }

  @AfterAll
  static void stop() {
    // destroy ends the child server; interrupting the host thread stops its poll loop.
    server.destroy();
    host.interrupt();
  }

  static Connection clerk() throws ICVException {
    return DriverManager.getConnection(url, "clerk1", "clerk1");
  }

  /**
   * Always uses amount 12.50, which the query test reads back from the stored sale.
   */
  static SimpleTransactionStatement simple(Connection c, String type, String account) throws ICVException {
    SimpleTransactionStatement s = c.createSimpleTransactionStatement();
    s.setTransactionType(type);
    s.setClerk("clerk1");
    s.setAccount(account);
    s.setExpiry("1230");
    s.setAmount("12.50");
    s.execute();
    return s;
  }

  static TransactionStatement sale(Connection c, String address) throws ICVException {
    TransactionStatement s = c.createTransactionStatement();
    // The Comment value holds a comma. Address is set only when one is passed, so a null address
    // gives a Sale that fails validation.
    String[][] values = {{"TransactionType", "Sale"}, {"Clerk", "clerk1"}, {"Comment", "a, b"},
        {"Account", "4111111111111111"}, {"Expiry", "1230"}, {"Amount", "10.00"}, {"ZipCode", "12345"}};
    for (String[] v : values)
      s.set(v[0], v[1]);
    if (address != null)
      s.set("Address", address);
    return s;
  }

  /**
   * Each flag, such as Sale or Approved, is set to Yes; the query itself must come back Approved
   * before its result is returned.
   */
  static Transaction[] query(Connection c, String... flags) throws ICVException {
    QueryStatement q = c.createQueryStatement();
    q.set("QueryType", "TPP");
    q.set("Clerk", "clerk1");
    for (String flag : flags)
      q.set(flag, "Yes");
    q.execute();
    assertEquals("Approved", q.get("QueryStatus"));
    return q.getQueryResult();
  }

  static Transaction find(Transaction[] result, String approvalCode) {
    // Returns null when no transaction has that approval code, which the void test uses to show
    // that the sale has left the Approved list.
    return Arrays.stream(result).filter(t -> approvalCode.equals(t.get("ApprovalCode"))).findFirst().orElse(null);
  }

  @Test
  void logInLoadsTheProfileAndRefusesAWrongPassword() throws Exception {
    UserProfile profile = clerk().getUserProfile();
    assertEquals("clerk1", profile.get("Name"));
    assertEquals("Card number", profile.getUI().get("Account"));
    assertEquals("Yes", profile.getTransactionStatementMetadata().getAttribute("Void", "Permission"));
    // Index 7 is the last of Void's eight inputs, the count that RMIUserProfileImplTest checks.
    assertEquals("ApprovalCode", profile.getTransactionStatementMetadata().getInputFields("Void")[7].name);
    assertEquals("ApprovalCode", profile.getTransactionStatementMetadata().getOutputFields("Sale")[0].name);
    assertArrayEquals(new String[] {"Void"}, profile.getTransactionStatementMetadata().getUpdateTransactions("Sale"));
    assertEquals(10, profile.getGroupTransactionStatementMetadata().getMaximumNumberOfTransactions());
    assertArrayEquals(new String[] {"TPP"}, profile.getQueryStatementMetadata().getAvailableQueryTypes());
    String[] reports = profile.getReportStatementMetadata().getAvailableReportTypes();
    Arrays.sort(reports);
    assertArrayEquals(new String[] {"CreditCard", "PostSettle", "PreSettle"}, reports);
    assertEquals(2, profile.getReportStatementMetadata().getInputGroups("CreditCard")[0].inputs.length);
    // A clerk's profile carries no admin section.
    assertNull(profile.getAdminStatementMetadata());
    assertEquals("Authentication failed.",
        assertThrows(ICVException.class, () -> DriverManager.getConnection(url, "clerk1", "wrong")).getMessage());
  }

  @Test
  void onlyAnAdminReachesTheProfilesThroughTheServer() throws Exception {
    // Looks the server up directly in the RMI registry, bypassing DriverManager, to call
    // ICVRemote's profile methods: a clerk is refused on list, save and delete, while Admin may
    // list.
    ICVServer icvServer = (ICVServer) LocateRegistry.getRegistry("127.0.0.1", port).lookup("ICVServer");
    ICVRemote clerk = icvServer.getRemote("clerk1", "clerk1");
    assertThrows(ICVException.class, clerk::getUserProfiles);
    UserProfile profile = clerk.getUserProfile();
    assertThrows(ICVException.class, () -> clerk.saveUserProfile(profile));
    assertThrows(ICVException.class, () -> clerk.deleteUserProfile(profile));
    assertTrue(icvServer.getRemote("Admin", "admin").getUserProfiles().length > 0);
  }

  @Test
  void transactionIsApprovedAndReportsAnUnspecifiedInput() throws Exception {
    Connection c = clerk();
    TransactionStatement sale = sale(c, "1 Main St");
    sale.execute();
    assertEquals("Approved", sale.get("TransactionStatus"));
    assertNotNull(sale.get("ApprovalCode"));

    // Without an Address, execute throws but still sets TransactionStatus to Invalid and an
    // InvalidSetting: entry naming the missing input.
    TransactionStatement incomplete = sale(c, null);
    assertThrows(ICVException.class, incomplete::execute);
    assertEquals("Invalid", incomplete.get("TransactionStatus"));
    assertTrue(incomplete.get("InvalidSetting:").contains("Unspecified Address"));
  }

  @Test
  void simpleTransactionIsApprovedOrDeclined() throws Exception {
    Connection c = clerk();
    SimpleTransactionStatement approved = simple(c, "Sale", "4111111111111111");
    assertEquals("Approved", approved.getTransactionStatus());
    assertTrue(approved.getApprovalCode().matches("\\d+"));
    // An empty account is not rejected by the client; the statement comes back Declined with the
    // host's reason text.
    SimpleTransactionStatement declined = simple(c, "Sale", "");
    assertEquals("Declined", declined.getTransactionStatus());
    assertEquals("MISSING ACCOUNT OR AMOUNT", declined.getDeclineReason());
  }

  @Test
  void statementExecutedWithoutBlockingGetsItsAnswerLater() throws Exception {
    // No clerk or expiry is set here, yet the sale is still approved.
    SimpleTransactionStatement sale = clerk().createSimpleTransactionStatement();
    sale.setTransactionType("Sale");
    sale.setAccount("4111111111111111");
    sale.setAmount("5.00");
    sale.executeWithoutBlocking();
    // Polls up to 100 times at 50 ms, about five seconds, until the status appears.
    for (int i = 0; i < 100 && sale.getTransactionStatus() == null; i++)
      Thread.sleep(50);
    assertEquals("Approved", sale.getTransactionStatus());
  }

  @Test
  void rawTransactionReturnsTheHostsAnswer() throws Exception {
    RawTransactionStatement raw = clerk().createRawTransactionStatement();
    // The request string goes out unchanged, and the answer comes back with its trailing newline.
    raw.setRequestString("\"ST\",\"~clerk1~\"");
    raw.execute();
    assertEquals("\"Y\"\n", raw.getAnswerString());
  }

  @Test
  void groupTransactionAnswersEachStatement() throws Exception {
    Connection c = clerk();
    GroupTransactionStatement group = c.createGroupTransactionStatement();
    TransactionStatement first = sale(c, "1 Main St");
    TransactionStatement second = sale(c, "2 Main St");
    // Only the second statement loses its account, so one group yields one approval and one
    // decline, with the statements kept in the order they were added.
    second.set("Account", "");
    group.add(first);
    group.add(second);
    group.execute();
    assertArrayEquals(new TransactionStatement[] {first, second}, group.getTransactionStatements());
    assertEquals("Approved", first.get("TransactionStatus"));
    assertEquals("Declined", second.get("TransactionStatus"));
  }

  @Test
  void queryFindsASaleThatConvertsIntoAVoid() throws Exception {
    Connection c = clerk();
    String code = simple(c, "Sale", "4111111111111111").getApprovalCode();
    Transaction sale = find(query(c, "Sale", "Approved"), code);
    assertEquals("Sale", sale.get("TransactionType"));
    assertEquals("clerk1", sale.get("Clerk"));
    assertEquals("12.50", sale.get("Amount"));
    assertArrayEquals(new String[] {"Void"}, sale.getMetadata().getUpdateTransactions());

    // clerk9 names its account input Card, so convertFrom must carry over a sale that was recorded
    // under clerk1's field names.
    TransactionStatement voidStatement = DriverManager.getConnection(url, "clerk9", "clerk9").createTransactionStatement();
    voidStatement.set("TransactionType", "Void");
    voidStatement.convertFrom(sale);
    voidStatement.execute();
    assertEquals("Approved", voidStatement.get("TransactionStatus"));
    // Once voided, the sale drops out of the Approved query and shows up under Voided with Status
    // Voided.
    assertNull(find(query(c, "Sale", "Approved"), code));
    assertEquals("Voided", find(query(c, "Sale", "Voided"), code).get("Status"));
  }

  @Test
  void queryForPreAuthReturnsThePreAuthTransactions() throws Exception {
    Connection c = clerk();
    String code = simple(c, "PreAuth", "4111111111111111").getApprovalCode();
    Transaction preAuth = find(query(c, "PreAuth", "Approved"), code);
    assertEquals("PreAuth", preAuth.get("TransactionType"));
  }

  @Test
  void reportGivesTheJournal() throws Exception {
    Connection c = clerk();
    // The report's journal must hold a quoted field made of Y followed by this Credit's approval
    // code.
    String code = simple(c, "Credit", "4111111111111111").getApprovalCode();
    ReportStatement report = c.createReportStatement();
    report.set("ReportType", "PreSettle");
    report.set("Clerk", "clerk1");
    report.execute();
    assertEquals("Approved", report.get("ReportStatus"));
    String full = report.getFullReport();
    assertTrue(full.contains("\"Y" + code + "\""));
    // getReport streams the same text that getFullReport returns; reading four bytes first and
    // then the rest checks that the stream yields the whole text.
    try (InputStream in = report.getReport()) {
      byte[] start = new byte[4];
      assertEquals(4, in.read(start));
      assertEquals(full, new String(start) + new String(in.readAllBytes()));
    }
  }

  @Test
  void adminSavesAUserWhoCanLogInAndDeletesIt() throws Exception {
    // A clerk may not create an admin statement.
    assertThrows(ICVException.class, () -> clerk().createAdminStatement());
    AdminStatement admin = DriverManager.getConnection(url, "Admin", "admin").createAdminStatement();
    UserProfile profile = admin.createUserProfile();
    profile.set("Name", "clerk2");
    profile.set("Auth", "secret2");
    // The ampersand and angle brackets check that save and reload keep characters that are special
    // in XML.
    profile.set("Store", "Smith & <Sons>");
    admin.saveUserProfile(profile);

    UserProfile[] all = admin.getUserProfiles();
    UserProfile saved = Arrays.stream(all).filter(p -> "clerk2".equals(p.get("Name"))).findFirst().get();
    assertEquals("Smith & <Sons>", saved.get("Store"));
    assertEquals("secret2", saved.get("Auth"));
    assertEquals("clerk2", DriverManager.getConnection(url, "clerk2", "secret2").getUserProfile().get("Name"));

    admin.deleteUserProfile(saved);
    // Deleting removes exactly one profile, and clerk2 can no longer log in.
    assertEquals(all.length - 1, admin.getUserProfiles().length);
    assertThrows(ICVException.class, () -> DriverManager.getConnection(url, "clerk2", "secret2"));

    // Taken from the list fetched before the delete, renamed to clerk3 and saved; it logs in with
    // clerk1's password because Auth is unchanged, and the reload checks that each metadata
    // section survived the save.
    UserProfile copy = Arrays.stream(all).filter(p -> "clerk1".equals(p.get("Name"))).findFirst().get();
    copy.set("Name", "clerk3");
    admin.saveUserProfile(copy);
    UserProfile reloaded = DriverManager.getConnection(url, "clerk3", "clerk1").getUserProfile();
    assertEquals("Card number", reloaded.getUI().get("Account"));
    assertEquals("ApprovalCode", reloaded.getTransactionStatementMetadata().getInputFields("Void")[7].name);
    assertEquals(10, reloaded.getGroupTransactionStatementMetadata().getMaximumNumberOfTransactions());
    assertArrayEquals(new String[] {"TPP"}, reloaded.getQueryStatementMetadata().getAvailableQueryTypes());
    assertEquals(3, reloaded.getReportStatementMetadata().getAvailableReportTypes().length);
    admin.deleteUserProfile(copy);
  }

  @Test
  void adminCannotWriteOrDeleteAFileOutsideTheProfileDirectory() throws Exception {
    // outside.DAT sits one level above the userprofile directory, exactly where the name
    // ../outside would point; the file must keep its content after both calls are refused.
    Path outside = Files.writeString(dir.resolve("outside.DAT"), "kept");
    AdminStatement admin = DriverManager.getConnection(url, "Admin", "admin").createAdminStatement();
    UserProfile profile = admin.createUserProfile();
    profile.set("Name", "../outside");
    assertThrows(ICVException.class, () -> admin.saveUserProfile(profile));
    assertThrows(ICVException.class, () -> admin.deleteUserProfile(profile));
    assertEquals("kept", Files.readString(outside));
  }
}
