// Stand-in for the OPL engine's Java API type ilog.cp.IloCP: declares only what the core calls.
package ilog.cp;

import ilog.concert.IloException;
import ilog.concert.cppimpl.IloAlgorithm;

/**
 * The CP engine of a model: problem counters, objective values and status.
 */
public class IloCP {

  /**
   * Integer counters of the engine.
   */
  public enum IntInfo {
    NumberOfVariables, NumberOfConstraints, MemoryUsage
  }

  public int getInfo(IntInfo info) {
    return 0;
  }

  public boolean hasObjective() {
    return false;
  }

  /**
   * One value per objective criterion.
   */
  public double[] getObjValues() throws IloException {
    throw new UnsupportedOperationException("stand-in");
  }

  /**
   * The native algorithm behind this engine.
   */
  public IloAlgorithm getCPImpl() {
    return null;
  }
}
