/*
 * Drives OPL runs through the debug launch manager with the run forced into the IDE's own process.
 * It checks the order of run events, the progress, status and log output, error reports, and
 * script requests answered while a run waits. It also checks that the run singleton and the job
 * manager's listeners are freed at the end. setUp forces collocation and registers a
 * RecordingRunHandler before each test. tearDown releases any held event, unregisters the handler,
 * terminates a leftover run and clears the forcing, so the next test starts with no run in
 * progress. Each test builds its own project from the model, data and settings texts.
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
import static org.junit.Assert.fail;

import ilog.odms.ide.core.bridge.remote.handler.ModelInfoResultHandler;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.run.ScriptResultHandlerAdapter;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.tests.RecordingRunHandler;
import ilog.odms.ide.core.tests.RunLaunches;
import ilog.odms.ide.opllang.run.ErrorInfo;
import ilog.odms.ide.opllang.run.ProgressInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Runs in the IDE's process (forcecollocated), launched through the launch manager. */
@RunWith(EquinoxRunner.class)
public class CollocatedRunTest {

  /**
   * Five declared elements: n, cost, depot, Cities and demand. The data gives them 1+1+1+3+3 = 9
   * values, the counts that the status text and progress assert.
   */
  private static final String MODEL = "int n = ...;\nfloat cost = ...;\nstring depot = ...;\n"
      + "{string} Cities = ...;\nint demand[1..3] = ...;\n";
  private static final String DATA = "n = 3;\ncost = 2.5; // per unit\ndepot = \"Lyon\";\n"
      + "Cities = {\"Paris\", \"Rome\", \"Oslo\"};\ndemand = [10, 20, 30];\n";
  private static final String SETTINGS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings version=\"2\"/>\n";

  private RecordingRunHandler handler;

  @Before
  public void setUp() {
    RunLaunches.forceCollocated(true);
    handler = new RecordingRunHandler().register();
  }

  @After
  public void tearDown() {
    // Releasing first lets a run blocked in the handler's hold proceed. terminateRun then ends
    // whatever run is left, so the next test's launch is not refused as busy.
    handler.release();
    handler.unregister();
    IloRunSingleton.getInstance().terminateRun();
    RunLaunches.forceCollocated(false);
  }

  /**
   * Every project uses the same file names: model.mod, data.dat, and run.ops holding the settings
   * text.
   */
  private IloRunConfig project(String name, String model, String data) throws Exception {
    return createRunConfig(name, "model.mod", model, "data.dat", data, "run.ops", SETTINGS);
  }

  @Test
  public void runEndsDoneWithASolutionAndFreesTheSingleton() throws Exception {
    // The count is taken before the launch so the end check compares against a baseline, not zero,
    // since the job manager may already hold such listeners.
    int listeners = familyListeners();
    ILaunch launch = launch(project("RunJob", MODEL, DATA), "run");
    assertTrue(handler.await("terminated", 20000));
    List<String> events = handler.events();
    assertInOrder(events, "created", "prepareModel", "solveModel", "solutionReady", "doneModel", "terminated");
    assertTrue(handler.doneResult);
    // 5 elements holding 9 values
    ProgressInfo init = handler.progress.get(0);
    assertEquals("init", init.getKind());
    assertEquals(1, init.getEngine());
    // The counts asserted here match the status line's 9 values and 5 elements.
    assertEquals(9, init.getValue(105).intValue());
    assertEquals(5, init.getValue(106).intValue());
    assertEquals("// solution without objective, data: 5 elements, 9 values\n", handler.statuses.get(0).getText());
    assertTrue(handler.engineLog.toString(), handler.engineLog.toString().contains("5 rows, 9 columns"));
    assertTrue(handler.solutionLog.toString().startsWith("// solution without objective"));
    assertTrue(launch.isTerminated());
    assertTrue(IloRunSingleton.getInstance().canRun());
    // once the run's jobs end, the job manager keeps no listener of them
    handler.getRunController().join(10000);
    for (int i = 0; i < 20 && familyListeners() > listeners; i++)
      Thread.sleep(100);
    assertTrue(familyListeners() <= listeners);
  }

  /** The listeners of the job manager that follow the jobs of a run's communication queue. */
  private static int familyListeners() throws Exception {
    Object manager = Job.getJobManager();
    Field field = manager.getClass().getDeclaredField("jobListeners");
    field.setAccessible(true);
    Object listeners = field.get(manager);
    field = listeners.getClass().getDeclaredField("global");
    field.setAccessible(true);
    int count = 0;
    for (Object listener : ((ListenerList<?>) field.get(listeners)).getListeners())
      if (listener.getClass().getSimpleName().equals("FamilyJobChangeListener"))
        count++;
    return count;
  }

  @Test
  public void dataSyntaxErrorIsReportedWithFileAndLineAndRunIsNotDone() throws Exception {
    launch(project("ErrorJob", MODEL, "n = 3;\ncost = 2.5 2.6;\n"), "run");
    assertTrue(handler.await("terminated", 20000));
    assertInOrder(handler.events(), "error", "doneModel", "terminated");
    assertFalse(handler.events().contains("solveModel"));
    assertFalse(handler.doneResult);
    ErrorInfo error = handler.errors.get(0);
    assertEquals(2, error.getSeverity());
    assertTrue(error.getSource(), error.getSource().endsWith("data.dat"));
    assertEquals(2, error.getLine());
    assertEquals(12, error.getColumn());
    assertEquals("// no solution\n", handler.solutionLog.toString());
  }

  @Test
  public void browseGeneratesWithoutSolving() throws Exception {
    // The browse mode generates the model and reports progress with 5 elements, but never reaches
    // solveModel, so the engine log stays empty.
    launch(project("BrowseJob", MODEL, DATA), "browse");
    assertTrue(handler.await("terminated", 20000));
    assertInOrder(handler.events(), "prepareModel", "progress", "doneModel", "terminated");
    assertFalse(handler.events().contains("solveModel"));
    assertTrue(handler.doneResult);
    assertEquals(5, handler.progress.get(0).getValue(106).intValue());
    assertEquals("", handler.engineLog.toString());
  }

  @Test
  public void scriptsAreAnsweredWhileTheRunWaitsAfterDone() throws Exception {
    handler.stopAt("doneModel");
    ILaunch launch = launch(project("ScriptJob", MODEL, DATA), "run");
    // At doneModel the run has not terminated, so the controller still answers scripts until the
    // launch ends it.
    assertTrue(handler.await("doneModel", 20000));
    IRunController controller = handler.getRunController();

    // elementNames lists the model's declarations in declaration order.
    assertEquals(Arrays.asList("n", "cost", "depot", "Cities", "demand"), elementNames(controller));
    ModelInfoResultHandler info = new ModelInfoResultHandler();
    // A synchronous request whose handler collects flags. The model here has no main block, so
    // getHasMain is false while the solution is available.
    controller.syncRequestScript("IloOdmsIde.request(\"getInfo\");", info);
    assertTrue(info.getIsCplex() && info.getIsSolutionAvailable() && info.getIsOk());
    assertFalse(info.getHasMain());

    // Script code the collocated run does not know comes back as one failure mentioning "unknown
    // script code" instead of an answer.
    List<RuntimeException> failures = scriptFailures(controller, "writeln(thisOplModel.n);");
    assertEquals(1, failures.size());
    assertTrue(failures.get(0).getMessage(), failures.get(0).getMessage().contains("unknown script code"));

    launch.terminate();
    assertTrue(handler.await("terminated", 20000));
    assertTrue(launch.isTerminated());
  }

  @Test
  public void aLateScriptResultOrAScriptDroppedAtTheEndLeavesNoThreadWaiting() throws Exception {
    // The handler holds the run inside its doneModel event, so the getElements result cannot be
    // dispatched until release. The request gives up first, and scriptFailures returns that one
    // failure.
    handler.stopAt("doneModel").holdAt("doneModel");
    ILaunch launch = launch(project("LateScriptJob", MODEL, DATA), "run");
    assertTrue(handler.await("doneModel", 20000));
    final IRunController controller = handler.getRunController();
    // the result is dispatched after the request gave up waiting for it (5 s)
    assertEquals(1, scriptFailures(controller, "IloOdmsIde.request(\"getElements\");").size());
    handler.release();
    // After release the same request succeeds, so the late result left the controller able to
    // serve requests.
    assertEquals(Arrays.asList("n", "cost", "depot", "Cities", "demand"), elementNames(controller));

    // a script queued behind a running one when the run ends
    final CountDownLatch running = new CountDownLatch(1);
    // Once this request's handler has its result, it blocks for up to 30 s, keeping the request
    // running so that a second one queues behind it.
    new Thread(() -> controller.syncRequestScript("IloOdmsIde.request(\"getElements\");",
        new ScriptResultHandlerAdapter() {
          public boolean handleScriptResult(String value) {
            running.countDown();
            try {
              Thread.sleep(30000); // until the end of the run interrupts it
            } catch (InterruptedException e) {
            }
            return true;
          }
        })).start();
    assertTrue(running.await(20, TimeUnit.SECONDS));
    // Made a daemon so that a blocked thread cannot keep the JVM alive. The test then requires it
    // to end within 5 s of termination.
    Thread queued = new Thread(() -> elementNames(controller));
    queued.setDaemon(true);
    queued.start();
    // Poll until the controller counts the second request as pending, so termination happens with
    // one request running and one queued.
    while (controller.getPendingScriptRequests() == 0)
      Thread.sleep(10);
    launch.terminate();
    assertTrue(handler.await("terminated", 20000));
    queued.join(5000);
    assertFalse(queued.isAlive());
    // the run's jobs end (its event dispatcher at most 6 s after its last event)
    long start = System.currentTimeMillis();
    // The join is allowed 20 s but must return within 10 s, which leaves room for the dispatcher's
    // 6 s delay.
    controller.join(20000);
    assertTrue(System.currentTimeMillis() - start < 10000);
  }

  @Test
  public void terminateEndsAWaitingRunAndASecondLaunchIsRefusedMeanwhile() throws Exception {
    IloRunConfig rc = project("TerminateJob", MODEL, DATA);
    // The handler holds the run at its progress event, so it is still busy when the second launch
    // is tried.
    handler.holdAt("progress").stopAt("solveModel");
    ILaunch launch = launch(rc, "run");
    assertTrue(handler.await("progress", 20000));
    try {
      // The same configuration launched again while the singleton is busy is refused with a
      // WARNING status whose message starts with "OPL busy".
      launch(rc, "run");
      fail("a second launch ran while the first one runs");
    } catch (CoreException e) {
      assertEquals(IStatus.WARNING, e.getStatus().getSeverity());
      assertTrue(e.getStatus().getMessage(), e.getStatus().getMessage().startsWith("OPL busy"));
    }
    handler.release();
    assertTrue(handler.await("solveModel", 20000));
    launch.terminate();
    assertTrue(handler.await("terminated", 20000));
    assertTrue(launch.isTerminated());
    // Terminated during solve, the run never reports doneModel, yet the singleton can run again.
    assertFalse(handler.events().contains("doneModel"));
    assertTrue(IloRunSingleton.getInstance().canRun());
  }

  @Test
  public void cpModelsAndMainBlocksTakeTheirOwnPaths() throws Exception {
    // Prefixing "using CP;" takes the other engine path: progress reports engine 2 instead of 1,
    // with the same 9 values.
    launch(project("CpJob", "using CP;\n" + MODEL, DATA), "run");
    assertTrue(handler.await("terminated", 20000));
    ProgressInfo init = handler.progress.get(0);
    assertEquals(2, init.getEngine());
    assertEquals(9, init.getValue(105).intValue());
    assertTrue(handler.doneResult);
    assertTrue(handler.engineLog.toString(), handler.engineLog.toString().startsWith("CP stand-in"));

    // The new handler is registered before the old one is unregistered, so the second launch's
    // events are recorded apart from the first's.
    RecordingRunHandler main = new RecordingRunHandler().register();
    handler.unregister();
    handler = main;
    // A main block with data "n = ;" ends in one error, no solve and a false done result, while
    // the scripting log still gets text starting with "// ".
    launch(project("MainJob", MODEL + "main {\n  thisOplModel.generate();\n}\n", "n = ;\n"), "run");
    assertTrue(handler.await("terminated", 20000));
    assertFalse(handler.events().contains("solveModel"));
    assertFalse(handler.doneResult);
    assertEquals(1, handler.errors.size());
    assertTrue(handler.scriptingLog.toString(), handler.scriptingLog.toString().startsWith("// "));
  }
}
