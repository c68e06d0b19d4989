/*
 * Checks that element-change listeners registered with the core plug-in receive workspace resource
 * deltas, and that an OPL project's children and the project model's project list follow files and
 * projects as they are created and deleted. The shared fixture from ProjectFilesTest builds the
 * project; a file is then added and removed, and the delta kinds the listener recorded must arrive
 * in that order. Deleting the project then drops it from the model. The listener is removed in a
 * finally block so later tests in the same host don't receive its events.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.Path;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Listeners hear of resource changes; the model's children follow them. */
@RunWith(EquinoxRunner.class)
public class ElementChangeTest {

  @Test
  public void listenersAreCalledAndChildrenFollowTheWorkspace() throws Exception {
    // Delta kinds seen for late.dat, in arrival order; the filter below ignores events that don't
    // touch that file.
    final List<Integer> changed = new ArrayList<Integer>();
    IloElementChangedListener listener = new IloElementChangedListener() {
      public void elementChanged(IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta().findMember(new Path("Changes/late.dat"));
        if (delta != null)
          changed.add(delta.getKind());
      }
    };
    IloOplCorePlugin.addElementChangedListener(listener);
    try {
      IloOplProject project = ProjectFilesTest.project("Changes");
      IloProjectModel model = project.getProjectModel();
      assertTrue(Arrays.asList(model.getOplProjects()).contains(project));
      // Baseline count, so the later checks are relative to whatever the fixture created.
      int children = project.getChildren().length;

      IFile late = ((IProject) project.getResource()).getFile("late.dat");
      late.create(new ByteArrayInputStream("n = 1;\n".getBytes()), true, null);
      // These checks run right after create and delete return, so the model's children must
      // already be updated by then.
      assertEquals(children + 1, project.getChildren().length);
      assertTrue(Arrays.asList(project.getChildren()).contains(project.getFile("late.dat")));
      late.delete(true, null);
      assertEquals(children, project.getChildren().length);
      assertFalse(Arrays.asList(project.getChildren()).contains(project.getFile("late.dat")));
      // Exactly two notifications touch late.dat: one ADDED, then one REMOVED.
      assertEquals(Arrays.asList(IResourceDelta.ADDED, IResourceDelta.REMOVED), changed);

      ((IProject) project.getResource()).delete(true, null);
      assertFalse(Arrays.asList(model.getOplProjects()).contains(project));
    } finally {
      IloOplCorePlugin.removeElementChangedListener(listener);
    }
  }
}
