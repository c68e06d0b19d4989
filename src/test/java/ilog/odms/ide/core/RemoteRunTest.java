/*
 * Runs OPL launches end to end in a separate oplrun child process and checks what comes back
 * through a recording run handler: event order, the done result, status text, engine log, errors
 * and browse-mode services. Each test registers a fresh handler, launches a generated run
 * configuration and waits for handler events with timeouts. stopAt keeps a run waiting so that the
 * child process or controller can be inspected. Other tests check the child's generated OSGi
 * configuration, its VM arguments, and that terminating the run or closing the project ends the
 * child and the launch. tearDown unregisters the handler and terminates any run still active.
 */
package ilog.odms.ide.core;

import static ilog.odms.ide.core.tests.RunLaunches.assertInOrder;
import static ilog.odms.ide.core.tests.RunLaunches.createRunConfig;
import static ilog.odms.ide.core.tests.RunLaunches.elementNames;
import static ilog.odms.ide.core.tests.RunLaunches.launch;
import static ilog.odms.ide.core.tests.RunLaunches.scriptFailures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.tests.RecordingRunHandler;
import ilog.odms.ide.opllang.run.ErrorInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Runs in a separate oplrun process (the default): the launch starts it, events and requests go over JMX. */
@RunWith(EquinoxRunner.class)
public class RemoteRunTest {

  /**
   * The model reads n and Cities from data, and DATA supplies both.
   */
  private static final String MODEL = "int n = ...;\n{string} Cities = ...;\n";
  private static final String DATA = "n = 3;\nCities = {\"Paris\", \"Rome\"};\n";

  private RecordingRunHandler handler;

  @Before
  public void setUp() {
    handler = new RecordingRunHandler().register();
  }

  @After
  public void tearDown() {
    handler.unregister();
    // A run held by stopAt would stay active, so it is terminated here before the next test
    // launches.
    IloRunSingleton.getInstance().terminateRun();
  }

  /** The oplrun process of the launch, which the remote controller added to it. */
  private static ProcessHandle child(ILaunch launch) {
    // The launch's first process must be the oplrun child; its PID attribute maps to an OS process
    // handle, and get throws if that process is already gone.
    IProcess process = launch.getProcesses()[0];
    assertEquals("oplrun", process.getLabel());
    return ProcessHandle.of(Long.parseLong(process.getAttribute(IProcess.ATTR_PROCESS_ID))).get();
  }

  @Test
  public void runIsDoneInTheOplrunProcessWhichEndsWithIt() throws Exception {
    ILaunch launch = launch(createRunConfig("RemoteRun", "model.mod", MODEL, "data.dat", DATA), "run");
    ProcessHandle child = child(launch);
    // config.ini is read as ISO-8859-1, the encoding of Java properties files.
    String config = new String(Files.readAllBytes(Paths.get(ResourcesPlugin.getWorkspace().getRoot().getLocation()
        .toOSString(), ".metadata", "workspace_oplrun", "config.ini")), "ISO-8859-1");
    // the bundles of the oplrun service, after their dependencies, and not the core plug-in
    assertTrue(config, config.matches(
        "(?s).*osgi.bundles=.*org.eclipse.core.runtime.*/ilog.odms.ide.opllang,.*/ilog.odms.ide.opllang.remote[^,/]*@start,.*"));
    // The core plug-in must not appear anywhere in the child's bundle list.
    assertFalse(config, config.contains("ilog.odms.ide.core"));

    assertTrue(handler.await("terminated", 30000));
    // The event order for a full run: created through solve to terminated.
    assertInOrder(handler.events(), "created", "prepareModel", "solveModel", "solutionReady", "doneModel", "terminated");
    assertTrue(handler.doneResult);
    assertEquals("// solution without objective, data: 2 elements, 3 values\n", handler.statuses.get(0).getText());
    // the engine log came through the oplrun process's multiplexed standard output
    assertTrue(handler.engineLog.toString(), handler.engineLog.toString().contains("2 rows, 3 columns"));
    // Waits up to ten seconds for the child to exit; a timeout throws and fails the test.
    child.onExit().get(10, TimeUnit.SECONDS);
    assertTrue(terminated(launch));
  }

  @Test
  public void vmArgumentsOfTheLaunchReachTheOplrunProcess() throws Exception {
    // Holding the run at doneModel keeps the child alive long enough to read its command line.
    handler.stopAt("doneModel");
    ILaunch launch = launch(createRunConfig("RemoteVmArgs", "model.mod", MODEL, "data.dat", DATA), "run", false,
        "-Dopl.first=1  -Dopl.second=2 -classpath");
    assertTrue(handler.await("doneModel", 30000));
    assertTrue(handler.doneResult);
    // arguments() is empty when the OS doesn't report a command line, and get then throws.
    List<String> arguments = Arrays.asList(child(launch).info().arguments().get());
    assertTrue(arguments.toString(), arguments.containsAll(Arrays.asList("-Dopl.first=1", "-Dopl.second=2")));
    // The double space must not produce an empty argument.
    assertFalse(arguments.toString(), arguments.contains(""));
    launch.terminate();
    assertTrue(handler.await("terminated", 30000));
  }

  @Test
  public void dataSyntaxErrorComesBackWithFileAndLine() throws Exception {
    launch(createRunConfig("RemoteError", "model.mod", MODEL, "data.dat", "n = 3;\nCities = {\"Paris\"} {\"Rome\"};\n"), "run");
    assertTrue(handler.await("terminated", 30000));
    assertInOrder(handler.events(), "error", "doneModel", "terminated");
    assertFalse(handler.doneResult);
    ErrorInfo error = handler.errors.get(0);
    assertTrue(error.getSource(), error.getSource().endsWith("data.dat"));
    assertEquals(2, error.getLine());
  }

  @Test
  public void browseAndScriptsAreServedByTheOplrunProcess() throws Exception {
    handler.stopAt("doneModel");
    ILaunch launch = launch(createRunConfig("RemoteBrowse", "model.mod", MODEL, "data.dat", DATA), "browse");
    assertTrue(handler.await("doneModel", 30000));
    // Browse mode prepares the model without solving it.
    assertFalse(handler.events().contains("solveModel"));
    assertTrue(handler.doneResult);

    IRunController controller = handler.getRunController();
    // Both data elements are served, in declaration order.
    assertEquals(Arrays.asList("n", "Cities"), elementNames(controller));
    // A script run through the controller must report exactly one failure.
    List<RuntimeException> failures = scriptFailures(controller, "writeln(n);");
    assertEquals(1, failures.size());

    launch.terminate();
    assertTrue(handler.await("terminated", 30000));
  }

  @Test
  public void terminatingAWaitingRunOrClosingItsProjectDestroysTheProcess() throws Exception {
    // Held at created, the run waits while the child is still alive.
    handler.stopAt("created");
    ILaunch launch = launch(createRunConfig("RemoteTerminate", "model.mod", MODEL, "data.dat", DATA), "run");
    ProcessHandle child = child(launch);
    assertTrue(handler.await("created", 30000));
    assertTrue(child.isAlive());
    IloRunSingleton.getInstance().terminateRun();
    assertTrue(handler.await("terminated", 30000));
    child.onExit().get(10, TimeUnit.SECONDS);
    assertTrue(terminated(launch));
    // After termination the singleton accepts a new run.
    assertTrue(IloRunSingleton.getInstance().canRun());

    handler.unregister();
    // A fresh handler is registered before the second launch so events from the first run don't
    // count toward its awaits.
    handler = new RecordingRunHandler().stopAt("created").register();
    IloRunConfig rc = createRunConfig("RemoteClose", "model.mod", MODEL, "data.dat", DATA);
    child = child(launch(rc, "run"));
    assertTrue(handler.await("created", 30000));
    // Closing the project must be enough to terminate the waiting run and end its child.
    rc.getProjectElement().getProject().close(null);
    assertTrue(handler.await("terminated", 30000));
    child.onExit().get(10, TimeUnit.SECONDS);
  }

  /** The launch's process is seen terminated shortly after it exits. */
  private static boolean terminated(ILaunch launch) throws InterruptedException {
    // Polls up to 100 times, 100 ms apart, which is about ten seconds in total.
    for (int i = 0; i < 100 && !launch.isTerminated(); i++)
      Thread.sleep(100);
    return launch.isTerminated();
  }
}
