/*
 * Verifies that the OPL builder runs on both full and incremental builds once it is in a project's
 * build spec, by watching the core plug-in's log for the INFO messages it writes. The builder is
 * installed and both builds are triggered inside one workspace operation. The first two matching
 * log messages must then be the full build's, followed by the incremental build's. The log
 * listener is removed in a finally block.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A project whose build spec names the OPL builder runs it on full and incremental builds. */
@RunWith(EquinoxRunner.class)
public class OplBuilderTest {

  @Test
  public void fullAndIncrementalBuildsRunTheOplBuilder() throws Exception {
    final IProject project = ProjectFilesTest.project("Built").getProject();
    final List<String> logged = new ArrayList<String>();
    ILogListener listener = new ILogListener() {
      public void logging(IStatus status, String plugin) {
        // Only INFO messages ending in the build text are kept, so other log traffic cannot shift
        // the order checked below.
        if (status.getSeverity() == IStatus.INFO && status.getMessage().endsWith("opl build..."))
          logged.add(status.getMessage());
      }
    };
    IloOplCorePlugin.getPlugin().getLog().addLogListener(listener);
    try {
      // the outer operation keeps the auto-build out until both builds have run
      ResourcesPlugin.getWorkspace().run(monitor -> {
        IProjectDescription description = project.getDescription();
        ICommand command = description.newCommand();
        command.setBuilderName("ilog.odms.ide.core.OplBuilder");
        // Replaces the whole build spec with this single builder command.
        description.setBuildSpec(new ICommand[] { command });
        project.setDescription(description, null);
        project.build(IncrementalProjectBuilder.FULL_BUILD, null);
        // Changing m.mod gives the incremental build a delta to work on; force is true and no
        // local history is kept.
        project.getFile("m.mod").setContents(new ByteArrayInputStream("int n = 4;\n".getBytes()), true, false, null);
        project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
      }, null);
      // Only the first two entries are compared, since builds run after the outer operation ends
      // may append more.
      assertEquals(Arrays.asList("Full opl build...", "Incremental opl build..."), logged.subList(0, 2));
    } finally {
      IloOplCorePlugin.getPlugin().getLog().removeLogListener(listener);
    }
  }
}
