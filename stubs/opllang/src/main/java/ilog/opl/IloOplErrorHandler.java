// Stand-in for the OPL engine's Java API type ilog.opl.IloOplErrorHandler: declares only what the core calls.
package ilog.opl;

/**
 * Receives the engine's errors and tells whether the run is still free of errors.
 */
public class IloOplErrorHandler {

  /**
   * True while no error has been recorded.
   */
  public boolean ok() {
    return true;
  }
}
