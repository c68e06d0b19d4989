package ilog.odms.ide.core.tests;

import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.operations.IloCreateOplProjectOperation;
import ilog.odms.ide.core.run.IRunConstants;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.core.run.ScriptResultHandlerAdapter;
import ilog.odms.ide.internal.core.IloDebugOptions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Runs as a user starts them: projects with a run configuration, launches through Eclipse's launch manager, and the
 * debug option that makes runs collocated.
 */
public class RunLaunches {

  /**
   * Creates an OPL project holding the files, given as name and content pairs (.mod, .dat or .ops), and a run
   * configuration "Run" that refers to all of them in that order.
   */
  public static IloRunConfig createRunConfig(String projectName, String... files) throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    new IloCreateOplProjectOperation(resource, null).runOperation(null);
    IloOplProject project = IloOplCorePlugin.create(resource);
    List<IloFile> created = new ArrayList<IloFile>();
    // Arguments come in name and content pairs; the extension decides the kind, and anything not
    // .mod or .dat becomes a settings file.
    for (int i = 0; i < files.length; i += 2) {
      String name = files[i];
      if (name.endsWith(".mod"))
        created.add(project.createModel(name, files[i + 1], false, null));
      else if (name.endsWith(".dat"))
        created.add(project.createData(name, files[i + 1], false, null));
      else
        created.add(project.createSettings(name, files[i + 1], false, null));
    }
    IloRunConfig rc = project.addRunConfig("Run", null);
    // The file references keep the order of the arguments.
    project.addFileRefs(created.toArray(new IloFile[created.size()]), rc, null);
    return rc;
  }

  /**
   * Launches the element in the mode ("run", "browse", "debug") as the IDE does: a launch configuration of type
   * opl.launchType whose element id attribute is the element's handle identifier, launched by the launch manager.
   */
  public static ILaunch launch(IloRunConfig element, String mode) throws CoreException {
    return launch(element, mode, false);
  }

  /** Launches as {@link #launch(IloRunConfig, String)}, a debug run breaking at the first statement when asked. */
  public static ILaunch launch(IloRunConfig element, String mode, boolean breakAtFirst) throws CoreException {
    // An empty string adds no VM arguments.
    return launch(element, mode, breakAtFirst, "");
  }

  /** Launches as {@link #launch(IloRunConfig, String, boolean)}, with the VM arguments of an oplrun process. */
  public static ILaunch launch(IloRunConfig element, String mode, boolean breakAtFirst, String vmArgs)
      throws CoreException {
    ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
        .getLaunchConfigurationType(IRunConstants.LAUNCH_CONFIGURATION_TYPE).newInstance(null, "OPL launch");
    // The handle identifier is how the launch finds the run configuration.
    configuration.setAttribute(IRunConstants.ATTR_ELEMENT_ID, element.getHandleIdentifier());
    configuration.setAttribute(IRunConstants.ATTR_BREAK_AT_FIRST, breakAtFirst);
    configuration.setAttribute(IRunConstants.ATTR_JVM_ARGUMENTS, vmArgs);
    return configuration.launch(mode, new NullProgressMonitor());
  }

  /**
   * Sets the debug option ilog.odms.ide.core/forcecollocated through the platform's DebugOptions service, as -debug
   * with an .options file would, and has the plug-in read its options again.
   */
  public static void forceCollocated(boolean force) {
    BundleContext context = FrameworkUtil.getBundle(RunLaunches.class).getBundleContext();
    ServiceReference<DebugOptions> reference = context.getServiceReference(DebugOptions.class);
    DebugOptions options = context.getService(reference);
    // Debugging is enabled only when forcing; clearing the option leaves it enabled.
    if (force)
      options.setDebugEnabled(true);
    options.setOption(IloOplCorePlugin.PLUGIN_ID + "/forcecollocated", Boolean.toString(force));
    // Balances the getService above.
    context.ungetService(reference);
    // The plug-in reads its options into its own state, so they are read again after the change.
    IloDebugOptions.initDebugOptions();
  }

  /** The names of the model's elements, as the run's script library lists them. */
  public static List<String> elementNames(IRunController controller) {
    final List<String> names = new ArrayList<String>();
    // The request is synchronous, so the names are filled in when it returns; only string items
    // are collected.
    controller.syncRequestScript("IloOdmsIde.request(\"getElements\");", new IloNopDataScriptResultHandler() {
      public boolean isOk() {
        return true;
      }

      public void addStringItem(String value) {
        names.add(value);
      }
    });
    return names;
  }

  /** The failures that the run reports for a script. */
  public static List<RuntimeException> scriptFailures(IRunController controller, String script) {
    final List<RuntimeException> failures = new ArrayList<RuntimeException>();
    controller.syncRequestScript(script, new ScriptResultHandlerAdapter() {
      public void handleScriptException(RuntimeException e) {
        failures.add(e);
      }
    });
    return failures;
  }

  /** Asserts that the events hold the expected names in that order, other events between them. */
  public static void assertInOrder(List<String> events, String... expected) {
    int from = 0;
    for (String name : expected) {
      // The search starts after the previous match, so a name expected twice must occur twice; at
      // is relative to from, hence from += at + 1.
      int at = events.subList(from, events.size()).indexOf(name);
      assertTrue(name + " after " + events.subList(0, from) + " in " + events, at >= 0);
      from += at + 1;
    }
  }
}
