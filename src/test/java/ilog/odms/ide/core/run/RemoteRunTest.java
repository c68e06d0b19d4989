package ilog.odms.ide.core.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.operations.IloCreateOplProjectOperation;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.opllang.run.DataInfo;
import ilog.odms.ide.opllang.run.ErrorInfo;
import ilog.odms.ide.opllang.run.SaveSolutionInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Runs in a separate oplrun process: the launch starts it, its events reach the handler over JMX. */
@RunWith(EquinoxRunner.class)
public class RemoteRunTest {

  /** The UI plug-in's part: a handler for run configurations that records what it is told. */
  static class Handler extends IloDefaultRunHandler {
    final List<String> events = new CopyOnWriteArrayList<String>();
    volatile boolean resume = true;

    public boolean handleCreated() { events.add("created"); return resume; }
    public void handleTerminated() { events.add("terminated"); }
    public void handleException(String message) { events.add("exception " + message); }
    public void handleData(DataInfo info) { }
    public void handleError(ErrorInfo info) { events.add("error"); }
    public void handleSaveSolution(SaveSolutionInfo info) { }
  }

  private final Handler handler = new Handler();
  private final IAdapterFactory handlers = new IAdapterFactory() {
    public <T> T getAdapter(Object adaptable, Class<T> type) { return type.cast(handler); }
    public Class<?>[] getAdapterList() { return new Class<?>[] { IRunHandler.class }; }
  };

  @Before
  public void registerHandler() {
    Platform.getAdapterManager().registerAdapters(handlers, IloRunConfig.class);
  }

  @After
  public void unregisterHandler() {
    IloRunSingleton.getInstance().terminateRun();
    Platform.getAdapterManager().unregisterAdapters(handlers);
  }

  private static IloRunConfig runConfig(String name) throws Exception {
    IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    new IloCreateOplProjectOperation(resource, null).runOperation(null);
    IloOplProject project = (IloOplProject) IloOplCorePlugin.create(resource);
    IloFile model = project.createModel("m.mod", "int n = ...;\n", false, null);
    IloFile data = project.createData("m.dat", "n = 3;\n", false, null);
    IloRunConfig rc = project.addRunConfig("Basic", null);
    project.addFileRefs(new IloFile[] { model, data }, rc, null);
    return rc;
  }

  private static ILaunch launch(IloRunConfig rc, String mode) throws Exception {
    ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
        .getLaunchConfigurationType("opl.launchType").newInstance(null, rc.getElementName());
    config.setAttribute("opl.debugModel.ATTR_ELEMENT_ID", rc.getHandleIdentifier());
    return config.launch(mode, new NullProgressMonitor());
  }

  private void await(String event) throws InterruptedException {
    for (int i = 0; i < 300 && !handler.events.contains(event); i++)
      Thread.sleep(100);
    assertTrue(handler.events.toString(), handler.events.contains(event));
  }

  private static ProcessHandle child(ILaunch launch) {
    IProcess process = launch.getProcesses()[0];
    assertEquals("oplrun", process.getLabel());
    return ProcessHandle.of(Long.parseLong(process.getAttribute(IProcess.ATTR_PROCESS_ID))).get();
  }

  @Test
  public void terminateEndsAWaitingRunAndItsProcess() throws Exception {
    handler.resume = false;
    ILaunch launch = launch(runConfig("RemoteTerminate"), "run");
    ProcessHandle child = child(launch);
    await("created");
    assertTrue(child.isAlive());
    String config = new String(Files.readAllBytes(Paths.get(ResourcesPlugin.getWorkspace().getRoot()
        .getLocation().toOSString(), ".metadata", "workspace_oplrun", "config.ini")), "ISO-8859-1");
    assertTrue(config, config.matches("(?s).*osgi.bundles=.*/ilog.odms.ide.opllang,.*/ilog.odms.ide.opllang.remote[^,/]*@start,.*"));
    assertFalse(config, config.contains("ilog.odms.ide.core"));

    IloRunSingleton.getInstance().terminateRun();
    await("terminated");
    child.onExit().get(10, TimeUnit.SECONDS);
    assertTrue(launch.isTerminated());
    assertTrue(IloRunSingleton.getInstance().canRun());

    handler.events.clear();
    IloRunConfig rc = runConfig("RemoteClose");
    child = child(launch(rc, "run"));
    await("created");
    rc.getProjectElement().getProject().close(null);
    await("terminated");
    child.onExit().get(10, TimeUnit.SECONDS);
  }
}
