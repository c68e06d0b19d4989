// Stand-in for the oplrun remote service: the MBean OPL:type=IloOplrunRemoteMBean,index=OplServer. It is a standard
// MBean, so its class is named after its interface and lives in the interface's package.
package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.multiplex.IloMultiplexManager.ID;
import ilog.odms.ide.opllang.remote.IloMultiplexOutputStream;
import ilog.odms.ide.opllang.remote.IloOplrunRemoteShell;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.ResumeRequest;

import javax.management.MalformedObjectNameException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

import org.eclipse.osgi.service.debug.DebugOptions;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;

/**
 * The oplrun service seen by the IDE: it runs the run configuration given by
 * {@link #setProjectInfos(String, String, String)} in a run shell, takes the IDE's requests and
 * sends each event of the run as an {@link IloOplrunRemoteNotification}.
 */
public class IloOplrunRemote extends NotificationBroadcasterSupport implements IloOplrunRemoteMBean {

  public static final ObjectName NAME;
  static {
    try {
      NAME = new ObjectName("OPL:type=IloOplrunRemoteMBean,index=OplServer");
    }
    catch (MalformedObjectNameException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private final BundleContext _context;
  /** Traces the events sent, as the IDE's option ilog.odms.ide.core/debug/run asks (osgi.debug). */
  private final boolean _trace;
  private volatile IloOplrunRemoteShell _shell;
  private long _sequence;

  public IloOplrunRemote(BundleContext context) {
    _context = context;
    ServiceReference<DebugOptions> options = context.getServiceReference(DebugOptions.class);
    _trace = options != null
        && context.getService(options).getBooleanOption("ilog.odms.ide.core/debug/run", false);
  }

  /**
   * Sends an event of the run to the IDE.
   */
  public synchronized void sendEvent(IEvent event) {
    sendNotification(new IloOplrunRemoteNotification(NAME, ++_sequence, event));
  }

  public boolean isTrace() {
    return _trace;
  }

  /**
   * Answers: a process that is gone fails the call.
   */
  public void ping() {
  }

  public void setProjectInfos(String projectPath, String runConfigName, String projectFullName) {
    _shell = new IloOplrunRemoteShell(this, projectPath, runConfigName, projectFullName);
  }

  public void schedule() {
    _shell.schedule();
  }

  public void sendRequest(IRequest request) {
    _shell.putRequest(request);
  }

  public void sendResume() {
    sendRequest(new ResumeRequest());
  }

  public void setBrowse(boolean isBrowse) {
    _shell.setBrowse(isBrowse);
  }

  public void setDebug(boolean isDebug) {
    _shell.setDebug(isDebug);
  }

  public void setEngineLog() {
    _shell.setEngineLog(new IloMultiplexOutputStream(ID.ENGINE));
  }

  public void setScriptingLog() {
    _shell.setScriptingLog(new IloMultiplexOutputStream(ID.SCRIPTING));
  }

  public void setSolutionLog() {
    _shell.setSolutionLog(new IloMultiplexOutputStream(ID.SOLUTION));
  }

  /**
   * Stops the framework, which ends the process.
   */
  public void stop() {
    try {
      _context.getBundle(0).stop();
    }
    catch (BundleException e) {
      throw new IllegalStateException(e);
    }
  }
}
