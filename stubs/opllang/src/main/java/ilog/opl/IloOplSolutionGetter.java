// Stand-in for the OPL engine's Java API type ilog.opl.IloOplSolutionGetter: declares only what the core calls.
package ilog.opl;

import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;

/**
 * Reads the solution of a model.
 */
public class IloOplSolutionGetter {

  public boolean isSolutionAvailable() {
    return false;
  }

  public boolean isIntermediateSolution() {
    return false;
  }

  /**
   * Prints the one-line summary of the solution.
   */
  public void printSolutionTitle(JavaToCppOutputStreamAdapter out) {
    throw new UnsupportedOperationException("stand-in");
  }
}
