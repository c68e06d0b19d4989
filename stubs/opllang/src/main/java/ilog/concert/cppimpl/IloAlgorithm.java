// Stand-in for the OPL engine's Java API type ilog.concert.cppimpl.IloAlgorithm: declares only what the core calls.
package ilog.concert.cppimpl;

/**
 * A native solving algorithm and the status of its last solve.
 */
public class IloAlgorithm {

  public enum Status {
    Optimal, Feasible
  }

  private final Status _status;

  /**
   * @param status the status of the last solve, null before a solve
   */
  public IloAlgorithm(Status status) {
    _status = status;
  }

  public Status getStatus() {
    return _status;
  }
}
