// Stand-in for the OPL engine's Java API type ilog.opl.IloOplErrorHandler: declares only what the core calls.
package ilog.opl;

/**
 * Receives the engine's errors and tells whether the run is still free of errors.
 */
public class IloOplErrorHandler {

  private volatile boolean _ok = true;

  /**
   * True while no error or fatal error has been reported.
   */
  public boolean ok() {
    return _ok;
  }

  /**
   * Called by the engine for each problem it finds.
   * 
   * @param severity 1 warning, 2 error, 3 fatal error
   * @return true when the engine may go on
   */
  boolean report(int severity, IloOplMessage message, IloOplLocation location) {
    if (severity > 1) {
      _ok = false;
    }
    return handle(severity, message, location);
  }

  boolean handle(int severity, IloOplMessage message, IloOplLocation location) {
    return severity < 3;
  }
}
