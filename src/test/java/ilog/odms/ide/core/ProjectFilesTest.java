/*
 * Tests copy, move, rename and delete of files, folders, refs and run configurations through the
 * project model. It also checks that run-configuration refs and the .oplproject descriptor follow
 * the new paths. The package-visible project helper builds the shared fixture that other test
 * classes also use: a folder data holding d.dat, a model m.mod and a run configuration Run that
 * references both. Refused operations are checked through their IloProjectModelException status
 * codes, and a successful delete must also remove the saved launch configuration tied to the
 * deleted run configuration.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.odms.ide.core.operations.IloCreateOplFileOperation;
import ilog.odms.ide.core.operations.IloCreateOplProjectOperation;
import ilog.odms.ide.core.operations.IloDeleteElementsOperation;
import ilog.odms.ide.core.run.IRunConstants;
import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Files and folders through the model: copy, move, rename, delete. */
@RunWith(EquinoxRunner.class)
public class ProjectFilesTest {

  /** A new OPL project with a folder "data" holding d.dat, a model m.mod and a run configuration naming both. */
  static IloOplProject project(String name) throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    new IloCreateOplProjectOperation(resource, null).runOperation(null);
    resource.getFolder("data").create(true, true, null);
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    IloModelFile model = project.createModel("m.mod", "int n = ...;\n", false, null);
    new IloCreateOplFileOperation(project.getFolder("data"), "d.dat", "n = 3;\n", false).runOperation(null);
    IloRunConfig rc = project.addRunConfig("Run", null);
    // Both refs are added in one call, so Run starts with exactly two children.
    project.addFileRefs(new IloFile[] { model, (IloFile) project.findElement("data/d.dat") }, rc, null);
    return project;
  }

  @Test
  public void copyMoveAndRenameFilesAndFolders() throws Exception {
    IloOplProject project = project("Files");
    IloProjectModel model = project.getProjectModel();
    IloFolder data = project.getFolder("data");

    // The whole folder is copied under a new name, and its file comes along.
    data.copy(project, null, "data2", false, null);
    assertTrue(project.getFolder("data2").getFile("d.dat").exists());
    // With no new names given, the copy into data keeps the name m.mod.
    model.copy(new IloProjectElement[] { project.getFile("m.mod") }, new IloProjectElement[] { data }, null, null, false,
        null);
    assertTrue(data.getFile("m.mod").exists());

    // moving the model rewrites the run configuration's ref
    IloFolder models = project.getFolder("data2");
    models.rename("models", false, null);
    // The handle is fetched again under the new name for the checks and moves that follow.
    models = project.getFolder("models");
    assertTrue(models.exists());
    ((IloResourceManipulation) project.getFile("m.mod")).move(models, null, null, false, null);
    assertFalse(project.getFile("m.mod").exists());
    IloRunConfig rc = project.getRunConfig("Run");
    assertNotNull(rc.getRefByName("models/m.mod"));
    // The ref is rewritten, not duplicated: the old path no longer resolves.
    assertNull(rc.getRefByName("m.mod"));
    assertEquals(models.getFile("m.mod"), rc.getRefByName("models/m.mod").getSource());

    // renaming a file rewrites it too; so does moving a folder
    ((IloResourceManipulation) models.getFile("m.mod")).rename("t.mod", false, null);
    assertTrue(models.getFile("t.mod").exists());
    assertNotNull(project.getRunConfig("Run").getRefByName("models/t.mod"));
    // Moving data into models changes d.dat's path to models/data/d.dat, and the descriptor must
    // hold both rewritten paths.
    data.move(models, null, null, false, null);
    assertTrue(models.getFolder("data").getFile("d.dat").exists());
    String descriptor = new String(project.getResource().getProject().getFile(".oplproject").getContents().readAllBytes());
    assertTrue(descriptor, descriptor.contains("\"models/data/d.dat\""));
    assertTrue(descriptor, descriptor.contains("\"models/t.mod\""));
  }

  /**
   * Tries one copy or move that must be refused and returns the status code from the exception;
   * the exception's message must not be empty.
   */
  private static int refusal(IloProjectElement element, IloProjectElement into, boolean move) throws Exception {
    IloProjectModel model = element.getProjectModel();
    IloProjectElement[] elements = { element }, parents = { into };
    try {
      if (move)
        model.move(elements, parents, null, null, false, null);
      else
        model.copy(elements, parents, null, null, false, null);
      fail("done: " + element);
    } catch (IloProjectModelException e) {
      assertTrue(e.getMessage(), e.getMessage().length() > 0);
      return e.getStatus().getCode();
    }
    // fail throws an AssertionError, so this return only satisfies the compiler.
    return 0;
  }

  @Test
  public void refusedCopiesAndMovesReportTheirStatus() throws Exception {
    IloOplProject project = project("Collide");
    IloFolder data = project.getFolder("data");
    IloProjectElement dat = project.findElement("data/d.dat");
    // Copying d.dat into the folder it already sits in is expected to fail with CORE_EXCEPTION.
    assertEquals(IloProjectModelStatusConstants.CORE_EXCEPTION, refusal(dat, data, false));
    // A handle to a file that doesn't exist gives ELEMENT_DOES_NOT_EXIST.
    assertEquals(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, refusal(data.getFile("missing.dat"), project, false));
    project.getProject().getFolder("data/inner").create(true, true, null);
    // Moving data into its own subfolder inner is expected to give NAME_COLLISION.
    assertEquals(IloProjectModelStatusConstants.NAME_COLLISION, refusal(data, data.getFolder("inner"), true));
    // A file as the destination of a folder copy gives INVALID_DESTINATION.
    assertEquals(IloProjectModelStatusConstants.INVALID_DESTINATION, refusal(data, dat, false));
    // None of the refused operations may have removed the original file.
    assertTrue(dat.exists());

    // with replace, a copy or a move onto an existing file replaces it
    IFile target = project.getProject().getFile("data/d.dat"), other = project.getProject().getFile("e.dat");
    other.create(new ByteArrayInputStream("n = 4;\n".getBytes()), true, null);
    IloProjectElement[] elements = { project.getFile("e.dat") }, parents = { data };
    String[] names = { "d.dat" };
    // e.dat is copied into data under the name d.dat with replace set, so the target's contents
    // become those of e.dat.
    project.getProjectModel().copy(elements, parents, null, names, true, null);
    assertEquals("n = 4;\n", new String(target.getContents().readAllBytes()));
    other.setContents(new ByteArrayInputStream("n = 5;\n".getBytes()), true, false, null);
    // The move replaces the target again, this time with the new contents, and removes the source
    // file.
    project.getProjectModel().move(elements, parents, null, names, true, null);
    assertEquals("n = 5;\n", new String(target.getContents().readAllBytes()));
    assertFalse(other.exists());
  }

  @Test
  public void deleteRefsRunConfigurationsFilesAndFolders() throws Exception {
    IloOplProject project = project("Deletes");
    IloRunConfig rc = project.getRunConfig("Run");
    project.addRunConfig("Other", null);
    ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
    ILaunchConfigurationWorkingCopy launch = manager
        .getLaunchConfigurationType(IRunConstants.LAUNCH_CONFIGURATION_TYPE).newInstance(null, "Deletes Run");
    // A saved launch configuration whose attributes name this project and the Run configuration;
    // deleting Run must delete it as well.
    launch.setAttribute("opl.debugModel.ATTR_PROJECT", "Deletes");
    launch.setAttribute("opl.debugModel.ATTR_RUN_CONFIG", "Run");
    ILaunchConfiguration saved = launch.doSave();

    IloProjectElement[] elements = { rc.getRefByName("data/d.dat") };
    assertTrue(new IloDeleteElementsOperation(elements).execute(null, null).isOK());
    // Run started with two refs, so one is left.
    assertEquals(1, project.getRunConfig("Run").getChildren().length);

    // A run configuration, a file and a folder are deleted in a single operation.
    elements = new IloProjectElement[] { project.getRunConfig("Run"), project.getFile("m.mod"), project.getFolder("data") };
    assertTrue(new IloDeleteElementsOperation(elements).execute(null, null).isOK());
    assertNull(project.getRunConfig("Run"));
    // Only the named configuration is removed; Other stays.
    assertNotNull(project.getRunConfig("Other"));
    assertFalse(saved.exists());
    assertFalse(project.getResource().getProject().getFile("m.mod").exists());
    assertFalse(project.getResource().getProject().getFolder("data").exists());
  }
}
