// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleSchema: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.cppimpl.IloIntArray;

/**
 * The native implementation of {@link ilog.concert.IloTupleSchema}. Columns that are tuples
 * themselves are flattened: a total position counts the leaf columns of every sub-tuple.
 */
public class IloTupleSchema implements ilog.concert.IloTupleSchema {

  public int getSize() {
    return 0;
  }

  public boolean isTuple(int col) {
    return false;
  }

  public boolean isInt(int col) {
    return false;
  }

  public boolean isNum(int col) {
    return false;
  }

  public boolean isSymbol(int col) {
    return false;
  }

  public String getColumnName(int col) {
    return null;
  }

  /**
   * The number of leaf columns.
   */
  public int getTotalColumnNumber() {
    return 0;
  }

  /**
   * The schema of a column that is a tuple.
   */
  public IloTupleSchema getTupleColumn(int col) {
    return null;
  }

  /**
   * The schema made of the key columns.
   */
  public IloTupleSchema getOrMakeSharedKeySchema() {
    return null;
  }

  /**
   * The total position of the given key column.
   */
  public int getTotalIndexFromKey(int col) {
    return 0;
  }

  /**
   * The path through the sub-tuples to the leaf column at the given total position.
   */
  public IloIntArray getSharedPathFromAbsolutePosition(int col) {
    return null;
  }
}
