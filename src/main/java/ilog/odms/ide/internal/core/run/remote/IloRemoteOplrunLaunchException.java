/*
 * Checked exception, optionally carrying a message, declared by the remote debug controller's
 * constructor.
 */
package ilog.odms.ide.internal.core.run.remote;

public class IloRemoteOplrunLaunchException extends Exception {

  public IloRemoteOplrunLaunchException() {
    super();
  }

  public IloRemoteOplrunLaunchException(String message) {
    super(message);
  }

}
