/*
 * Checks three things. The quoted comma-separated encoder and decoder round-trip their values. A
 * RequestDirectory hands out each station of its numbered range only once and frees it again. A
 * station with no answer fails after its timeout.
 */
package jalrator.remote.util.ra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RequestDirectoryTest {
  @TempDir
  Path dir;

  @Test
  void requestLineRoundTripsThroughEncoderAndDecoder() {
    ICVEncoder encoder = new ICVEncoder();
    encoder.append("C1");
    encoder.append("~K1~");
    encoder.append("");
    encoder.append("Smith, John");
    assertEquals("\"C1\",\"~K1~\",\"\",\"Smith, John\"", encoder.toString());
    assertArrayEquals(new String[] {"C1", "~K1~", "", "Smith, John"}, new ICVDecoder(encoder.toString()).toStrings());
    assertEquals(0, new ICVDecoder("").toStrings().length);
  }

  @Test
  void stationsAreHandedOutOnceAndFreedWithTheirFiles() throws IOException {
    // The range "3-4" gives two stations, so the third request for one gets null.
    RequestDirectory stations = new RequestDirectory(dir.toString(), "ST", "3-4");
    Station first = stations.getNextAvailableStation();
    assertNotNull(stations.getNextAvailableStation());
    assertNull(stations.getNextAvailableStation());
    // After clearStation the directory must hold no files, so the request file written through
    // this stream goes with the station.
    first.getRequestOutputStream().close();
    stations.clearStation(first);
    assertEquals(0, dir.toFile().list().length);
    assertSame(first, stations.getNextAvailableStation());
  }

  @Test
  void stationWithNoAnswerFailsAfterItsTimeout() throws IOException {
    Station station = new RequestDirectory(dir.toString(), "ST", "1-1").getNextAvailableStation();
    try (PrintStream out = station.getRequestOutputStream()) {
      out.print("\"C1\"");
    }
    long start = System.currentTimeMillis();
    // No transaction host runs here, so no answer arrives: process must throw after at least
    // ANSWER_TIMEOUT, and ST1.REQ stays behind.
    assertThrows(IOException.class, station::process);
    assertTrue(System.currentTimeMillis() - start >= Station.ANSWER_TIMEOUT);
    assertTrue(new File(dir.toFile(), "ST1.REQ").exists());
  }
}
