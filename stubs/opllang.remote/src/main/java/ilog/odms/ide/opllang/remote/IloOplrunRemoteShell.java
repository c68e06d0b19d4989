// Stand-in for the oplrun remote service: the run shell of the oplrun process, which runs one run configuration
// with the engine stand-in.
package ilog.odms.ide.opllang.remote;

import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;
import ilog.cp.IloCP;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemote;
import ilog.odms.ide.opllang.run.IloAbstractRunShell;
import ilog.odms.ide.opllang.run.comm.AbortRequest;
import ilog.odms.ide.opllang.run.comm.ExceptionEvent;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.ProgressEvent;
import ilog.odms.ide.opllang.run.comm.StatusEvent;
import ilog.opl.IloCplex;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplRunConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Runs the run configuration that the IDE names: the project is read from its folder, the events
 * go to the IDE as notifications of the oplrun MBean, and the requests come from it. The logs are
 * off until the IDE asks for them.
 */
public class IloOplrunRemoteShell extends IloAbstractRunShell {

  private final IloOplrunRemote _server;
  private final String _projectPath;
  private final String _runConfigName;
  private final String _projectFullName;
  private final BlockingQueue<IRequest> _requests = new LinkedBlockingQueue<IRequest>();

  /** The run configuration while the run goes on; null once it failed or ended. */
  private IloOplRunConfiguration _oplrc;
  private boolean _result;

  public IloOplrunRemoteShell(IloOplrunRemote server, String projectPath, String runConfigName,
      String projectFullName) {
    super("OPL " + runConfigName);
    _server = server;
    _projectPath = projectPath;
    _runConfigName = runConfigName;
    _projectFullName = projectFullName;
    setEngineLog(OutputStream.nullOutputStream());
    setScriptingLog(OutputStream.nullOutputStream());
    setSolutionLog(OutputStream.nullOutputStream());
  }

  /**
   * Queues a request of the IDE; an abort drops the requests not yet served.
   */
  public void putRequest(IRequest request) {
    if (request instanceof AbortRequest) {
      _requests.clear();
    }
    _requests.add(request);
  }

  @Override
  protected boolean doBelongsTo(Object family) {
    return false;
  }

  /**
   * Nothing to schedule: the requests come through the MBean.
   */
  @Override
  protected void doPreCreated(Job job) {
  }

  @Override
  protected void doSendEvent(IEvent event) {
    _server.sendEvent(event);
  }

  @Override
  protected IRequest receiveRequestWithTimeout() throws InterruptedException {
    return _requests.poll(1, TimeUnit.SECONDS);
  }

  @Override
  protected String getFullElementName() {
    return _projectFullName;
  }

  @Override
  protected IPath getProjectLocation() {
    return new Path(_projectPath);
  }

  @Override
  protected String getElementName() {
    return _runConfigName;
  }

  @Override
  protected void handleError(String message, Throwable exception) {
    System.out.println(message);
    exception.printStackTrace(System.out);
  }

  @Override
  protected void handleError(Throwable exception) {
    exception.printStackTrace(System.out);
  }

  @Override
  protected void handleInfo(Throwable exception) {
    System.out.println(exception);
  }

  @Override
  protected void handleInfo(String message) {
    System.out.println(message);
  }

  /**
   * None: the process reports what it prints to the IDE's debug log.
   */
  @Override
  protected Object getStatusHandler() {
    return null;
  }

  @Override
  protected boolean isDebugRunEnable() {
    return _server.isTrace();
  }

  /**
   * Creates the run, builds the model and processes it, waiting for a resume after each phase.
   * A failure is reported and ends the run without a result.
   */
  @Override
  protected void doRun() {
    try {
      setUpOplFactory();
      _oplrc = superOplFactory().createOplProject(_projectPath).makeRunConfiguration(_runConfigName);
      setUpErrorHandler(_oplrc.getSettings());
      sendCreatedAndWaitResume();
      _oplrc.getSettings().setResourceResolver(newResourceResolver());
      setUpScriptDebugger(_oplrc.getOplModel());
      setUpExecutionController();
      setUpProfiler();
      sendPrepareModelAndWaitResume();
      loadModel();
      setUpEngineLog();
      _result = process(superOplModel());
    }
    catch (InterruptedException e) {
      handleInfo(e);
      _oplrc = null;
    }
    catch (Exception e) {
      sendEvent(new ExceptionEvent(e));
      handleError("run failed", e);
      _oplrc = null;
    }
  }

  private boolean process(IloOplModel opl) throws Exception {
    if (opl.getModelDefinition().hasMain()) {
      return isBrowse() || (superErrorHandler().ok() && opl.main() == 0);
    }
    boolean result = superErrorHandler().ok();
    if (result) {
      opl.generate();
      result = opl.hasCplex() ? processCplex(opl, opl.getCplex()) : processCP(opl, opl.getCP());
    }
    if (result) {
      processSolution();
    }
    else {
      processNoSolution();
    }
    return result;
  }

  private boolean processCplex(IloOplModel opl, IloCplex cplex) throws Exception {
    if (!superErrorHandler().ok()) {
      return false;
    }
    ProgressEvent event = new ProgressEvent("init", 1);
    event.setInfo(105, cplex.getNcols());
    event.setInfo(106, cplex.getNrows());
    event.setInfo(107, cplex.getNNZs());
    sendEvent(event);
    if (isBrowse()) {
      return true;
    }
    boolean result = solve(opl, cplex);
    ByteArrayOutputStream title = new ByteArrayOutputStream();
    JavaToCppOutputStreamAdapter out = new JavaToCppOutputStreamAdapter(title);
    opl.getSolutionGetter().printSolutionTitle(out);
    out.flush();
    sendEvent(new StatusEvent(title.toString(), 1));
    if (result) {
      event = new ProgressEvent("lastsol", 1);
      event.setFeasibleSolution(true);
      event.setInfo(103, cplex.getNiterations());
      sendEvent(event);
    }
    return result && superErrorHandler().ok();
  }

  private boolean processCP(IloOplModel opl, IloCP cp) throws Exception {
    if (!superErrorHandler().ok()) {
      return false;
    }
    ProgressEvent event = new ProgressEvent("init", 2);
    event.setInfo(105, cp.getInfo(IloCP.IntInfo.NumberOfVariables));
    event.setInfo(106, cp.getInfo(IloCP.IntInfo.NumberOfConstraints));
    event.setInfo(201, cp.getInfo(IloCP.IntInfo.MemoryUsage));
    sendEvent(event);
    return isBrowse() || (solve(opl, cp) && superErrorHandler().ok());
  }

  private boolean solve(IloOplModel opl, Object engine) throws Exception {
    boolean result = false;
    try {
      superExecutionController().notifyCall(engine);
      result = opl.solveAlgorithm();
    }
    finally {
      superExecutionController().notifyReturn(engine, result);
    }
    return result;
  }

  /**
   * Reports the result and waits for the IDE's resume, unless the run failed.
   */
  @Override
  protected void doDone() {
    if (_oplrc == null) {
      return;
    }
    try {
      sendDoneModelAndWaitResume(_result);
    }
    catch (InterruptedException e) {
      handleInfo(e);
    }
    finally {
      tearDownExecutionController(true);
      _oplrc = null;
    }
  }
}
