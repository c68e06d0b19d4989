/*
 * Runs one OPL run configuration inside the IDE process and reports its progress as events on the
 * launch queue. doRun opens the project, builds the run configuration and installs an error
 * handler that forwards OPL messages as ErrorEvents. It then pauses for a resume after creation
 * and after model setup, and finally processes the model. Processing either runs the model's main
 * script or generates the model and solves it with CPLEX or CP, sending statistics before and
 * after the solve. _oplrc marks an active run: doDone sends the final status, and tearDownRun
 * clears the field so isRunning turns false.
 */
package ilog.odms.ide.internal.core.run.collocated;

import ilog.concert.IloException;
import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;
import ilog.cp.IloCP;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.opllang.run.comm.ErrorEvent;
import ilog.odms.ide.opllang.run.comm.ExceptionEvent;
import ilog.odms.ide.opllang.run.comm.ProgressEvent;
import ilog.odms.ide.opllang.run.comm.StatusEvent;
import ilog.opl.IloCplex;
import ilog.opl.IloCustomOplErrorHandler;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplProject;
import ilog.opl.IloOplResourceResolver;
import ilog.opl.IloOplRunConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class IloOplRunConfigRunner extends IloCollocatedAbstractRunShell {

  /**
   * Non-null from doCreate until teardown; isRunning and getOplRunConfiguration both depend on it.
   */
  private IloOplRunConfiguration    _oplrc;
  MyErrorHandler handler;

  /**
   * Result of doProcessModel, reset to false by setUpRun and handed to sendDoneModelAndWaitResume
   * in doDone.
   */
  private boolean _runStatus;

  public IloOplRunConfigRunner(IloLaunchCommunicationQueue queue, IloProjectElement elt) {
    super("OPL " + elt.getElementName(), queue, elt);
  }

  /**
   * Call once at the beginning of a run.
   * 
   */
  void setUpRun() {
    _runStatus = false;
  }

  /**
   * Call once at the end of a run.
   * 
   */
  private synchronized void tearDownRun() {
    // Any Throwable during teardown is reported to the status handler and not rethrown, so calls
    // from catch and finally blocks cannot replace the original failure.
    try {
      tearDownExecutionController(true);
      if (_oplrc != null) {
        _oplrc = null;
      }
    }
    catch (Throwable e) {
      getStatusHandler().handleError(e);
    }
  }


  /**
   * Synchronized like tearDownRun, so a check made from another thread sees a completed teardown.
   */
  private synchronized boolean isRunning() {
    if (_oplrc != null) {
      return true;
    }
    return false;
  }

  private  void doCreate()  {
      setUpOplFactory();
      IloProjectElement elt = getElement();
      IResource resource = elt.getProjectElement().getResource();
      IPath location = resource.getLocation().makeAbsolute();

      String prjPath = location.toPortableString();
      
      // A project element that adapts to InputStream is opened from that stream, which
      // try-with-resources closes; an IOException is only logged at info level and leaves prj
      // null.
      InputStream stream = elt.getProjectElement().getAdapter(InputStream.class);
      IloOplProject prj = null;
      if (stream != null) {
		// open directly from a stream
		try (InputStream in = stream) {
			prj = superOplFactory().createOplProject(in, prjPath);
		} catch (IOException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
		}
      } else {
		// open from an absolute file path
		prj = superOplFactory().createOplProject(prjPath);
      }
      
      String rcName = elt.getElementName();
      _oplrc =  prj.makeRunConfiguration(rcName);
      IloOplFactory oplF = superOplFactory();
      handler = new MyErrorHandler(oplF);
      // Set on the run configuration before doSetUpModel loads the model, so messages produced
      // during loading reach this handler.
      _oplrc.setErrorHandler(handler);
  }

  /**
   * Maps warnings, errors and fatals to severities 1, 2 and 3 and sends each as an ErrorEvent
   * through the enclosing runner; it returns false only for fatals.
   */
  class MyErrorHandler extends IloCustomOplErrorHandler {

    public MyErrorHandler(IloOplFactory oplF) {
      super(oplF);
    }

    private void handle(int severity, IloOplMessage message, IloOplLocation loc) {
      IloOplRunConfigRunner.this.sendEvent(new ErrorEvent(severity, message, loc));
    }

    public boolean customHandleError(IloOplMessage message, IloOplLocation loc) {
      handle(2, message, loc);
      return true;
    }

    public boolean customHandleFatal(IloOplMessage message, IloOplLocation loc) {
      handle(3, message, loc);
      return false;
    }

    public boolean customHandleWarning(IloOplMessage message, IloOplLocation loc) {
      handle(1, message, loc);
      return true;
    }
  }
  
  private void doSetUpModel() throws CoreException {
    // Settings are prepared before getOplModel, so the resource resolver is in place when the
    // model is loaded.
    setUpErrorHandler(_oplrc.getSettings());
    // A resolver adapted from the project element takes precedence; newResourceResolver is only
    // the fallback.
    IloOplResourceResolver resolver = getElement().getProjectElement()
                .getAdapter(IloOplResourceResolver.class);
    if ( resolver!=null) {
    	_oplrc.getSettings().setResourceResolver(resolver);
    } else {
    	_oplrc.getSettings().setResourceResolver(newResourceResolver());
    }
    IloOplModel opl = null;
    try {
        opl = _oplrc.getOplModel();
    }
    catch (Exception e) {
      // Only IloException is also sent as an ExceptionEvent; every exception is wrapped in an
      // ERROR CoreException, which doRun passes to the status handler.
      if (e instanceof IloException) {
        IloException ex = (IloException) e;
        sendEvent(new ExceptionEvent(ex));
      }
      throw new CoreException(new Status(IStatus.ERROR, "ilog.odms.ide.core", "load failed", e));
    }
    // The script debugger needs the loaded model, and all three setups come after getOplModel has
    // succeeded.
    setUpScriptDebugger(opl);
    setUpExecutionController();
    setUpProfiler();
  }


  private boolean doProcessModel() throws IloException, InterruptedException {
    loadModel();
    setUpEngineLog();
    boolean result = false;
    // With a main block, the result is main's outcome and no solution processing follows;
    // otherwise the direct solve result selects processSolution or processNoSolution.
    if ( superOplModel().getModelDefinition().hasMain()) {
      result  = doProcessMain();
    } else {
      result  = doProcessSimple();
      if ( result ) {
        processSolution();
      }
      else {
        processNoSolution();
      }
    }
    return result;
  }

  private boolean doProcessSimple() throws IloException {
    // The model is generated only if no error has been reported so far; the CPLEX or CP path is
    // then chosen by whether the model has a CPLEX instance.
    if ( superErrorHandler().ok() ) {
      superOplModel().generate();
      if ( superOplModel().hasCplex() ) {
        return doProcessSimpleCplex();
      }
      else
        return doProcessSimpleCP();
    }
    else
      return false;
  }
  
  /**
   * Zero and negative values leave the key unset; for example, a model with no binary variables
   * gets no entry for key 204.
   */
  private static void SetEventInfoWhenNonZero(ProgressEvent event,int id,int value) {
    if (value>0) {
      event.setInfo(id, value);
    }
  }

  private boolean doProcessSimpleCplex() throws IloException {
    if ( !superErrorHandler().ok() )
      return false;
    IloCplex cplex = superOplModel().getCplex();

    ProgressEvent event= new ProgressEvent("init",1);
    // Keys 106, 105 and 107 are always set, even when zero; the other counts go through
    // SetEventInfoWhenNonZero.
    event.setInfo(106,cplex.getNrows());

    int nBinVars=cplex.getNbinVars();
    SetEventInfoWhenNonZero(event, 204,nBinVars);
    int nIntVars=cplex.getNintVars();
    SetEventInfoWhenNonZero(event, 205,nIntVars);
    int nSemiIntVars=cplex.getNsemiIntVars();
    SetEventInfoWhenNonZero(event, 206,nSemiIntVars);
    int nSemiContVars=cplex.getNsemiContVars();
    SetEventInfoWhenNonZero(event, 207,nSemiContVars);
    int nvars=cplex.getNcols();
    event.setInfo(105,nvars);
    // Columns not counted in any special category; for example, 10 columns with 3 binary, 2
    // integer, 0 semi-integer and 1 semi-continuous give 4.
    int othervars=nvars-(nBinVars+nIntVars+nSemiIntVars+nSemiContVars); 
    SetEventInfoWhenNonZero(event,211,othervars);
    event.setInfo(107,cplex.getNNZs());
    SetEventInfoWhenNonZero(event,108,cplex.getNQCs());
    if (cplex.isMIP()) {
      int nsos=cplex.getNSOSs();
      SetEventInfoWhenNonZero(event, 212, nsos); 
    }
    sendEvent(event);
    
    // Browse mode sends the model statistics but skips the solve and reports success, so
    // doProcessModel then calls processSolution.
    if (isBrowse()) {
      return true;
    }
    else {
      boolean result = false;
      try {
        // notifyCall and notifyReturn bracket the solve; the finally block reports a return even
        // when the solve throws, with result still false.
        superExecutionController().notifyCall(cplex);
        // populate is used only for a MIP when the run settings ask for it; every other case goes
        // through solveAlgorithm.
        if ( cplex.isMIP() && superRunSettings().isCallPopulate()) { // and not merely callSolve
            result = cplex.populate();
          }
          else {
            result  = superOplModel().solveAlgorithm();
          }

        }
      finally {
        superExecutionController().notifyReturn(cplex, result);
      }

      // compute solution summary message
      ByteArrayOutputStream out   = new ByteArrayOutputStream();
      JavaToCppOutputStreamAdapter os    = new JavaToCppOutputStreamAdapter(out);
      superOplModel().getSolutionGetter().printSolutionTitle(os);
      os.flush();
      String resultStatus=out.toString();
      StatusEvent statusEvent = new StatusEvent(resultStatus,1);
      sendEvent(statusEvent);
      
      // check if solve is a success
      if (!result) {
        return false;
      }
      
      // initialize to last solution 
      event=new ProgressEvent("lastsol",1);
      event.setFeasibleSolution(true);
      event.setInfo(103, cplex.getNiterations());
      if (cplex.isMIP()) {
        // Objective values are sent only when the model has an objective, and keys 104 and 100
        // both receive the same value.
        if ( cplex.getObjective() != null ) {
          event.setInfo(104, cplex.getObjValue());
          event.setInfo(100,cplex.getObjValue());
        }
        event.setInfo(101, cplex.getNnodes());
        event.setInfo(102, cplex.getNnodesLeft());
      }
      
       sendEvent(event);
      // The pool event is sent only when the pool holds at least one solution, and the replaced
      // count only when it is positive.
      int numsols=cplex.getSolnPoolNsolns();
      if (numsols>0) {
        event=new ProgressEvent("poolsol",1);
        event.setInfo(109, numsols);
        int replaced=cplex.getSolnPoolNreplaced();
        if (replaced > 0)
          event.setInfo(110, replaced);
        event.setInfo(111, cplex.getSolnPoolMeanObjValue());
        sendEvent(event);
      }
      // A successful solve still reports failure if the error handler recorded an error during or
      // after it.
      return superErrorHandler().ok();
    }
  }

  private boolean doProcessSimpleCP() throws IloException {
    if ( !superErrorHandler().ok() )
      return false;
    // The CP path sends only pre-solve statistics, tagged 2 instead of 1, and no post-solve or
    // pool events.
    IloCP cp = superOplModel().getCP();
    // before
    ProgressEvent preEvent = new ProgressEvent(
            "init", 2);
    preEvent.setInfo(105, cp.getInfo(IloCP.IntInfo.NumberOfVariables));
    preEvent.setInfo(106, cp.getInfo(IloCP.IntInfo.NumberOfConstraints));
    preEvent.setInfo(201, cp.getInfo(IloCP.IntInfo.MemoryUsage));
    sendEvent(preEvent);
    if (isBrowse()) {
      return true;
    }
    else {
      boolean result = false;
      try {
        superExecutionController().notifyCall(cp);
        result  = superOplModel().solveAlgorithm();
      }
      finally {
        superExecutionController().notifyReturn(cp, result);
      }
      if (!result) {
        return false;
      }
     return superErrorHandler().ok();

    }
  }

  /**
   * main's status 0 means success; any other status is written to the script log, using the failed
   * message when negative and the other message when positive, e.g. status -1 gives mainFailed
   * bound with -1.
   */
  private boolean doProcessMain() {
    boolean result = false;
    if (isBrowse()) {
      // nothing
      result = true;
    }
    else {
      if (superErrorHandler().ok()) {
        int status = superOplModel().main();
        result = (status == 0);
        if ( !result ) {
          PrintStream ps = new PrintStream(super.getScriptLog());
          String msg = NLS.bind(status<0?IloMessages.IloOplRunConfigRunner_mainFailed:IloMessages.IloOplRunConfigRunner_mainSucceeded,
              Integer.valueOf(status));
          ps.println("// " + msg);
        }
      }
    }
    return result;
  }

  private void doTearDownModel() {
    _oplrc = null;
  }

  /**
   * The configuration is exposed only while the run is paused waiting for a resume; at any other
   * time callers get null.
   */
  public IloOplRunConfiguration getOplRunConfiguration() {
    return isWaitingForResume() ? _oplrc : null;
  }

  /**
   * The phases run in order, with a pause for resume after creation and after model setup. Each
   * failure path reports the exception and tears the run down; IloException and RuntimeException
   * also send an ExceptionEvent, while an interrupt is only logged at info level. A successful run
   * is left standing for doDone.
   */
  protected void doRun() {
    setUpRun();
    try {

      doCreate();
      sendCreatedAndWaitResume();
      doSetUpModel();
      sendPrepareModelAndWaitResume();
      _runStatus = doProcessModel();
    }
    catch(IloException e) {
      sendEvent(new ExceptionEvent(e));
      getStatusHandler().handleError("run failed", e);
      tearDownRun();
    }
    catch(RuntimeException e) {
      sendEvent(new ExceptionEvent(e));
      getStatusHandler().handleError("run failed", e);
      tearDownRun();
    }
    catch(InterruptedException e) {
      getStatusHandler().handleInfo(e);
      tearDownRun();
    }
    catch(CoreException e) {
      getStatusHandler().handle(e);
      tearDownRun();
    }
  }

  protected void doDone() {
    // After a failed run tearDownRun has already cleared _oplrc, so no done event is sent.
    if ( !isRunning() ) {
      return;
    }
    try {
      sendDoneModelAndWaitResume(_runStatus);
      doTearDownModel();
    }
    catch(InterruptedException e) {
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
    }
    finally {
      // Teardown happens even when waiting for resume is interrupted.
      tearDownRun();
    }
  }
}
