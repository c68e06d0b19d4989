// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.IloAbstractRunShell:
// declares only what the core calls.
package ilog.odms.ide.opllang.run;

import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;
import ilog.odms.ide.opllang.run.comm.AbortRequest;
import ilog.odms.ide.opllang.run.comm.BreakpointRequest;
import ilog.odms.ide.opllang.run.comm.CreatedEvent;
import ilog.odms.ide.opllang.run.comm.DoneModelEvent;
import ilog.odms.ide.opllang.run.comm.ErrorEvent;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.PrepareModelEvent;
import ilog.odms.ide.opllang.run.comm.ResumeRequest;
import ilog.odms.ide.opllang.run.comm.ResumedEvent;
import ilog.odms.ide.opllang.run.comm.SaveSolutionEvent;
import ilog.odms.ide.opllang.run.comm.SaveSolutionRequest;
import ilog.odms.ide.opllang.run.comm.ScriptRequest;
import ilog.odms.ide.opllang.run.comm.ScriptResultEvent;
import ilog.odms.ide.opllang.run.comm.SolutionEvent;
import ilog.odms.ide.opllang.run.comm.SolutionPoolRequest;
import ilog.odms.ide.opllang.run.comm.SolveModelEvent;
import ilog.odms.ide.opllang.run.comm.StepRequest;
import ilog.odms.ide.opllang.run.comm.SuspendedEvent;
import ilog.odms.ide.opllang.run.comm.SuspendRequest;
import ilog.odms.ide.opllang.run.comm.TerminatedEvent;
import ilog.opl.IloCustomOplErrorHandler;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplModel.ScriptFrame;
import ilog.opl.IloOplResourceResolver;
import ilog.opl.IloOplSettings;

import java.io.File;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that runs one model and speaks the run protocol with the IDE: it sends an event, waits
 * for a resume and serves the requests that come meanwhile. The job runs once: scheduling it
 * again after its run does nothing, so the request dispatcher may be the job itself.
 * <p>
 * The run is {@link #doRun()}, then {@link #doDone()}, then a {@link TerminatedEvent}. An
 * {@link AbortRequest}, or cancelling the job, ends the wait in progress and every later wait
 * with an InterruptedException.
 */
public abstract class IloAbstractRunShell extends Job {

  /**
   * The engine's error handler of the run: it sends each problem as an {@link ErrorEvent} and
   * tells whether the run is free of errors, which it is until an error or fatal error has been
   * sent as an ErrorEvent, by this handler or another one.
   */
  public class ErrorHandler extends IloCustomOplErrorHandler {

    ErrorHandler(IloOplFactory factory) {
      super(factory);
    }

    @Override
    public boolean ok() {
      return _errorFree;
    }

    public boolean customHandleError(IloOplMessage message, IloOplLocation location) {
      sendEvent(new ErrorEvent(2, message, location));
      return true;
    }

    public boolean customHandleFatal(IloOplMessage message, IloOplLocation location) {
      sendEvent(new ErrorEvent(3, message, location));
      return false;
    }

    public boolean customHandleWarning(IloOplMessage message, IloOplLocation location) {
      sendEvent(new ErrorEvent(1, message, location));
      return true;
    }
  }

  /**
   * Told when an engine starts and ends a solve; before a solve it sends a
   * {@link SolveModelEvent} and waits for a resume.
   */
  public class ExecutionController {

    public void notifyCall(Object engine) {
      sendEventAndWait(new SolveModelEvent());
    }

    public void notifyReturn(Object engine, boolean result) {
    }
  }

  /**
   * Options of the run that are not engine settings.
   */
  public static class RunSettings {

    /**
     * @return true when a MIP is solved by populating the solution pool
     */
    public boolean isCallPopulate() {
      return false;
    }
  }

  private final AtomicBoolean _ran = new AtomicBoolean();

  private volatile IProgressMonitor _monitor;
  private volatile boolean _waitingForResume;
  private volatile boolean _aborted;

  private IloOplFactory _oplFactory;
  private IloOplSettings _oplSettings;
  private IloOplModel _oplModel;
  private ErrorHandler _errorHandler;
  private volatile boolean _errorFree = true;
  private ExecutionController _executionController;
  private final RunSettings _runSettings = new RunSettings();

  private OutputStream _engineLog = System.out;
  private OutputStream _scriptLog = System.out;
  private OutputStream _solutionLog = System.out;
  private boolean _browse;
  private boolean _debug;

  /** Installed breakpoints by id. */
  private final Map<Integer, BreakpointRequest> _breakpoints = new LinkedHashMap<Integer, BreakpointRequest>();
  /** The step asked for by the last StepRequest (1 in, 2 over, 3 out), 0 when none. */
  private int _stepKind;
  /** The number of script blocks being run when the step was asked for. */
  private int _stepDepth;
  /** Set by a SuspendRequest: stop at the next script statement. */
  private boolean _suspendRequested;

  public IloAbstractRunShell(String name) {
    super(name);
  }

  // Hooks of the side that runs the shell (in the IDE process or in a remote process)

  protected abstract boolean doBelongsTo(Object family);

  /**
   * Called on the job's thread before the first event, with the job to schedule when a request
   * is sent.
   */
  protected abstract void doPreCreated(Job job);

  protected abstract void doSendEvent(IEvent event);

  /**
   * @return the next request, or null when none came within the time-out
   */
  protected abstract IRequest receiveRequestWithTimeout() throws InterruptedException;

  protected abstract String getFullElementName();

  protected abstract IPath getProjectLocation();

  protected abstract String getElementName();

  protected abstract void handleError(String message, Throwable exception);

  protected abstract void handleError(Throwable exception);

  protected abstract void handleInfo(Throwable exception);

  protected abstract void handleInfo(String message);

  /**
   * @return the status handler of the side that runs the shell
   */
  protected abstract Object getStatusHandler();

  /**
   * @return true to trace the events sent
   */
  protected abstract boolean isDebugRunEnable();

  // Hooks of the run

  /**
   * Runs the model up to its result.
   */
  protected abstract void doRun();

  /**
   * Reports the result and ends the run.
   */
  protected abstract void doDone();

  // Job

  @Override
  public boolean belongsTo(Object family) {
    return doBelongsTo(family);
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    if (!_ran.compareAndSet(false, true)) {
      return Status.OK_STATUS;
    }
    _monitor = monitor;
    try {
      doPreCreated(this);
      doRun();
      doDone();
    }
    catch (RuntimeException e) {
      handleError(e);
    }
    finally {
      sendEvent(new TerminatedEvent());
    }
    return Status.OK_STATUS;
  }

  // Protocol

  protected void sendEvent(IEvent event) {
    if (event instanceof ErrorEvent && ((ErrorEvent) event).getInfo().getSeverity() >= 2) {
      _errorFree = false;
    }
    if (isDebugRunEnable()) {
      System.out.println("OPL: " + Thread.currentThread().getName() + ": sending " + event);
    }
    doSendEvent(event);
  }

  protected void sendCreatedAndWaitResume() throws InterruptedException {
    sendEvent(new CreatedEvent());
    if (waitForResume()) {
      sendEvent(new ResumedEvent());
    }
  }

  protected void sendPrepareModelAndWaitResume() throws InterruptedException {
    sendEvent(new PrepareModelEvent());
    if (waitForResume()) {
      sendEvent(new ResumedEvent());
    }
  }

  /**
   * The run ends after this wait, so no ResumedEvent follows it.
   */
  protected void sendDoneModelAndWaitResume(boolean result) throws InterruptedException {
    sendEvent(new DoneModelEvent(result));
    waitForResume();
  }

  /**
   * Sends an event after which the IDE marks the run suspended, and waits. An abort during this
   * wait ends the next interruptible wait.
   */
  private void sendEventAndWait(IEvent event) {
    sendEvent(event);
    try {
      if (waitForResume()) {
        sendEvent(new ResumedEvent());
      }
    }
    catch (InterruptedException e) {
      handleInfo(e);
    }
  }

  /**
   * Waits for a ResumeRequest or a StepRequest, serving the other requests meanwhile.
   * 
   * @return true when a ResumeRequest ended the wait, false for a StepRequest (the IDE has
   *         already marked the run resumed)
   * @throws InterruptedException when the run is aborted or the job cancelled
   */
  private boolean waitForResume() throws InterruptedException {
    boolean outer = _waitingForResume;
    _waitingForResume = true;
    try {
      while (true) {
        if (_aborted || (_monitor != null && _monitor.isCanceled())) {
          _aborted = true;
          throw new InterruptedException("run aborted");
        }
        IRequest request = receiveRequestWithTimeout();
        if (request == null) {
          continue;
        }
        if (request instanceof ResumeRequest) {
          return true;
        }
        if (request instanceof StepRequest) {
          _stepKind = ((StepRequest) request).getKind();
          _stepDepth = _oplModel != null ? _oplModel.getScriptFrames().size() : 0;
          return false;
        }
        if (request instanceof AbortRequest) {
          _aborted = true;
          continue;
        }
        serveRequest(request);
      }
    }
    finally {
      _waitingForResume = outer;
    }
  }

  /**
   * Serves a request that does not end a wait. A solution of the pool is published as a solution
   * is, waiting for a resume; a solution is saved in the folder the request names, then a
   * finished SaveSolutionEvent follows, after an ErrorEvent when the files could not be written.
   */
  private void serveRequest(IRequest request) throws InterruptedException {
    if (request instanceof ScriptRequest) {
      ScriptRequest script = (ScriptRequest) request;
      ScriptResultEvent result;
      try {
        result = new ScriptResultEvent(IloOdmsIdeScript.evaluate(script.getCode(), _oplModel),
            script.getId());
      }
      catch (Exception e) {
        result = new ScriptResultEvent(e, script.getId());
      }
      sendEvent(result);
    }
    else if (request instanceof BreakpointRequest) {
      BreakpointRequest breakpoint = (BreakpointRequest) request;
      if (breakpoint.isRemove()) {
        _breakpoints.remove(Integer.valueOf(breakpoint.getId()));
      }
      else {
        _breakpoints.put(Integer.valueOf(breakpoint.getId()), breakpoint);
      }
    }
    else if (request instanceof SuspendRequest) {
      _suspendRequested = true;
    }
    else if (request instanceof SolutionPoolRequest) {
      int index = ((SolutionPoolRequest) request).getIndex();
      if (_oplModel != null && _oplModel.hasCplex() && index >= 0
          && index < _oplModel.getCplex().getSolnPoolNsolns()) {
        processSolution();
      }
      else {
        sendEvent(new ErrorEvent(1, new IloOplMessage("no solution " + index + " in the solution pool", null), null));
      }
    }
    else if (request instanceof SaveSolutionRequest) {
      String path = ((SaveSolutionRequest) request).getPath();
      try {
        IloOdmsIdeScript.save(path, _oplModel);
      }
      catch (Exception e) {
        sendEvent(new ErrorEvent(2, new IloOplMessage("cannot save the solution in " + path + ": " + e, null), null));
      }
      sendEvent(new SaveSolutionEvent(new SaveSolutionInfo(path, true)));
    }
  }

  public boolean isWaitingForResume() {
    return _waitingForResume;
  }

  // Services of the run

  protected void setUpOplFactory() {
    _oplFactory = new IloOplFactory();
    _errorHandler = new ErrorHandler(_oplFactory);
  }

  protected IloOplFactory superOplFactory() {
    return _oplFactory;
  }

  /**
   * Keeps the settings of the run configuration and gives them the run's error handler.
   */
  protected void setUpErrorHandler(IloOplSettings settings) {
    _oplSettings = settings;
    settings.setErrorHandler(_errorHandler);
  }

  protected ErrorHandler superErrorHandler() {
    return _errorHandler;
  }

  protected IloOplResourceResolver newResourceResolver() {
    return new IloOplResourceResolver() {
    };
  }

  /**
   * Keeps the model the run works on; in a debug run, stops its scripts where the IDE asks.
   */
  protected void setUpScriptDebugger(IloOplModel opl) {
    _oplModel = opl;
    if (_debug) {
      opl.setScriptDebugger(this::beforeStatement);
    }
  }

  /**
   * Before a statement of a script: suspends at the end of a step (into: the next statement;
   * over: the next one in the same block or an outer one; out: the next one in an outer block),
   * after a suspend request, or on a breakpoint of the statement's line, and waits for a resume
   * or a step.
   */
  private void beforeStatement() {
    if (_aborted) {
      return;
    }
    int depth = _oplModel.getScriptFrames().size();
    ScriptFrame frame = _oplModel.getScriptFrames().get(0);
    boolean stop = _suspendRequested || _stepKind == 1 || _stepKind == 2 && depth <= _stepDepth || _stepKind == 3
        && depth < _stepDepth;
    int id = -1;
    for (BreakpointRequest breakpoint : _breakpoints.values()) {
      if (!stop && breakpoint.getLine() == frame.getLine()
          && new File(breakpoint.getPath()).equals(new File(frame.getSource()))) {
        id = breakpoint.getId();
        stop = true;
      }
    }
    if (!stop) {
      return;
    }
    _suspendRequested = false;
    _stepKind = 0;
    sendEventAndWait(new SuspendedEvent(id));
  }

  protected IloOplModel superOplModel() {
    return _oplModel;
  }

  protected void setUpExecutionController() {
    _executionController = new ExecutionController();
  }

  protected ExecutionController superExecutionController() {
    return _executionController;
  }

  protected void tearDownExecutionController(boolean end) {
    _executionController = null;
  }

  protected RunSettings superRunSettings() {
    return _runSettings;
  }

  protected void setUpProfiler() {
  }

  /**
   * Loads the model: the engine reads its source and definition.
   */
  protected void loadModel() throws InterruptedException {
    _oplModel.load();
  }

  /**
   * Sends the log of the model's engine to the engine log.
   */
  protected void setUpEngineLog() throws InterruptedException {
    if (_oplModel.hasCplex()) {
      _oplModel.getCplex().setOut(_engineLog);
    }
    else {
      _oplModel.getCP().setOut(_engineLog);
    }
  }

  /**
   * Writes the solution title to the solution log and publishes the solution: announces it,
   * waits for a resume (the IDE does not mark the run suspended here), then tells it is ready.
   */
  protected void processSolution() throws InterruptedException {
    printSolutionTitle();
    sendEvent(new SolutionEvent(new SolutionInfo(false)));
    waitForResume();
    sendEvent(new SolutionEvent(new SolutionInfo(true)));
  }

  /**
   * Writes to the solution log that there is no solution.
   */
  protected void processNoSolution() throws InterruptedException {
    printSolutionTitle();
  }

  private void printSolutionTitle() {
    JavaToCppOutputStreamAdapter out = new JavaToCppOutputStreamAdapter(_solutionLog);
    _oplModel.getSolutionGetter().printSolutionTitle(out);
    out.flush();
  }

  protected OutputStream getScriptLog() {
    return _scriptLog;
  }

  // Public API used by the run controllers

  public IloOplFactory getOplFactory() {
    return _oplFactory;
  }

  public IloOplModel getOplModel() {
    return _oplModel;
  }

  public IloOplSettings getOplSettings() {
    return _oplSettings;
  }

  public void setEngineLog(OutputStream out) {
    _engineLog = out;
  }

  public void setScriptingLog(OutputStream out) {
    _scriptLog = out;
  }

  public void setSolutionLog(OutputStream out) {
    _solutionLog = out;
  }

  public boolean isBrowse() {
    return _browse;
  }

  public void setBrowse(boolean browse) {
    _browse = browse;
  }

  public void setDebug(boolean debug) {
    _debug = debug;
  }
}
