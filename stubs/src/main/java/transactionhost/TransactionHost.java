package transactionhost;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the transaction host, the card-processing program that this machine lacks. It does
 * the host's side of the request-file protocol: it answers each line of every <name>.REQ in the
 * request directory with one line in <name>.ANS, keeps a journal of the approved card
 * transactions, and writes that journal to the file a query or report names.
 * Start: java transactionhost.TransactionHost <request directory>
 */
public class TransactionHost {
  static final Pattern FIELD = Pattern.compile("\"([^\"]*)\"");
  static final List<String> CARD_CODES = Arrays.asList("C1", "C2", "C3", "C4", "C5", "C6", "CO", "CR");

  final File directory;
  /** Each entry: the request line, its approval code, and "A" (approved) or "V" (voided). */
  final List<String[]> journal = new ArrayList<>();
  int nextApprovalCode = 100001;

  public TransactionHost(File directory) {
    this.directory = directory;
  }

  public static void main(String[] args) throws Exception {
    TransactionHost host = new TransactionHost(new File(args[0]));
    host.directory.mkdirs();
    System.out.println("Transaction host stand-in is watching " + host.directory);
    while (true) {
      host.pollOnce();
      Thread.sleep(50);
    }
  }

  /** Answers every request file that is waiting now. */
  public void pollOnce() throws IOException {
    File[] requests = directory.listFiles((dir, name) -> name.endsWith(".REQ"));
    if (requests == null)
      return;
    Arrays.sort(requests);
    for (File request : requests) {
      List<String> lines = Files.readAllLines(request.toPath());
      // The request goes before the answer appears, so a station that is reused at once never
      // loses its next request.
      request.delete();
      StringBuilder answer = new StringBuilder();
      for (String line : lines) {
        if (!line.trim().isEmpty())
          answer.append(answer(line)).append('\n');
      }
      String base = request.getName().substring(0, request.getName().length() - 4);
      File temp = new File(directory, base + ".ANS.TMP");
      Files.write(temp.toPath(), answer.toString().getBytes());
      Files.move(temp.toPath(), new File(directory, base + ".ANS").toPath(), StandardCopyOption.ATOMIC_MOVE);
    }
  }

  /** Answers one request line with one line in the same format. */
  String answer(String line) {
    List<String> fields = new ArrayList<>();
    Matcher m = FIELD.matcher(line);
    while (m.find())
      fields.add(m.group(1));
    String code = field(fields, 0);
    if (CARD_CODES.contains(code)) {
      if (field(fields, 3).isEmpty() || field(fields, 5).isEmpty())
        return quote("NMISSING ACCOUNT OR AMOUNT");
      if (code.equals("C2") || code.equals("CR")) {
        for (String[] entry : journal) {
          if (entry[1].equals(field(fields, 8)))
            entry[2] = "V";
        }
      }
      String approvalCode = String.valueOf(nextApprovalCode++);
      journal.add(new String[] {line, approvalCode, "A"});
      return quote("Y" + approvalCode);
    }
    if (code.equals("ST"))
      return quote("Y");
    if (code.equals("RC") || code.equals("SP")) {
      String target = field(fields, code.equals("RC") ? 1 : 2);
      int clerkEnd = target.indexOf('~', 1);
      if (!target.startsWith("~") || clerkEnd < 0)
        return quote("NNO OUTPUT FILE");
      try (PrintWriter out = new PrintWriter(target.substring(clerkEnd + 1))) {
        for (int i = 0; i < journal.size(); i++) {
          String[] entry = journal.get(i);
          out.println(entry[0]);
          out.println(quote(String.valueOf(i + 1)) + ',' + quote("") + ',' + quote("Y" + entry[1]) + ',' + quote(entry[2]));
        }
      } catch (IOException e) {
        return quote("N" + e.getMessage());
      }
      return quote("Y");
    }
    return quote("NUNKNOWN REQUEST " + code);
  }

  static String field(List<String> fields, int index) {
    return index < fields.size() ? fields.get(index) : "";
  }

  static String quote(String field) {
    return "\"" + field + "\"";
  }
}
