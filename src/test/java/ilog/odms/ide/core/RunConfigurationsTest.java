/*
 * Exercises the run configurations of a project built by ProjectFilesTest, which starts with one
 * configuration, "Run". Each change is made through the project model and then checked after
 * reread, which empties the model cache and rebuilds the project from its .oplproject. That shows
 * whether the change was written to the descriptor and not only held in memory. The tests cover
 * adding, making a configuration the default, renaming in two ways, removing, and the rules that
 * refuse name collisions and a second model.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.internal.core.IloProjectModelManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Run configurations kept in .oplproject: add, default, rename, remove, file refs and their rules. */
@RunWith(EquinoxRunner.class)
public class RunConfigurationsTest {

  /** The project as a fresh read of its .oplproject gives it. */
  private static IloOplProject reread(IloOplProject project) {
    // The cache must be emptied first, or create would hand back the cached model and never read
    // the descriptor.
    IloProjectModelManager.getProjectModelManager().getProjectModelCache().emptyCache();
    return IloOplCorePlugin.create((IProject) project.getResource());
  }

  /**
   * Builds the list of configuration names that the count assertions print as their message, so a
   * wrong count shows which configurations were there.
   */
  private static List<String> names(IloProjectElement[] elements) {
    List<String> names = new ArrayList<String>();
    for (IloProjectElement element : elements)
      names.add(element.getElementName());
    return names;
  }

  @Test
  public void runConfigurationsAreKeptInTheDescriptor() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Configs");
    IloFile data = (IloFile) project.findElement("data/d.dat");
    IloSettingsFile settings = project.createSettings("s.ops", "<settings/>\n", false, null);

    // A null name makes the project generate one, and the first generated name is Configuration1.
    IloRunConfig first = project.addRunConfig(null);
    assertEquals("Configuration1", first.getElementName());
    project.addRunConfig("Second", "opl", false, null);
    // The default flag and the settings ref are set before the reread, so the assertions after it
    // check what was written to the descriptor.
    first.setAsDefault();
    project.addFileRefs(new IloFile[] { settings }, first, null);
    project = reread(project);
    // A handle taken before the reread must equal the default that is read back.
    assertEquals(first, project.getDefaultRunConfig());
    assertEquals("opl", project.getRunConfig("Second").getCategory());
    assertEquals("s.ops", project.getRunConfig("Configuration1").getSettingsFileRefs()[0].getElementName());

    // both renames leave one configuration, under the new name, with the refs and the default flag
    project.renameRunConfig("Configuration1", "Renamed", null);
    project = reread(project);
    // The second rename goes through the configuration's own rename instead of the project's, and
    // it is reread as well.
    project.getRunConfig("Renamed").rename("Again", false, null);
    project = reread(project);
    // The count is three (Run, Second and the renamed one), so neither rename left a copy under
    // the old name.
    assertEquals(names(project.getRunConfigs()).toString(), 3, project.getRunConfigs().length);
    assertNull(project.getRunConfig("Renamed"));
    IloRunConfig again = project.getRunConfig("Again");
    assertTrue(again.isDefault());
    assertEquals(settings, again.getRefByName("s.ops").getSource());

    // Drops only the data ref from Run, while the data file itself stays in the project.
    project.removeFileRef(new IloFileRef[] { project.getRunConfig("Run").getRefByName("data/d.dat") }, null);
    project.removeRunConfig(new String[] { "Second" }, null);
    project = reread(project);
    // Run and Again are left once Second is gone.
    assertEquals(names(project.getRunConfigs()).toString(), 2, project.getRunConfigs().length);
    IloRunConfig run = project.getRunConfig("Run");
    // Run held two refs before the removal, so one must remain.
    assertEquals(names(run.getChildren()).toString(), 1, run.getChildren().length);
    assertEquals(0, run.getFileRefsByElement(data).length);
  }

  @Test
  public void takenNamesAreRefused() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Taken");
    project.addRunConfig("Other", null);
    // Two ways to take the name Run: adding a new configuration with it, and renaming Other to it.
    for (String[] names : new String[][] { { null, "Run" }, { "Other", "Run" } })
      try {
        if (names[0] == null)
          project.addRunConfig(names[1], null);
        else
          project.renameRunConfig(names[0], names[1], null);
        // This line is reached only if the call did not throw.
        fail("a second configuration named " + names[1]);
      } catch (IloProjectModelException e) {
        assertEquals(IloProjectModelStatusConstants.RUN_CONFIG_NAME_COLLISION, e.getStatus().getCode());
        assertTrue(e.getMessage(), e.getMessage().contains("Run"));
      }
    // The count after reread is still two (Run and Other), so the refused calls wrote nothing to
    // the descriptor.
    assertEquals(2, reread(project).getRunConfigs().length);
  }

  @Test
  public void fileRefRulesRefuseASecondModel() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Rules");
    // Run already refers to m.mod, so any other model breaks the one-model rule.
    IloRunConfig run = project.getRunConfig("Run");
    IloModelFile other = project.createModel("other.mod", "", false, null);
    try {
      project.addFileRefs(new IloFile[] { other }, run, null);
      fail("a second model was added");
    } catch (IloProjectModelException e) {
      assertEquals(IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION, e.getStatus().getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("Run"));
    }
    IloModelFile third = project.createModel("third.mod", "", false, null);
    // checkAsRefs reports the violation as a status instead of throwing. Here two new models are
    // checked together.
    IloProjectModelStatus status = run.checkAsRefs(new IloProjectElement[] { other, third });
    assertEquals(IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION, status.getCode());
    // A file that Run already refers to gets its own code.
    assertEquals(IloProjectModelStatusConstants.RUN_CONFIG_FILES_ALREADY_IN_RC_VIOLATION, run.checkAsRefs(new IloProjectElement[] { project.getFile("m.mod") }).getCode());
    // A folder is refused as a ref of the wrong type.
    assertEquals(IloProjectModelStatusConstants.RUN_CONFIG_NOT_SUPPORTED_FILE_TYPE_VIOLATION, run.checkAsRefs(new IloProjectElement[] { project.getFolder("data") }).getCode());
    // The refused addFileRefs left no ref behind in the descriptor.
    assertFalse(reread(project).getRunConfig("Run").contains(other));

    // A builder made from null starts empty. One model plus one data file is valid, and a second
    // model makes it invalid.
    IloRunConfigBuilder builder = IloRunConfigBuilder.create(null);
    builder.addFileRefs(new IloProjectElement[] { other, project.findElement("data/d.dat") });
    assertTrue(builder.isValid());
    builder.addFileRef(third);
    assertFalse(builder.isValid());
    // A builder made from Run starts from Run's refs, which include m.mod. Adding data keeps it
    // valid, and adding other.mod makes two models.
    builder = IloRunConfigBuilder.create(run);
    builder.addFileRef(project.createData("more.dat", "", false, null));
    assertTrue(builder.isValid());
    builder.addFileRef(other);
    assertFalse(builder.isValid());
    assertNotNull(builder.getName());
  }
}
