/*
 * Launches OPL models in debug mode and checks breakpoints, suspends, steps, stack frames and
 * variables through Eclipse's debug model. Most runs are in the IDE's process; one runs in a
 * separate oplrun process. A debug event listener appends the detail of each SUSPEND event from an
 * IloDebugThread to a list, and awaitSuspend waits on that list. Suspends are therefore numbered
 * across the whole test, including those of an earlier launch in the same test. setUp forces
 * collocation, registers a RecordingRunHandler and adds the listener. tearDown releases and
 * unregisters the handler, ends any run, removes the listener and all breakpoints of the
 * opl.debugModel model, then clears the forcing.
 */
package ilog.odms.ide.core;

import static ilog.odms.ide.core.tests.RunLaunches.createRunConfig;
import static ilog.odms.ide.core.tests.RunLaunches.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.run.ScriptResultHandlerAdapter;
import ilog.odms.ide.core.run.model.IloBreakpoint;
import ilog.odms.ide.core.run.model.IloDebugThread;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.tests.RecordingRunHandler;
import ilog.odms.ide.core.tests.RunLaunches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Debug launches: breakpoints set on the model as the UI sets them, the thread suspended and stepped, its frames and
 * variables read; in the IDE's process (forcecollocated) and in the oplrun process.
 */
@RunWith(EquinoxRunner.class)
public class DebugTest {

  // statements at lines 5, 6, 7 (execute) and 10 (execute report)
  private static final String MODEL = "int n = ...;\n{string} Cities = ...;\nint demand[1..3] = ...;\nexecute {\n"
      + "  var total = 0;\n  for (var i = 1; i <= n; i++) total += demand[i];\n  writeln(total);\n}\n"
      + "execute report {\n  writeln(Cities);\n}\n";
  /**
   * Three elements matching MODEL's declarations; demand holds 10, 20 and 30 at indices 1 to 3.
   */
  private static final String DATA = "n = 3;\nCities = {\"Paris\", \"Rome\", \"Oslo\"};\ndemand = [10, 20, 30];\n";
  // statements at lines 3, 4 (execute) and 7, 8 (main)
  private static final String MAIN = "int n = ...;\nexecute {\n  writeln(n);\n  writeln(2 * n);\n}\nmain {\n"
      + "  thisOplModel.generate();\n  writeln(\"done\");\n}\n";

  private RecordingRunHandler handler;
  /** The details of the thread's SUSPEND events, in order. */
  private final List<Integer> suspends = new ArrayList<Integer>();
  /**
   * Called by the debug plugin with batches of events. It appends under the list's lock and wakes
   * all waiters even when the batch held no SUSPEND; awaitSuspend rechecks the size after each
   * wake.
   */
  private final IDebugEventSetListener listener = new IDebugEventSetListener() {
    public void handleDebugEvents(DebugEvent[] events) {
      synchronized (suspends) {
        for (DebugEvent event : events)
          if (event.getSource() instanceof IloDebugThread && event.getKind() == DebugEvent.SUSPEND)
            suspends.add(event.getDetail());
        suspends.notifyAll();
      }
    }
  };

  @Before
  public void setUp() {
    RunLaunches.forceCollocated(true);
    handler = new RecordingRunHandler().register();
    DebugPlugin.getDefault().addDebugEventListener(listener);
  }

  @After
  public void tearDown() throws Exception {
    handler.release();
    handler.unregister();
    IloRunSingleton.getInstance().terminateRun();
    DebugPlugin.getDefault().removeDebugEventListener(listener);
    // Deletes every breakpoint of this debug model, markers included, so one test's breakpoints
    // cannot suspend the next test's run.
    DebugPlugin.getDefault().getBreakpointManager().removeBreakpoints(
        DebugPlugin.getDefault().getBreakpointManager().getBreakpoints("opl.debugModel"), true);
    RunLaunches.forceCollocated(false);
  }

  private IloRunConfig project(String name, String model) throws Exception {
    // All debug projects share the same data; no settings file is passed, unlike the collocated
    // run tests.
    return createRunConfig(name, "model.mod", model, "data.dat", DATA);
  }

  /** A breakpoint on a line of the run configuration's model, added to the breakpoint manager as the UI adds it. */
  private static IloBreakpoint breakpoint(IloRunConfig rc, int line) throws Exception {
    // The breakpoint is bound to model.mod of the configuration's project at a line of the model
    // text. Adding it to the manager is what makes a later launch see it.
    IloBreakpoint breakpoint = new IloBreakpoint(rc.getProjectElement().getProject().getFile("model.mod"), line);
    DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(breakpoint);
    return breakpoint;
  }

  /** Waits for the thread's count-th SUSPEND event and gives its detail, -1 when it does not come. */
  private int awaitSuspend(int count) throws InterruptedException {
    // Waits up to 30 s in all. The remaining time is recomputed after each wake and floored at 1
    // ms, since wait(0) would wait without limit.
    long end = System.currentTimeMillis() + 30000;
    synchronized (suspends) {
      while (suspends.size() < count && System.currentTimeMillis() < end)
        suspends.wait(Math.max(1, end - System.currentTimeMillis()));
      // Counts start at 1, so count 2 gives the second recorded detail. The -1 returned on a
      // timeout matches no DebugEvent constant, so the caller's assertEquals fails.
      return suspends.size() >= count ? suspends.get(count - 1) : -1;
    }
  }

  private static IloDebugThread thread(ILaunch launch) throws Exception {
    // The tests always take the debug target's first thread.
    return (IloDebugThread) launch.getDebugTarget().getThreads()[0];
  }

  private static int line(IloDebugThread thread) throws Exception {
    return thread.getTopStackFrame().getLineNumber();
  }

  @Test
  public void breakpointSuspendsTheThreadThereAndResumeRunsToTheEnd() throws Exception {
    IloRunConfig rc = project("DebugBreak", MODEL);
    IloBreakpoint breakpoint = breakpoint(rc, 6);
    ILaunch launch = launch(rc, "debug");
    assertEquals(DebugEvent.BREAKPOINT, awaitSuspend(1));
    IloDebugThread thread = thread(launch);
    assertTrue(thread.isSuspended());
    assertArrayEquals(new IBreakpoint[] { breakpoint }, thread.getBreakpoints());
    assertEquals(6, line(thread));

    // an asynchronous script whose handler ends after the run has resumed leaves it resumed
    IRunController controller = handler.getRunController();
    // The handled-request count before the request lets the test see when the asynchronous handler
    // has returned.
    int handled = controller.getHandledScriptRequests();
    final CountDownLatch answered = new CountDownLatch(1);
    final CountDownLatch resumed = new CountDownLatch(1);
    controller.asyncRequestScript("IloOdmsIde.getZone()", new ScriptResultHandlerAdapter() {
      public boolean handleScriptResult(String value) {
        answered.countDown();
        try {
          // Blocks until the test has resumed the thread, so the handler returns only after the
          // run has left the suspended state.
          resumed.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        return true;
      }
    });
    assertTrue(answered.await(20, TimeUnit.SECONDS));
    // The handler holds the run at its resumed event, so the run cannot reach its end while the
    // test checks that the late handler's return did not suspend it again.
    handler.holdAt("resumed");
    thread.resume();
    // Polls up to 200 × 50 ms = 10 s for the controller to leave the suspended state before
    // unblocking the script handler.
    for (int i = 0; i < 200 && controller.isSuspended(); i++)
      Thread.sleep(50);
    resumed.countDown();
    for (int i = 0; i < 200 && controller.getHandledScriptRequests() == handled; i++)
      Thread.sleep(50);
    // Leaves time for any suspend caused by the handler's return to show before the check.
    Thread.sleep(200);
    assertFalse(controller.isSuspended());
    handler.release();
    assertTrue(handler.await("terminated", 20000));
    assertTrue(handler.doneResult);
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(2)); // the run is done
    // Exactly two suspends: the breakpoint and the end of the run, none caused by the script.
    assertEquals(2, suspends.size());
    assertTrue(launch.isTerminated());
  }

  @Test
  public void framesNameTheModelAndLineAndVariablesHoldTheData() throws Exception {
    IloRunConfig rc = project("DebugFrames", MODEL);
    breakpoint(rc, 10);
    ILaunch launch = launch(rc, "debug");
    assertEquals(DebugEvent.BREAKPOINT, awaitSuspend(1));
    IloDebugThread thread = thread(launch);
    IStackFrame[] frames = thread.getStackFrames();
    assertEquals(1, frames.length);
    assertEquals(10, frames[0].getLineNumber());
    assertEquals("execute report", frames[0].getName());
    assertEquals("execute report", thread.getZone());
    IFile model = rc.getProjectElement().getProject().getFile("model.mod");
    // The source locator maps the frame back to model.mod of the project.
    assertEquals(model, launch.getSourceLocator().getSourceElement(frames[0]));

    IVariable[] variables = frames[0].getVariables();
    // The frame shows the three model elements in declaration order. A scalar such as n has no
    // children, while demand has one child per index, named [1] to [3].
    assertEquals(3, variables.length);
    assertEquals("n", variables[0].getName());
    assertEquals("3", variables[0].getValue().getValueString());
    assertEquals("Cities", variables[1].getName());
    assertEquals("{\"Paris\" \"Rome\" \"Oslo\"}", variables[1].getValue().getValueString());
    assertFalse(variables[0].getValue().hasVariables());
    IVariable[] demand = variables[2].getValue().getVariables();
    assertEquals(3, demand.length);
    assertEquals("[2]", demand[1].getName());
    assertEquals("20", demand[1].getValue().getValueString());

    launch.terminate();
    assertTrue(handler.await("terminated", 20000));
  }

  @Test
  public void stepsGoIntoOverAndOutOfScriptBlocks() throws Exception {
    IloRunConfig rc = project("DebugStep", MAIN);
    breakpoint(rc, 7);
    handler.stopAt("doneModel");
    ILaunch launch = launch(rc, "debug");
    assertEquals(DebugEvent.BREAKPOINT, awaitSuspend(1));
    IloDebugThread thread = thread(launch);
    assertEquals(1, thread.getStackFrames().length);

    thread.stepInto(); // into the execute block that generate() runs
    assertEquals(DebugEvent.STEP_END, awaitSuspend(2));
    assertEquals(3, line(thread));
    assertEquals(2, thread.getStackFrames().length);
    assertEquals(7, thread.getStackFrames()[1].getLineNumber());
    thread.stepReturn(); // back in main, after the block
    assertEquals(DebugEvent.STEP_END, awaitSuspend(3));
    assertEquals(8, line(thread));
    thread.stepOver(); // the last statement: the run is done
    assertTrue(handler.await("doneModel", 20000));
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(4));
    assertTrue(handler.doneResult);
    // Once the run is done the thread has no frames, yet it still offers step over.
    assertEquals(0, thread.getStackFrames().length);
    assertTrue(thread.canStepOver());
    thread.stepOver(); // a step when the run is done ends it
    assertTrue(handler.await("terminated", 20000));
    assertTrue(launch.isTerminated());
  }

  @Test
  public void breakAtFirstOrASuspendRequestStopsBeforeTheFirstStatement() throws Exception {
    ILaunch launch = launch(project("DebugFirst", MODEL), "debug", true);
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(1));
    assertEquals(5, line(thread(launch)));
    assertFalse(handler.events().contains("doneModel"));
    // Resuming the debug target rather than the thread also lets the run go on to termination.
    launch.getDebugTarget().resume();
    assertTrue(handler.await("terminated", 20000));

    // a running debug launch: the IDE has resumed it after it was created
    handler.unregister();
    // The new handler holds the run at its resumed event, so the suspend request arrives while the
    // run cannot move past it. The suspends list keeps the first launch's two events, so this
    // launch's suspend is awaited as the third.
    handler = new RecordingRunHandler().holdAt("resumed").register();
    launch = launch(project("DebugSuspend", MODEL), "debug");
    assertTrue(handler.await("resumed", 20000));
    assertTrue(launch.getDebugTarget().canSuspend());
    launch.getDebugTarget().suspend();
    handler.release();
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(3));
    assertEquals(5, line(thread(launch)));
    assertFalse(handler.events().contains("doneModel"));
  }

  @Test
  public void removedOrDisabledBreakpointsDoNotSuspend() throws Exception {
    IloRunConfig rc = project("DebugChange", MODEL);
    breakpoint(rc, 5);
    IloBreakpoint removed = breakpoint(rc, 6);
    IloBreakpoint disabled = breakpoint(rc, 10);
    breakpoint(rc, 7).setEnabled(false); // before the launch
    Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null); // the new project is built
    ILaunch launch = launch(rc, "debug");
    assertEquals(DebugEvent.BREAKPOINT, awaitSuspend(1));
    assertEquals(5, line(thread(launch)));
    DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(removed, true);
    disabled.setEnabled(false);
    // the breakpoint manager tells of a change of a marker after a build
    Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);

    thread(launch).resume();
    assertTrue(handler.await("doneModel", 20000));
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(2)); // done, not suspended on 6, 7 or 10
    assertEquals(2, suspends.size());
  }

  @Test
  public void remoteRunBreaksStepsAndShowsFramesAndVariables() throws Exception {
    // Clears the forcing set by setUp, so this launch runs in a separate process whose label is
    // "oplrun".
    RunLaunches.forceCollocated(false);
    IloRunConfig rc = project("DebugRemote", MODEL);
    IloBreakpoint breakpoint = breakpoint(rc, 7);
    IloBreakpoint removed = breakpoint(rc, 10);
    ILaunch launch = launch(rc, "debug", true);
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(1));
    IloDebugThread thread = thread(launch);
    assertEquals("oplrun", launch.getProcesses()[0].getLabel());
    IStackFrame frame = thread.getTopStackFrame();
    assertEquals(5, frame.getLineNumber());
    assertEquals(rc.getProjectElement().getProject().getFile("model.mod"),
        launch.getSourceLocator().getSourceElement(frame));
    // The third variable, demand, reads as in the collocated run: an array's value string lists
    // its items in brackets.
    assertEquals("[10 20 30]", frame.getVariables()[2].getValue().getValueString());

    thread.stepOver();
    assertEquals(DebugEvent.STEP_END, awaitSuspend(2));
    assertEquals(6, line(thread));
    thread.resume();
    assertEquals(DebugEvent.BREAKPOINT, awaitSuspend(3));
    assertEquals(7, line(thread));
    assertArrayEquals(new IBreakpoint[] { breakpoint }, thread.getBreakpoints());
    DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint(removed, true);
    thread.resume();
    assertTrue(handler.await("doneModel", 30000));
    assertEquals(DebugEvent.CLIENT_REQUEST, awaitSuspend(4));
    launch.terminate();
    assertTrue(handler.await("terminated", 30000));
    // Four suspends: the first statement, the step end, the breakpoint and the end of the run.
    assertEquals(4, suspends.size());
  }
}
