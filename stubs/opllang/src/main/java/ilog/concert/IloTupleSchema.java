// Stand-in for the OPL engine's Java API type ilog.concert.IloTupleSchema: declares only what the core calls.
package ilog.concert;

/**
 * The columns of a tuple type.
 */
public interface IloTupleSchema {

  int getSize();

  boolean isTuple(int col);

  boolean isInt(int col);

  boolean isNum(int col);

  boolean isSymbol(int col);

  String getColumnName(int col);
}
