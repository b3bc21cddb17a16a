package jalrator.remote.util.ra;

import java.io.File;

/**
 * The stations of a request directory, numbered by a range such as "1-4".
 */
public class RequestDirectory {
  protected Station[] stations;

  public RequestDirectory(String directory, String prefix, String range) {
    File dir = new File(directory);
    dir.mkdirs();
    int dash = range.indexOf('-');
    // Range "1-4" with prefix R gives stations R1 to R4. A range without a dash, or with
    // non-numeric parts, throws here.
    int first = Integer.parseInt(range.substring(0, dash).trim());
    int last = Integer.parseInt(range.substring(dash + 1).trim());
    stations = new Station[last - first + 1];
    for (int i = 0; i < stations.length; i++)
      stations[i] = new Station(dir, prefix + (first + i));
  }

  /** Marks a free station busy and returns it; null when all are busy. */
  public synchronized Station getNextAvailableStation() {
    for (int i = 0; i < stations.length; i++) {
      // The busy flag is read and set under this object's lock, so two threads never receive the
      // same station.
      if (!stations[i].busy) {
        stations[i].busy = true;
        return stations[i];
      }
    }
    return null;
  }

  public synchronized void clearStation(Station station) {
    // The files are removed before the station is freed, so its next user cannot see an old
    // request or answer.
    station.clear();
    station.busy = false;
  }
}
