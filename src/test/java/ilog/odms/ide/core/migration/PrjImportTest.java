/*
 * Parses old .prj project files with IloPrjParser, checks the configurations, references and
 * resource tree it reads, and imports the result with IloImportProjectOperation into a workspace
 * project with an .oplproject descriptor. Each test writes its sample project into a temporary
 * folder with sample, which places model, data, settings and an unlisted readme beside the .prj.
 * The parsed IPrjProject feeds the import directly, or it is first added to a MergedPrjProject
 * that puts each source project under its own folder and renames files whose names collide. After
 * import the tests read the copied files back and open the project through the project model to
 * check the run configurations and their refs.
 */
package ilog.odms.ide.core.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjConfig;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjFile;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjFolder;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjProject;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjRef;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceItem;
import ilog.odms.ide.core.migration.IloPrjParser.MergedFile;
import ilog.odms.ide.core.migration.IloPrjParser.MergedPrjProject;
import ilog.odms.ide.core.operations.IloImportProjectOperation;
import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.xml.sax.SAXException;

/** Reading, importing and merging old OPL projects (.prj); the test plays the absent import wizard. */
@RunWith(EquinoxRunner.class)
public class PrjImportTest {

  /**
   * Two configurations; the first is the default. A ref whose name holds # marks gives a path
   * inside a folder: #data#data.dat becomes data/data.dat. Data, model and settings entries are
   * listed directly or inside a folder element.
   */
  private static final String SAMPLE = "<project description=\"Sample OPL 5.5 project\"><configs>"
      + "<config name=\"Basic Configuration\" default=\"true\" category=\"opl\">"
      + "<ref name=\"model.mod\"/><ref name=\"#data#data.dat\"/><ref name=\"settings.ops\"/></config>"
      + "<config name=\"Second\" category=\"opl\"><ref name=\"model.mod\"/></config></configs>"
      + "<model name=\"model.mod\"/><setting name=\"settings.ops\"/>"
      + "<folder name=\"data\"><data name=\"data.dat\"/></folder></project>";

  private static final String SETTINGS = "<settings version=\"2\"><param name=\"x\" value=\"1\"/></settings>";

  /**
   * Gives every test a fresh folder, so the files written by one test never reach another.
   */
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void readOldProject() throws Exception {
    IPrjProject prj = new IloPrjParser().getProject(sample(temp.newFolder("old"), "sample", SAMPLE));
    // The XML has no name attribute, so the display name is the one passed to sample for the .prj
    // file.
    assertEquals("sample", prj.getDisplayName());
    assertEquals("Sample OPL 5.5 project", prj.getDescription());
    List<String> configs = new ArrayList<String>();
    for (Object config : prj.getConfigs().getItems())
      configs.add(((IPrjConfig) config).getItemName());
    // The configurations come back in the order the document lists them.
    assertEquals("[Basic Configuration, Second]", configs.toString());
    List<String> refs = new ArrayList<String>();
    for (Object ref : ((IPrjConfig) prj.getConfigs().getDefaultConfig().get(0)).getRefs())
      refs.add(((IPrjRef) ref).getProjectRelativePath() + ":" + ((IPrjRef) ref).getFile().getType());
    // The # path of the data ref turns into data/data.dat. Each ref is paired with the type code
    // of its file.
    assertEquals("[model.mod:6, data/data.dat:7, settings.ops:8]", refs.toString());
    // Depth first and in document order: the model and settings entries come before the folder,
    // and the folder comes before its content.
    assertEquals("[model.mod:6, settings.ops:8, data:1, data/data.dat:7]", tree(prj, new ArrayList<String>()).toString());
    // readme.txt sits in the directory but not in the .prj, so it is the one file reported as
    // non-OPL.
    assertEquals(1, prj.getNonOplFiles().size());
    assertEquals("readme.txt", ((IPrjFile) prj.getNonOplFiles().iterator().next()).getProjectRelativePath().toString());
  }

  @Test
  public void unreadableProjectsAreParsingErrors() throws Exception {
    File dir = temp.newFolder("bad");
    // A well-formed document whose root is not project.
    File notAProject = write(new File(dir, "bad.prj"), "<workspace><model name=\"m.mod\"/></workspace>");
    // A wrong root and a missing file both end in the same parsing code.
    for (File prj : new File[] { notAProject, new File(dir, "missing.prj") }) {
      try {
        new IloPrjParser().getProject(prj);
        fail(prj.getName());
      } catch (IloProjectModelException e) {
        assertEquals(IloProjectModelStatusConstants.PRJ_PARSING_EXCEPTION, e.getStatus().getCode());
      }
    }
  }

  @Test
  public void importOldProject() throws Exception {
    IloPrjParser parser = new IloPrjParser();
    IPrjProject prj = parser.getProject(sample(temp.newFolder("old"), "sample", SAMPLE));
    new IloImportProjectOperation(parser, prj, null, true).runOperation(null);

    // The imported project takes its name from the .prj file.
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject("sample");
    File dir = resource.getLocation().toFile();
    String descriptor = read(new File(dir, ".oplproject"));
    assertTrue(descriptor, descriptor.contains("<description>Sample OPL 5.5 project</description>"));
    // The folder ref is written with a slash path and the type data.
    assertTrue(descriptor, descriptor.contains("<ref name=\"data/data.dat\" type=\"data\"/>"));
    assertEquals("int n = 3;\n", read(new File(dir, "model.mod")));
    assertEquals("n = 3;\n", read(new File(dir, "data/data.dat")));
    // Only the end of the copied settings file is compared with SETTINGS.
    assertTrue(read(new File(dir, "settings.ops")).endsWith(SETTINGS));
    assertEquals("see model.mod\n", read(new File(dir, "readme.txt")));

    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    assertEquals(2, project.getRunConfigs().length);
    IloRunConfig basic = project.getDefaultRunConfig();
    assertEquals("Basic Configuration", basic.getElementName());
    assertEquals(project.findElement("data/data.dat"), basic.getRefByName("data/data.dat").getSource());
    assertEquals(project.findElement("settings.ops"), basic.getSettingsFileRefs()[0].getSource());

    // the schema accepts the descriptor as the project model writes it too
    project.addRunConfig("Third", null);
    try (InputStream in = new FileInputStream(new File(dir, ".oplproject"))) {
      // validateOplProject throws SAXException when the descriptor does not match the schema.
      parser.validateOplProject(in);
    }
  }

  @Test
  public void importFailsOnAnInvalidDescriptorOrSettingsFile() throws Exception {
    try {
      // A project without a version is refused by the schema.
      new IloPrjParser().validateOplProject(new ByteArrayInputStream(
          "<project><configs/></project>".getBytes(StandardCharsets.US_ASCII)));
      fail("a descriptor without version");
    } catch (SAXException e) {
      // expected
    }
    IloPrjParser parser = new IloPrjParser();
    File prj = sample(temp.newFolder("broken"), "broken", SAMPLE);
    // The sample's settings file is overwritten with text that is not a settings document, so
    // migrating it during import has to fail.
    write(new File(prj.getParentFile(), "settings.ops"), "not a settings document");
    try {
      new IloImportProjectOperation(parser, parser.getProject(prj), null).runOperation(null);
      fail("the settings file was migrated");
    } catch (IloProjectModelException e) {
      assertEquals(IloProjectModelStatusConstants.IMPORT_PROJECT_ERROR, e.getStatus().getCode());
    }
  }

  @Test
  public void mergeAndImportTwoProjects() throws Exception {
    File root = temp.newFolder("merge");
    // The shared files sit outside both projects and are referred to by relative paths from p1's
    // folder in.
    File shared = new File(root, "shared");
    shared.mkdirs();
    write(new File(shared, "data.dat"), "n = 5;\n");
    write(new File(shared, "data1.dat"), "n = 1;\n");
    // p1's folder data/in holds two files named data.dat, the second one used by the config "Second",
    // and a file that is copied as data1.dat: renamed copies must not take its name
    File p1 = sample(new File(root, "p1"), "p1", SAMPLE
        .replace("<data name=\"data.dat\"/>", "<folder name=\"in\"><data name=\"data.dat\"/>"
            + "<data name=\"../shared/data.dat\"/><data name=\"../shared/data1.dat\"/></folder>")
        .replace("#data#data.dat", "#data#in#data.dat")
        .replace("<config name=\"Second\" category=\"opl\">", "<config name=\"Second\" category=\"opl\"><ref name=\"#data#in#../shared/data.dat\"/>"));
    // p2 is the unchanged sample, so its model, data and settings names collide with p1's only
    // across the two folders.
    File p2 = sample(new File(root, "p2"), "p2", SAMPLE);

    IloPrjParser parser = new IloPrjParser();
    MergedPrjProject merged = parser.createMergedPrjProjectInstance();
    merged.add(parser.getProject(p1));
    merged.add(parser.getProject(p2));
    // Names the workspace project the merge is imported into.
    merged.setDestination("Merged");
    assertTrue(merged.hasConflict());
    List<String> conflicts = new ArrayList<String>();
    // The merge puts each source project under a top-level folder, so its first item is p1, p1's
    // first item is data, and that folder's first item is in.
    IPrjFolder in = (IPrjFolder) ((IPrjFolder) ((IPrjFolder) merged.getResourceItems().get(0)).getResourceItems().get(0)).getResourceItems().get(0);
    assertEquals("p1/data/in", in.getProjectRelativePath().toString());
    for (Object item : in.getResourceItems())
      if (((MergedFile) item).hasConflict())
        for (Object file : ((MergedFile) item).getConflictedResources())
          conflicts.add(((IPrjFile) file).getAbsoluteSourcePath().toString());
    // Both data.dat files in the folder in conflict, and one of them is the shared copy.
    assertEquals(2, conflicts.size());
    assertTrue(conflicts.contains(new File(shared, "data.dat").getPath()));
    // Importing resolves the conflict by renaming the copies apart.
    new IloImportProjectOperation(parser, merged, null).runOperation(null);

    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject("Merged");
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    List<String> refs = new ArrayList<String>();
    for (IloRunConfig rc : project.getRunConfigs())
      for (IloProjectElement child : rc.getChildren()) {
        IloFileRef ref = (IloFileRef) child;
        refs.add(ref.getElementName() + "=" + read(new File(resource.getLocation().toFile(), ref.getElementName())));
        // Each ref of each configuration must point at a file that was really copied.
        assertTrue(ref.getElementName(), ref.getSource().exists());
      }
    // The two data.dat files become data2.dat (n = 3) and data3.dat (n = 5). The number 1 is
    // skipped because data1.dat is already taken by the copy of shared/data1.dat.
    assertTrue(refs.toString(), refs.contains("p1/data/in/data2.dat=n = 3;\n"));
    assertTrue(refs.toString(), refs.contains("p1/data/in/data3.dat=n = 5;\n"));
    // p2's files keep their names under the folder p2.
    assertTrue(refs.toString(), refs.contains("p2/data/data.dat=n = 3;\n"));
    assertTrue(refs.toString(), refs.contains("p2/model.mod=int n = 3;\n"));
    assertEquals("n = 1;\n", read(new File(resource.getLocation().toFile(), "p1/data/in/data1.dat")));
  }

  @Test
  public void namesThatDifferInCaseAreRenamedApart() throws Exception {
    File prj = sample(temp.newFolder("cases"), "cases", "<project><model name=\"m.mod\"/><model name=\"M.mod\"/></project>");
    List<?> models = new IloPrjParser().getProject(prj).getResourceItems();
    String first = ((IPrjFile) models.get(0)).getUniqueProjectRelativePath().toString();
    String second = ((IPrjFile) models.get(1)).getUniqueProjectRelativePath().toString();
    // The first model no longer keeps the name m.mod in any case, and the two names differ even
    // when case is ignored.
    assertFalse(first + " " + second, first.equalsIgnoreCase(second) || first.equalsIgnoreCase("m.mod"));
  }

  /** Writes the project file and the files of the sample into dir. */
  private static File sample(File dir, String name, String prj) throws Exception {
    // Makes the project folder first, so the files can be written into it.
    dir.mkdirs();
    write(new File(dir, "model.mod"), "int n = 3;\n");
    write(new File(dir, "data.dat"), "n = 3;\n");
    // The settings copy carries an XML declaration before SETTINGS.
    write(new File(dir, "settings.ops"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + SETTINGS);
    write(new File(dir, "readme.txt"), "see model.mod\n");
    // Returns the .prj file, the one the parser is given.
    return write(new File(dir, name + ".prj"), prj);
  }

  /** The project-relative paths and types of the resources under container, depth first. */
  private static List<String> tree(IPrjResourceContainer container, List<String> out) {
    for (Object item : container.getResourceItems()) {
      out.add(((IPrjResourceItem) item).getProjectRelativePath() + ":" + ((IPrjResourceItem) item).getType());
      // Recursing inside the loop lists each folder's content right after the folder itself.
      if (item instanceof IPrjFolder)
        tree((IPrjFolder) item, out);
    }
    return out;
  }

  private static File write(File file, String text) throws Exception {
    // Text is written as UTF-8 and read back the same way, so the comparisons are byte exact.
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
