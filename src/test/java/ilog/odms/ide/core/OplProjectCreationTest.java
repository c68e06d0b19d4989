/*
 * Exercises creating an OPL project through its creation operation, then adding model, data and
 * settings files and a default run configuration through the project element. It checks what is
 * written to the project descriptor. It then empties the model cache so that a second lookup reads
 * the descriptor again, and that lookup must rebuild an equal run configuration with the same file
 * refs. A second test checks that each element's handle identifier, fed back through the memento
 * factory, yields the same element, even for names holding delimiter characters. It also checks
 * that lookups of missing files give null or non-existent handles.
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
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.IloProjectModelManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Creating an OPL project, its files and a run configuration through the model. */
@RunWith(EquinoxRunner.class)
public class OplProjectCreationTest {

  @Test
  public void createProjectFilesAndRunConfiguration() throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject("Created");
    IloCreateOplProjectOperation create = new IloCreateOplProjectOperation(resource, null);
    create.runOperation(null);
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    assertTrue(project.exists());
    // The creation operation must put the OPL nature first in the description's nature list.
    assertEquals(IloOplCorePlugin.NATURE_ID, resource.getDescription().getNatureIds()[0]);

    IloModelFile model = project.createModel("transport.mod", "int n = 3;\n", false, null);
    IloDataFile data = project.createData("transport.dat", "n = 3;\n", false, null);
    IloSettingsFile settings = project.createSettings("transport.ops", "<settings/>\n", false, null);
    assertTrue(model.exists() && data.exists() && settings.exists());

    IloRunConfig rc = project.addRunConfig("Basic", null);
    // All three files are referenced in one call; the descriptor checks below expect each with its
    // own type: model, data, setting.
    project.addFileRefs(new IloFile[] { model, data, settings }, rc, null);
    rc.setAsDefault();

    Set<String> children = new HashSet<String>();
    for (IloProjectElement child : project.getChildren())
      children.add(child.getElementName());
    assertTrue(children.containsAll(Arrays.asList("transport.mod", "transport.dat", "transport.ops")));

    String descriptor = read(resource.getFile(IloOplProject.OPL_PROJECT_DESCRIPTOR));
    // The (?s) flag lets .* cross line breaks, so the config element may sit anywhere in the
    // multi-line descriptor.
    assertTrue(descriptor, descriptor.matches("(?s).*<config default=\"true\" name=\"Basic\" category=\"opl\">.*"));
    assertTrue(descriptor, descriptor.contains("<ref name=\"transport.mod\" type=\"model\">"));
    assertTrue(descriptor, descriptor.contains("<ref name=\"transport.dat\" type=\"data\">"));
    assertTrue(descriptor, descriptor.contains("<ref name=\"transport.ops\" type=\"setting\">"));

    // a fresh read of the descriptor gives the same run configuration
    IloProjectModelManager.getProjectModelManager().getProjectModelCache().emptyCache();
    IloOplProject again = (IloOplProject) IloOplCorePlugin.create(resource);
    IloRunConfig read = again.getRunConfig("Basic");
    assertNotNull(read);
    assertTrue(read.isDefault());
    // The configuration read back from the descriptor must equal the one created before the cache
    // was emptied.
    assertEquals(rc, read);
    IloFileRef[] dataRefs = read.getDataFileRefs();
    // Only the .dat file counts as a data ref, so there is exactly one.
    assertEquals(1, dataRefs.length);
    assertEquals(data, dataRefs[0].getSource());
    assertEquals(model, again.getDefaultRunConfig().getRefByName("transport.mod").getSource());

    try {
      // Creating a file that already exists must be refused with NAME_COLLISION instead of
      // replacing it.
      again.createData("transport.dat", "n = 4;\n", false, null);
      fail("an existing file was created again");
    } catch (IloProjectModelException e) {
      assertEquals(IloProjectModelStatusConstants.NAME_COLLISION, e.getStatus().getCode());
    }
  }

  @Test
  public void handleIdentifiersLeadBackToTheElements() throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject("Mementos");
    new IloCreateOplProjectOperation(resource, null).runOperation(null);
    resource.getFolder("models").create(true, true, null);
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    IloFolder folder = project.getFolder("models");
    // '@' and 'r' delimit file refs and run configurations in mementos: names must be escaped
    new IloCreateOplFileOperation(folder, "a@b.mod", "", false).runOperation(null);
    IloFile model = (IloFile) project.findElement("models/a@b.mod");
    assertNotNull(model);
    IloRunConfig rc = project.addRunConfig("run=1", null);
    project.addFileRefs(new IloFile[] { model }, rc, null);
    IloFileRef ref = rc.getRefByName("models/a@b.mod");
    assertNotNull(ref);

    // Each of the five elements must round-trip; the identifier is also the failure message, so a
    // broken memento shows up in the report.
    for (IloProjectElement element : new IloProjectElement[] { project, folder, model, rc, ref })
      assertEquals(element.getHandleIdentifier(), element,
          IloProjectElementUtil.createFromMemento(element.getHandleIdentifier()));

    // A missing path gives null from findElement, while getFile still returns a handle, and that
    // handle reports that it does not exist.
    assertNull(project.findElement("models/missing.mod"));
    assertFalse(folder.getFile("missing.mod").exists());
  }

  /**
   * Reads the whole file as UTF-8; try-with-resources closes the stream even when reading fails.
   */
  private static String read(IFile file) throws Exception {
    try (InputStream in = file.getContents()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString("UTF-8");
    }
  }
}
