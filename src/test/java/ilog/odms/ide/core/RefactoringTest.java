/*
 * Drives the project's refactorings the way the platform does: a rename of a model file through
 * its processor, a run-configuration rename change, and an add-file-ref change. It then undoes
 * each and checks that names and refs come back. The two perform helpers run inside a workspace
 * operation and hand back the undo change, which is itself performed to undo or redo. A last test
 * renames the whole project through the platform's rename-resource refactoring and checks that the
 * solution-history revision directory of its run configuration moves with it and returns on undo.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.internal.core.refactoring.delete.IloDeleteElementChange;
import ilog.odms.ide.internal.core.refactoring.rename.IloRenameResourceProcessor;
import ilog.odms.ide.internal.core.refactoring.rename.IloRenameRunConfigurationChange;
import ilog.odms.ide.internal.core.refactoring.structure.IloAddFileRefChange;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformChangeOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceDescriptor;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Rename refactorings, run-configuration changes and the project rename participant, each with its undo. */
@RunWith(EquinoxRunner.class)
public class RefactoringTest {

  /** Runs the refactoring as the UI does and returns its undo change. */
  private static Change perform(Refactoring refactoring) throws Exception {
    // ALL_CONDITIONS has both initial and final conditions checked before the change is created
    // and performed.
    PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
    ResourcesPlugin.getWorkspace().run(op, null);
    // Any condition problem fails the test and reports the status text.
    assertTrue(op.getConditionStatus().toString(), op.getConditionStatus().isOK());
    return op.getUndoChange();
  }

  /**
   * Performs a change directly, with no condition checks, and returns its undo; the tests use it
   * both to undo and to redo.
   */
  private static Change perform(Change change) throws Exception {
    PerformChangeOperation op = new PerformChangeOperation(change);
    ResourcesPlugin.getWorkspace().run(op, null);
    return op.getUndoChange();
  }

  @Test
  public void renameAModelFileThenUndo() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Renames");
    IloRenameResourceProcessor processor = new IloRenameResourceProcessor(project.getFile("m.mod"));
    // The proposed name is the file name without its .mod extension.
    assertEquals("m", processor.getNewElementName());
    // Keeping the current name is a fatal error.
    assertTrue(processor.validateNewElementName("m").hasFatalError());
    processor.setNewElementName("transport");
    assertTrue(processor.validateNewElementName("transport").isOK());
    Change undo = perform(new RenameRefactoring(processor));
    assertFalse(project.getFile("m.mod").exists());
    assertTrue(project.getFile("transport.mod").exists());
    // The run configuration's ref follows the rename.
    assertNotNull(project.getRunConfig("Run").getRefByName("transport.mod"));
    // Undo restores both the file name and the ref.
    perform(undo);
    assertTrue(project.getFile("m.mod").exists());
    assertFalse(project.getFile("transport.mod").exists());
    assertNotNull(project.getRunConfig("Run").getRefByName("m.mod"));
  }

  @Test
  public void renameARunConfigurationThenUndo() throws Exception {
    IloOplProject project = ProjectFilesTest.project("RenameRc");
    Change undo = perform(new IloRenameRunConfigurationChange(project.getRunConfig("Run"), "Main"));
    assertNull(project.getRunConfig("Run"));
    // Both refs from the fixture go with the renamed configuration.
    assertEquals(2, project.getRunConfig("Main").getChildren().length);
    perform(undo);
    assertNull(project.getRunConfig("Main"));
    assertEquals(2, project.getRunConfig("Run").getChildren().length);
  }

  @Test
  public void addAFileRefThenUndo() throws Exception {
    IloOplProject project = ProjectFilesTest.project("AddRef");
    IloRunConfig rc = project.addRunConfig("Data only", null);
    IloFile data = (IloFile) project.findElement("data/d.dat");
    Change undo = perform(new IloAddFileRefChange(project, rc, data));
    // The undo of adding a ref is a delete change, and performing it yields a redo that adds the
    // ref again.
    assertTrue(undo instanceof IloDeleteElementChange);
    assertTrue(project.getRunConfig("Data only").contains(data));
    Change redo = perform(undo);
    assertFalse(project.getRunConfig("Data only").contains(data));
    // Removing the ref from Data only leaves the same file's ref in Run untouched.
    assertTrue(project.getRunConfig("Run").contains(data));
    perform(redo);
    assertTrue(project.getRunConfig("Data only").contains(data));
  }

  @Test
  public void renamingAnOplProjectRenamesItsHistory() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Historic");
    IloOplRunConfig rc = (IloOplRunConfig) project.getRunConfig("Run");
    // The revision directory for timestamp 1234 must exist right after this call.
    File revision = IloSolutionHistoryManager.getRevisionLocation(rc, 1234L, true).toFile();
    assertTrue(revision.isDirectory());

    RenameResourceDescriptor descriptor = (RenameResourceDescriptor) RefactoringCore
        .getRefactoringContribution(RenameResourceDescriptor.ID).createDescriptor();
    descriptor.setResourcePath(project.getProject().getFullPath());
    descriptor.setNewName("Renamed history");
    RefactoringStatus status = new RefactoringStatus();
    Change undo = perform(descriptor.createRefactoring(status));
    assertTrue(status.isOK());

    IProject renamed = ResourcesPlugin.getWorkspace().getRoot().getProject("Renamed history");
    assertTrue(renamed.exists());
    // After the rename the old revision directory is gone, and revision 1234 is listed under the
    // renamed project's configuration.
    assertFalse(revision.exists());
    IloOplRunConfig moved = (IloOplRunConfig) ((IloOplProject) IloOplCorePlugin.create(renamed)).getRunConfig("Run");
    assertEquals("1234", IloSolutionHistoryManager.getRevisions(moved)[0]);
    perform(undo);
    assertFalse(renamed.exists());
    // Undo brings back both the project name and the history directory at its old location.
    assertTrue(revision.isDirectory());
  }
}
