package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Revision folders per run configuration under the plug-in's state location. */
@RunWith(EquinoxRunner.class)
public class SolutionHistoryTest {

  @Test
  public void revisionFoldersAreMadeListedAndDeleted() throws Exception {
    IloOplProject project = ProjectFilesTest.project("History");
    IloOplRunConfig rc = (IloOplRunConfig) project.getRunConfig("Run");
    assertTrue(rc.isSolutionHistoryEmpty());
    // Revisions live under the state location in .history/<project>/<run configuration>.
    File folder = IloOplCorePlugin.getPlugin().getStateLocation().append(".history/History/Run").toFile();
    // With true, the folder is created, and it is named after the time in milliseconds, e.g. 2000
    // gives ".../Run/2000".
    for (long time : new long[] { 1000L, 2000L, 3000L })
      assertEquals(new File(folder, "" + time), IloSolutionHistoryManager.getRevisionLocation(rc, time, true).toFile());
    assertTrue(new File(folder, "2000").isDirectory());
    String[] names = IloSolutionHistoryManager.getRevisions(rc);
    // Compared as sets because the manager's order is not fixed here.
    assertEquals(new HashSet<String>(Arrays.asList("1000", "2000", "3000")), new HashSet<String>(Arrays.asList(names)));
    // The project reports history as soon as one of its configurations has a revision.
    assertFalse(project.isSolutionHistoryEmpty());

    // the history lists the folders in the reverse of the manager's order
    IloSolutionHistory history = rc.getSolutionHistory();
    IloSolutionRevision[] revisions = history.getRevisions();
    assertEquals(3, revisions.length);
    // With manager order 1000, 2000, 3000, the history would be 3000, 2000, 1000.
    for (int i = 0; i < 3; i++)
      assertEquals(Long.parseLong(names[2 - i]), revisions[i].getRevisionTime().getTime());
    // the revisions listed again are the same set
    assertEquals(new HashSet<IloSolutionRevision>(Arrays.asList(revisions)),
        new HashSet<IloSolutionRevision>(Arrays.asList(history.getRevisions())));

    // The selected revision is index 2, the last one. Deleting index 1 shortens the list to two,
    // so index 2 no longer exists.
    history.setSelectedRevision(revisions[2]);
    history.delete(new IloSolutionRevision[] { revisions[1] });
    // Deleting a revision removes its folder on disk.
    assertFalse(new File(folder, names[1]).exists());
    assertEquals(2, history.getRevisions().length);
    // a selection past the end of the shorter history goes back to the newest revision
    assertEquals(revisions[0], history.getSelectedRevision());
    rc.deleteResultHistory();
    assertTrue(rc.isSolutionHistoryEmpty());
    assertNull(history.getSelectedRevision());
    // The project's folder under .history goes too, not only the configuration's folder.
    assertFalse(folder.getParentFile().exists());
  }
}
