/*
 * Runs inside the Equinox framework and creates a real OPL project, so the markers are real
 * workspace markers. Reporting one ErrorMessage puts exactly one transient problem marker on the
 * model file, with its message, severity, line, character range and a location attribute. The
 * marker is then removed twice: once by updating the AST with the unchanged text, and once by
 * clearing markers on a file that does not exist.
 */
package ilog.odms.ide.core.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.IloModelFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.operations.IloCreateOplProjectOperation;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.opllang.ast.checker.problem.ErrorMessage;
import ilog.odms.ide.opllang.ast.checker.problem.ErrorMessage.Location;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Problems of the AST checker become markers on the model file; a new AST clears them. */
@RunWith(EquinoxRunner.class)
public class ASTProblemMarkerTest {

  @Test
  public void reportedProblemsAreMarkersUntilTheASTIsUpdated() throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject("Checked");
    // The project must exist in the workspace before IloOplCorePlugin.create can wrap it as an
    // IloOplProject.
    new IloCreateOplProjectOperation(resource, null).runOperation(null);
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    String text = "int n = 3;\ndvar int x in 0..n\nminimize x;\n";
    IloModelFile model = project.createModel("checked.mod", text, false, null);
    IResource file = model.getResource();

    new ASTProblemMarker(file).reportError(new ErrorMessage("missing ';'",
        new Location(2, 15, 25), new Location(2, 18, 28)));
    // The true flag also matches subtypes of the marker type, and DEPTH_ZERO looks only at the
    // file itself.
    IMarker[] markers = file.findMarkers(ASTProblemMarker.AST_PROBLEM_MARKER, true, IResource.DEPTH_ZERO);
    assertEquals(1, markers.length);
    IMarker marker = markers[0];
    assertTrue(marker.isSubtypeOf(IMarker.PROBLEM));
    assertEquals("missing ';'", marker.getAttribute(IMarker.MESSAGE));
    // The -1 default makes a missing attribute fail the assertion instead of matching by chance.
    assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
    assertEquals(2, marker.getAttribute(IMarker.LINE_NUMBER, -1));
    // The substring yields "0..n" only when CHAR_END is 29, one past the end location's offset 28.
    // So the marker's end is exclusive while the Location's is inclusive.
    assertEquals("0..n", text.substring(marker.getAttribute(IMarker.CHAR_START, -1),
        marker.getAttribute(IMarker.CHAR_END, -1)));
    // The location attribute is start line, start column, a dash and the end column, followed by
    // the file's portable path.
    assertEquals("2:15-18 " + file.getLocation().toPortableString(), marker.getAttribute("location"));
    assertEquals(Boolean.TRUE, marker.getAttribute(IMarker.TRANSIENT));

    // The text is the same as before, yet the update still removes the marker that was reported by
    // hand.
    model.updateAST(text.toCharArray());
    assertEquals(0, file.findMarkers(ASTProblemMarker.AST_PROBLEM_MARKER, true, IResource.DEPTH_ZERO).length);

    // without an existing resource, the whole workspace is cleared
    new ASTProblemMarker(file).reportError(new ErrorMessage("again", new Location(1, 1, 0), new Location(1, 3, 2)));
    // getFile only returns a handle, so the name need not exist in the project.
    ASTProblemMarker.clearMarkers(resource.getFile("missing.mod"));
    assertEquals(0, file.findMarkers(ASTProblemMarker.AST_PROBLEM_MARKER, true, IResource.DEPTH_ZERO).length);
  }
}
