// Part of the stand-in for the OPL engine (ilog.opl_core.cppimpl): the native implementation of
// ilog.concert.IloTupleSet, which the engine's Java API does not name.
package ilog.opl_core.cppimpl;

import java.util.ArrayList;

/**
 * A set of tuples of one schema, in the order of its data.
 */
public class IloTupleSet extends ArrayList<Object> implements ilog.concert.IloTupleSet {

  private static final long serialVersionUID = 1L;

  private final IloTupleSchema _schema;

  public IloTupleSet(IloTupleSchema schema) {
    _schema = schema;
  }

  public int getSize() {
    return size();
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }

  public IloTuple makeTuple(int index) {
    return (IloTuple) get(index);
  }
}
