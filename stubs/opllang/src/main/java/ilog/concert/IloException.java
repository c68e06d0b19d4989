// Stand-in for the OPL engine's Java API type ilog.concert.IloException: declares only what the core calls.
package ilog.concert;

/**
 * Failure reported by the engine.
 */
public class IloException extends Exception {

  private static final long serialVersionUID = 1L;

  public IloException(String message) {
    super(message);
  }
}
