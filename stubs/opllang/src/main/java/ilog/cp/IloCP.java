// Stand-in for the OPL engine's Java API type ilog.cp.IloCP: declares only what the core calls.
package ilog.cp;

import ilog.concert.IloException;
import ilog.concert.cppimpl.IloAlgorithm;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The CP engine of a model: problem counters, objective values and status. The stand-in's problem
 * is the one its model extracts from the data; it does not search.
 */
public class IloCP {

  /**
   * Integer counters of the engine.
   */
  public enum IntInfo {
    NumberOfVariables, NumberOfConstraints, MemoryUsage
  }

  private int _variables;
  private int _constraints;
  private boolean _extracted;
  private OutputStream _out = System.out;

  /**
   * Takes the problem of a generated model (called by the stand-in's model).
   */
  public void extract(int variables, int constraints) {
    _variables = variables;
    _constraints = constraints;
    _extracted = true;
  }

  /**
   * The log of the engine goes to this stream.
   */
  public void setOut(OutputStream out) {
    _out = out;
  }

  /**
   * Finds a solution without objective to the extracted problem; false when there is none.
   */
  public boolean solve() {
    new PrintStream(_out, true, StandardCharsets.UTF_8).println("CP stand-in: " + _variables
        + " variables, " + _constraints + " constraints taken from the data; no search, no objective");
    return _extracted;
  }

  /**
   * The counts of the extracted problem; the memory usage is 0.
   */
  public int getInfo(IntInfo info) {
    return info == IntInfo.NumberOfVariables ? _variables
        : info == IntInfo.NumberOfConstraints ? _constraints : 0;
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
