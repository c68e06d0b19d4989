package ilog.odms.ide.core.tests;

import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.run.IDebugController;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IRunHandler;
import ilog.odms.ide.core.run.IloDefaultRunHandler;
import ilog.odms.ide.core.run.model.IloDebugTarget;
import ilog.odms.ide.opllang.run.DataInfo;
import ilog.odms.ide.opllang.run.ErrorInfo;
import ilog.odms.ide.opllang.run.ProgressInfo;
import ilog.odms.ide.opllang.run.SaveSolutionInfo;
import ilog.odms.ide.opllang.run.SolutionInfo;
import ilog.odms.ide.opllang.run.StatusInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;

/**
 * The UI plug-in's part in a run, played by tests: the IRunHandler that it registers as an adapter of run
 * configurations. It records the callbacks in order (created, resumed, prepareModel, solveModel, progress, status,
 * prepareSolution, solutionReady, suspended, error, exception, data, saveSolution, doneModel, terminated) with what
 * they carry, gives the controller its three log streams, and lets a test choose the events after which the run is
 * not resumed ({@link #stopAt}), hold the event thread in one callback ({@link #holdAt}), and wait for an event
 * ({@link #await}).
 */
public class RecordingRunHandler extends IloDefaultRunHandler {

  /**
   * Guarded by this handler's monitor, which await also waits on.
   */
  private final List<String> events = new ArrayList<String>();
  public final List<ProgressInfo> progress = Collections.synchronizedList(new ArrayList<ProgressInfo>());
  public final List<StatusInfo> statuses = Collections.synchronizedList(new ArrayList<StatusInfo>());
  public final List<ErrorInfo> errors = Collections.synchronizedList(new ArrayList<ErrorInfo>());
  public final List<String> exceptions = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Written on the event thread and read by the test; null until doneModel.
   */
  public volatile Boolean doneResult;
  public final ByteArrayOutputStream engineLog = new ByteArrayOutputStream();
  public final ByteArrayOutputStream scriptingLog = new ByteArrayOutputStream();
  public final ByteArrayOutputStream solutionLog = new ByteArrayOutputStream();

  private final Set<String> _stops = new HashSet<String>();
  private String _hold;
  /**
   * A single latch: once released, no later hold blocks.
   */
  private final CountDownLatch _release = new CountDownLatch(1);

  private final IAdapterFactory _factory = new IAdapterFactory() {
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Object adaptable, Class<T> type) {
      // Only IRunHandler is adapted; any other type gives null.
      return type == IRunHandler.class ? (T) RecordingRunHandler.this : null;
    }

    public Class<?>[] getAdapterList() {
      return new Class<?>[] { IRunHandler.class };
    }
  };

  /** Registers this handler as the IRunHandler adapter of run configurations. */
  public RecordingRunHandler register() {
    // Until unregister, every run configuration adapts to this handler.
    Platform.getAdapterManager().registerAdapters(_factory, IloRunConfig.class);
    return this;
  }

  public void unregister() {
    Platform.getAdapterManager().unregisterAdapters(_factory);
  }

  /** The run is not resumed after these events (created, prepareModel, solveModel, prepareSolution, doneModel). */
  public RecordingRunHandler stopAt(String... names) {
    _stops.addAll(Arrays.asList(names));
    return this;
  }

  /** The first callback of that name blocks the event thread until {@link #release()}. */
  public RecordingRunHandler holdAt(String name) {
    _hold = name;
    return this;
  }

  public void release() {
    _release.countDown();
  }

  /** Waits until the event was received; false when it was not within the time. */
  public synchronized boolean await(String name, long millis) throws InterruptedException {
    // A deadline rather than one wait, since notifyAll comes for every event, not just the awaited
    // one.
    long end = System.currentTimeMillis() + millis;
    while (!events.contains(name) && System.currentTimeMillis() < end)
      wait(Math.max(1, end - System.currentTimeMillis()));
    return events.contains(name);
  }

  /** The callbacks received so far, in order. */
  public synchronized List<String> events() {
    // A copy, so the caller can iterate without the lock.
    return new ArrayList<String>(events);
  }

  /** Records the event; true when the run goes on after it. */
  private boolean record(String name) {
    // The event is published under the lock, but the hold below is outside it, so await and
    // events() work while the event thread is held.
    synchronized (this) {
      events.add(name);
      notifyAll();
    }
    if (name.equals(_hold)) {
      try {
        // A hold lasts at most 30 seconds; the run then goes on.
        _release.await(30, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    return !_stops.contains(name);
  }

  @Override
  public void setRunController(IRunController c) {
    // The controller is stored by super before the log streams are handed over.
    super.setRunController(c);
    c.setEngineLog(engineLog);
    c.setScriptingLog(scriptingLog);
    c.setSolutionLog(solutionLog);
  }

  /** A debug run installs the breakpoints set before it, and breaks at first when its launch asks, as the UI does. */
  @Override
  public boolean handleCreated() {
    // Breakpoints are registered before "created" is recorded, so they are in place even when the
    // run stops there.
    if (getRunController() instanceof IDebugController)
      ((IloDebugTarget) ((IDebugController) getRunController()).getDebugTarget()).registerPendingBreakpoints();
    return record("created");
  }

  @Override
  public void handleResumed() {
    record("resumed");
  }

  @Override
  public boolean handlePrepareModel() {
    return record("prepareModel");
  }

  @Override
  public boolean handleSolveModel() {
    return record("solveModel");
  }

  @Override
  public void handleProgress(ProgressInfo info) {
    // The info is stored before the event is recorded, so a test that awaits "progress" finds it.
    progress.add(info);
    record("progress");
  }

  @Override
  public void handleStatus(StatusInfo info) {
    statuses.add(info);
    record("status");
  }

  @Override
  public boolean handlePrepareSolution(SolutionInfo info) {
    return record("prepareSolution");
  }

  @Override
  public void handleSolutionReady(SolutionInfo info) {
    record("solutionReady");
  }

  @Override
  public void handleSuspended(int breakpointId) {
    record("suspended");
  }

  @Override
  public boolean handleDoneModel(boolean result) {
    // Set before recording, so it is visible once "doneModel" is awaited.
    doneResult = result;
    return record("doneModel");
  }

  @Override
  public void handleTerminated() {
    record("terminated");
  }

  public void handleException(String message) {
    exceptions.add(message);
    record("exception");
  }

  public void handleData(DataInfo info) {
    record("data");
  }

  public void handleError(ErrorInfo info) {
    errors.add(info);
    record("error");
  }

  public void handleSaveSolution(SaveSolutionInfo info) {
    record("saveSolution");
  }
}
