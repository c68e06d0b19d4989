/*
 * Wraps the remote oplrun management bean so that a dead or unreachable process does not break the
 * IDE. Every call is synchronized and does nothing once the wrapped reference is null. An
 * UndeclaredThrowableException, which a java.lang.reflect proxy raises when the remote side fails
 * with a checked exception, is taken to mean the process is broken. The proxy then drops the
 * reference and reports the failure to both the error dialog and the log, so later calls become
 * no-ops.
 */
package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean;
import ilog.odms.ide.opllang.run.comm.IRequest;

import java.lang.reflect.UndeclaredThrowableException;

public class IloOplrunRemoteProxy implements IloOplrunRemoteMBean {

  /**
   * Null means dead; stop and handleBrokenOplrun set it to null, and nothing sets it again.
   */
  private IloOplrunRemoteMBean _oplrunRemoteMBean;


  public IloOplrunRemoteProxy(IloOplrunRemoteMBean obj) {
    _oplrunRemoteMBean = obj;
  }

  public synchronized void ping() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.ping();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
   }
  }

  public synchronized void schedule() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.schedule();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void sendRequest(IRequest request) {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.sendRequest(request);
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
      // Unlike the other methods, sendRequest rethrows after marking the process broken, so the
      // caller also sees the failure.
      throw e;
    }
  }

  public synchronized void sendResume() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.sendResume();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setBrowse(boolean isBrowse) {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setBrowse(isBrowse);
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setDebug(boolean isDebug) {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setDebug(isDebug);
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setEngineLog() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setEngineLog();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setProjectInfos(String projectPath, String runConfigName, String projectFullName) {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setProjectInfos(projectPath, runConfigName, projectFullName);
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setScriptingLog() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setScriptingLog();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void setSolutionLog() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.setSolutionLog();
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized void stop() {
    if (!isAlive()) {
      return;
    }
    try {
      _oplrunRemoteMBean.stop();
      // The reference is cleared only after stop returns normally; a failed stop clears it through
      // handleBrokenOplrun instead.
      _oplrunRemoteMBean = null;
    }
    catch (UndeclaredThrowableException e) {
      handleBrokenOplrun();
    }
  }

  public synchronized boolean isAlive() {
    if (_oplrunRemoteMBean != null)
      return true;
    return false;
  }

  /**
   * The same message goes to both the error dialog handler and the log handler on each call.
   */
  public synchronized void handleBrokenOplrun() {
    _oplrunRemoteMBean = null;
    IloOplCorePlugin.getPlugin().getErrorDialogStatusHandler().handleError(IloMessages.IloOplrunRemote_error_remote_not_responding);
    IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(IloMessages.IloOplrunRemote_error_remote_not_responding);
  }

}
