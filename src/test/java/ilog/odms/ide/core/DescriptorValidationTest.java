/*
 * Checks the validation that the workspace build applies to an OPL project's .oplproject
 * descriptor and the problem markers it produces. It also checks where a marker status carrying a
 * line is placed, and that a read-only descriptor blocks changes to the project's run
 * configurations. The markers helper waits for the auto-build job family before reading markers,
 * so each check sees the build that followed the preceding change.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.util.IloMarkerStatusHelper;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The project descriptor is validated on each build: markers for refs to missing files; read-only descriptors. */
@RunWith(EquinoxRunner.class)
public class DescriptorValidationTest {

  private static IMarker[] markers(IProject project) throws Exception {
    // Waits for auto-build so the markers reflect the latest change. DEPTH_ZERO counts only
    // markers on the project itself, not on its files.
    Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
    return project.findMarkers(IloOplProject.OPL_PROJECT_PROBLEM_MARKER, false, IResource.DEPTH_ZERO);
  }

  @Test
  public void aRefToAMissingFileGetsAMarkerUntilTheFileExists() throws Exception {
    IProject resource = ProjectFilesTest.project("Validated").getProject();
    // Rewrites the descriptor with one default run configuration whose data ref names a file that
    // does not exist.
    resource.getFile(".oplproject").setContents(new ByteArrayInputStream(("<project><configs>"
        + "<config name=\"Run\" default=\"true\" category=\"opl\"><ref name=\"missing.dat\" type=\"data\"/></config>"
        + "</configs></project>").getBytes()), true, false, null);
    IMarker[] markers = markers(resource);
    assertEquals(1, markers.length);
    assertEquals(IloProjectModelStatusConstants.FILE_REF_SOURCE_INVALID, markers[0].getAttribute(IMarker.PROBLEM, 0));
    assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, 0));
    assertTrue(markers[0].getAttribute(IMarker.MESSAGE, ""), markers[0].getAttribute(IMarker.MESSAGE, "").contains("missing.dat"));

    // Creating the referenced file triggers another build, after which the marker is gone.
    resource.getFile("missing.dat").create(new ByteArrayInputStream("n = 1;\n".getBytes()), true, null);
    assertEquals(0, markers(resource).length);
  }

  @Test
  public void aMarkerStatusWithALineIsPlacedOnThatLine() throws Exception {
    IFile model = ProjectFilesTest.project("Lines").getProject().getFile("m.mod");
    IloOplCorePlugin.getPlugin().getMarkerStatusHandler().handle(IloMarkerStatusHelper.newErrorStatus("bad", "12:1-12:5 m.mod",
        "12", null, IloOplProject.OPL_PROJECT_PROBLEM_MARKER, model));
    IMarker marker = model.findMarkers(IloOplProject.OPL_PROJECT_PROBLEM_MARKER, false, IResource.DEPTH_ZERO)[0];
    assertEquals(12, marker.getAttribute(IMarker.LINE_NUMBER, -1));
  }

  @Test
  public void aReadOnlyDescriptorRefusesChanges() throws Exception {
    IloOplProject project = ProjectFilesTest.project("ReadOnly");
    IFile descriptor = project.getDescriptor();
    ResourceAttributes attributes = descriptor.getResourceAttributes();
    // The descriptor is made read-only; the finally block restores it even when an assertion
    // fails.
    attributes.setReadOnly(true);
    descriptor.setResourceAttributes(attributes);
    try {
      assertTrue(project.isReadOnly());
      // Expected to throw IloProjectModelException with code READ_ONLY and a message naming
      // .oplproject; reaching fail means the change went through.
      project.addRunConfig("Refused", null);
      fail("a read-only descriptor was changed");
    } catch (IloProjectModelException e) {
      assertEquals(IloProjectModelStatusConstants.READ_ONLY, e.getStatus().getCode());
      assertTrue(e.getMessage(), e.getMessage().contains(".oplproject"));
    } finally {
      attributes.setReadOnly(false);
      descriptor.setResourceAttributes(attributes);
    }
    assertFalse(project.isReadOnly());
  }
}
