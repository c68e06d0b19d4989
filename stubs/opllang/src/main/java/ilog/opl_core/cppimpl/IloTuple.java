// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTuple: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;

/**
 * The native implementation of {@link ilog.concert.IloTuple}: a value per column of its schema,
 * a tuple for a column that is a tuple.
 */
public class IloTuple implements ilog.concert.IloTuple {

  private final ilog.opl_core.cppimpl.IloTupleSchema _schema;
  final Object[] _fields;

  public IloTuple(ilog.opl_core.cppimpl.IloTupleSchema schema, Object[] fields) {
    _schema = schema;
    _fields = fields;
  }

  public IloTupleSchema getSchema() {
    return _schema;
  }

  /**
   * The item at the end of the given column path.
   */
  public IloOplObject getMapItem(IloIntArray path) {
    Object value = this;
    for (int i = 0; i < path.getSize(); i++) {
      value = ((IloTuple) value)._fields[path.get(i)];
    }
    return new IloOplObject(value);
  }

  public int getIntValue(IloIntArray path) {
    return getMapItem(path).asInt();
  }

  /**
   * Releases the native tuple.
   */
  public void end() {
  }
}
