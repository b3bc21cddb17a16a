package jalrator.remote.util.ra;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * One request slot of the transaction host: the request is written to a temporary file, handed to
 * the host as <prefix><n>.REQ, and the host answers in <prefix><n>.ANS.
 */
public class Station {
  /** How long process waits for the host's answer. */
  static final long ANSWER_TIMEOUT = 10000;
  /**
   * This is in milliseconds, like ANSWER_TIMEOUT, so a full wait makes about 200 checks for the
   * answer file.
   */
  static final long POLL_INTERVAL = 50;

  protected File tempFile;
  protected File requestFile;
  protected File answerFile;
  boolean busy;

  Station(File directory, String name) {
    tempFile = new File(directory, name + ".TMP");
    requestFile = new File(directory, name + ".REQ");
    answerFile = new File(directory, name + ".ANS");
  }

  public PrintStream getRequestOutputStream() throws IOException {
    return new PrintStream(new FileOutputStream(tempFile));
  }

  /** Hands the complete request to the host and waits for its answer. */
  public void process() throws IOException {
    // A stale answer is deleted first. Otherwise a leftover .ANS would be taken at once as the
    // answer to this request.
    answerFile.delete();
    // Renaming the finished temp file makes the whole request appear under the .REQ name in one
    // step. The request stream must be written and closed before process is called.
    if (!tempFile.renameTo(requestFile))
      throw new IOException("Station.process: Can't hand over " + requestFile);
    long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
    while (!answerFile.exists()) {
      if (System.currentTimeMillis() > deadline)
        throw new IOException("Station.process: No answer in " + answerFile);
      try {
        Thread.sleep(POLL_INTERVAL);
      } catch (InterruptedException e) {
        // An interrupt ends the wait and is reported as an IOException that carries the
        // InterruptedException as its cause.
        throw new IOException("Station.process: Interrupted", e);
      }
    }
  }

  public DataInputStream getAnswerInputStream() throws IOException {
    return new DataInputStream(new FileInputStream(answerFile));
  }

  void clear() {
    tempFile.delete();
    requestFile.delete();
    answerFile.delete();
  }
}
