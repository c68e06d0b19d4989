// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloOplObject: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSet;

/**
 * A value of a model (an item or an index of a map), of one of several kinds.
 */
public class IloOplObject {

  public boolean isInt() {
    return false;
  }

  public boolean isNum() {
    return false;
  }

  public boolean isSymbol() {
    return false;
  }

  public boolean isTuple() {
    return false;
  }

  public int asInt() {
    return 0;
  }

  public double asNum() {
    return 0;
  }

  public String asString() {
    return null;
  }

  public IloTuple asTuple() {
    return null;
  }

  public IloTupleSet asTupleSet() {
    return null;
  }
}
