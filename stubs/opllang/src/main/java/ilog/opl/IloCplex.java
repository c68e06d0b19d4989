// Stand-in for the OPL engine's Java API type ilog.opl.IloCplex: declares only what the core calls.
package ilog.opl;

import ilog.concert.IloException;
import ilog.concert.IloObjective;
import ilog.concert.cppimpl.IloNumExprArg;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The CPLEX engine of a model: problem counters, solve, status and solution values. The stand-in's
 * problem is the one its model extracts from the data; it does not optimise.
 */
public class IloCplex {

  /**
   * Status of the last solve.
   */
  public enum CplexStatus {
    Optimal, OptimalTol, SolLim, NodeLimFeas, OptimalPopulated, OptimalPopulatedTol, OptimalInfeas,
    MultiObjOptimal, Feasible, AbortRelaxed, FeasibleRelaxedInf, FeasibleRelaxedQuad,
    FeasibleRelaxedSum, OptimalRelaxedInf, OptimalRelaxedQuad, OptimalRelaxedSum
  }

  private int _columns;
  private int _rows;
  private boolean _extracted;
  private OutputStream _out = System.out;

  /**
   * Takes the problem of a generated model.
   */
  void extract(int columns, int rows) {
    _columns = columns;
    _rows = rows;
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
    new PrintStream(_out, true, StandardCharsets.UTF_8).println("CPLEX stand-in: " + _rows + " rows, "
        + _columns + " columns taken from the data; no optimisation, no objective");
    return _extracted;
  }

  public int getNrows() {
    return _rows;
  }

  public int getNcols() {
    return _columns;
  }

  public int getNbinVars() {
    return 0;
  }

  public int getNintVars() {
    return 0;
  }

  public int getNsemiIntVars() {
    return 0;
  }

  public int getNsemiContVars() {
    return 0;
  }

  public int getNNZs() {
    return 0;
  }

  public int getNQCs() {
    return 0;
  }

  public int getNSOSs() {
    return 0;
  }

  public boolean isMIP() {
    return false;
  }

  public boolean isQP() {
    return false;
  }

  /**
   * Fills the solution pool; true when a solution was found.
   */
  public boolean populate() {
    throw new UnsupportedOperationException("stand-in");
  }

  public CplexStatus getCplexStatus() throws IloException {
    return null;
  }

  public int getNiterations() {
    return 0;
  }

  public int getNnodes() {
    return 0;
  }

  public int getNnodesLeft() {
    return 0;
  }

  /**
   * The objective of the model, null when it has none.
   */
  public IloObjective getObjective() {
    return null;
  }

  public double getObjValue() {
    throw new UnsupportedOperationException("stand-in");
  }

  /**
   * The objective value of the given pool solution.
   */
  public double getObjValue(int pool) {
    throw new UnsupportedOperationException("stand-in");
  }

  public double getValue(IloNumExprArg expr) {
    throw new UnsupportedOperationException("stand-in");
  }

  /**
   * The value of the expression in the given pool solution.
   */
  public double getValue(IloNumExprArg expr, int pool) {
    throw new UnsupportedOperationException("stand-in");
  }

  public int getSolnPoolNsolns() {
    return 0;
  }

  public int getSolnPoolNreplaced() {
    return 0;
  }

  public double getSolnPoolMeanObjValue() {
    throw new UnsupportedOperationException("stand-in");
  }
}
