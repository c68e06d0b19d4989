// Stand-in for the OPL engine's Java API type ilog.opl.IloOplSolutionGetter: declares only what the core calls.
package ilog.opl;

import ilog.concert.cppimpl.JavaToCppOutputStreamAdapter;

/**
 * Reads the solution of a model.
 */
public class IloOplSolutionGetter {

  private final boolean _available;
  private final int _elements;
  private final int _values;

  IloOplSolutionGetter(boolean available, int elements, int values) {
    _available = available;
    _elements = elements;
    _values = values;
  }

  public boolean isSolutionAvailable() {
    return _available;
  }

  public boolean isIntermediateSolution() {
    return false;
  }

  /**
   * Prints the one-line summary of the solution: the stand-in's solution has no objective.
   */
  public void printSolutionTitle(JavaToCppOutputStreamAdapter out) {
    out.print(_available ? "// solution without objective, data: " + _elements + " elements, "
        + _values + " values\n" : "// no solution\n");
  }
}
