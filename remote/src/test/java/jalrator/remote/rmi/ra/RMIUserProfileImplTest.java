/*
 * Checks that a profile saved under a new name loads back with its UI and every metadata section.
 * getInstance reads clerk1 from a temporary directory, set renames it to clerk4, and save writes
 * it. A second getInstance then loads clerk4 with clerk1's password.
 */
package jalrator.remote.rmi.ra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RMIUserProfileImplTest {
  @TempDir
  Path dir;

  @Test
  void savedProfileKeepsItsUIAndEveryMetadataSection() throws Exception {
    Files.copy(Path.of("profiles", "clerk1.DAT"), dir.resolve("clerk1.DAT"));
    RMIUserProfileImpl profile = RMIUserProfileImpl.getInstance(dir.toFile(), "clerk1", "clerk1");
    profile.set("Name", "clerk4");
    profile.save();

    RMIUserProfileImpl saved = RMIUserProfileImpl.getInstance(dir.toFile(), "clerk4", "clerk1");
    assertEquals("Card number", saved.getUI().get("Account"));
    assertEquals(8, saved.getTransactionStatementMetadata().getInputFields("Void").length);
    assertEquals(10, saved.getGroupTransactionStatementMetadata().getMaximumNumberOfTransactions());
    assertNotNull(saved.getQueryStatementMetadata().getInputFields("TPP"));
    assertNotNull(saved.getReportStatementMetadata().getInputGroups("CreditCard"));
    // A name containing ../ is refused when loading.
    assertThrows(Exception.class, () -> RMIUserProfileImpl.getInstance(dir.toFile(), "../clerk4", "clerk1"));
  }
}
