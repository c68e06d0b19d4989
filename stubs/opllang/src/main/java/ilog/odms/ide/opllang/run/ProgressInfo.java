// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.ProgressInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Statistics of one stage of a solve: the kind of stage, the engine, numbers by key (for example
 * 105 variables, 106 constraints) and whether a feasible solution is known.
 */
public class ProgressInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _kind;
  private final int _engine;
  private final TreeMap<Integer, Number> _values = new TreeMap<Integer, Number>();
  private boolean _feasibleSolution;

  /**
   * @param kind "init", "lastsol" or "poolsol"
   * @param engine 1 for CPLEX, 2 for CP
   */
  public ProgressInfo(String kind, int engine) {
    _kind = kind;
    _engine = engine;
  }

  public void setValue(int key, Number value) {
    _values.put(Integer.valueOf(key), value);
  }

  public void setFeasibleSolution(boolean feasible) {
    _feasibleSolution = feasible;
  }

  public String getKind() {
    return _kind;
  }

  public int getEngine() {
    return _engine;
  }

  /**
   * @return the number stored under the key, or null when there is none
   */
  public Number getValue(int key) {
    return _values.get(Integer.valueOf(key));
  }

  /**
   * @return the numbers by key, in increasing order of keys
   */
  public Map<Integer, Number> getValues() {
    return Collections.unmodifiableMap(_values);
  }

  public boolean isFeasibleSolution() {
    return _feasibleSolution;
  }
}
