// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean:
// declares only what the core calls.
package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.run.comm.IRequest;

/**
 * Management interface of the remote oplrun process. No method declares a checked exception, so
 * a broken connection reaches the caller of a JMX proxy as an UndeclaredThrowableException.
 */
public interface IloOplrunRemoteMBean {

  void ping();

  /**
   * Starts the run.
   */
  void schedule();

  void sendRequest(IRequest request);

  void sendResume();

  void setBrowse(boolean isBrowse);

  void setDebug(boolean isDebug);

  void setEngineLog();

  void setScriptingLog();

  void setSolutionLog();

  /**
   * Names the run configuration to run and the project that holds it.
   */
  void setProjectInfos(String projectPath, String runConfigName, String projectFullName);

  void stop();
}
