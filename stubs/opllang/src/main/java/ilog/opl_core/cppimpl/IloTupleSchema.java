// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleSchema: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.cppimpl.IloIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The native implementation of {@link ilog.concert.IloTupleSchema}. Columns that are tuples
 * themselves are flattened: a total position counts the leaf columns of every sub-tuple.
 */
public class IloTupleSchema implements ilog.concert.IloTupleSchema {

  private final String[] _names;
  /** Per column: Integer.class, Double.class, String.class or the schema of a tuple column. */
  private final Object[] _kinds;
  /** The key columns; when none is a key, every column is. */
  private final boolean[] _keys;

  public IloTupleSchema(String[] names, Object[] kinds, boolean[] keys) {
    _names = names;
    _kinds = kinds;
    _keys = keys;
  }

  public int getSize() {
    return _names.length;
  }

  public boolean isTuple(int col) {
    return _kinds[col] instanceof IloTupleSchema;
  }

  public boolean isInt(int col) {
    return _kinds[col] == Integer.class;
  }

  public boolean isNum(int col) {
    return _kinds[col] == Double.class;
  }

  public boolean isSymbol(int col) {
    return _kinds[col] == String.class;
  }

  public String getColumnName(int col) {
    return _names[col];
  }

  /**
   * The number of leaf columns.
   */
  public int getTotalColumnNumber() {
    int total = 0;
    for (int col = 0; col < _names.length; col++) {
      total += width(col);
    }
    return total;
  }

  private int width(int col) {
    return isTuple(col) ? getTupleColumn(col).getTotalColumnNumber() : 1;
  }

  /**
   * The schema of a column that is a tuple.
   */
  public IloTupleSchema getTupleColumn(int col) {
    return (IloTupleSchema) _kinds[col];
  }

  private boolean isKey(int col) {
    for (boolean key : _keys) {
      if (key) {
        return _keys[col];
      }
    }
    return true;
  }

  /**
   * The schema made of the key columns.
   */
  public IloTupleSchema getOrMakeSharedKeySchema() {
    List<Integer> keys = new ArrayList<Integer>();
    for (int col = 0; col < _names.length; col++) {
      if (isKey(col)) {
        keys.add(col);
      }
    }
    if (keys.size() == _names.length) {
      return this;
    }
    String[] names = new String[keys.size()];
    Object[] kinds = new Object[keys.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = _names[keys.get(i)];
      kinds[i] = _kinds[keys.get(i)];
    }
    return new IloTupleSchema(names, kinds, new boolean[names.length]);
  }

  /**
   * The total position of the given key column, a total position in the key schema.
   */
  public int getTotalIndexFromKey(int col) {
    int total = 0;
    for (int i = 0; i < _names.length; i++) {
      if (isKey(i) && col < width(i)) {
        return total + col;
      }
      col -= isKey(i) ? width(i) : 0;
      total += width(i);
    }
    throw new IndexOutOfBoundsException("key column " + col);
  }

  /**
   * The path through the sub-tuples to the leaf column at the given total position.
   */
  public IloIntArray getSharedPathFromAbsolutePosition(int col) {
    return new IloIntArray(path(col));
  }

  private int[] path(int col) {
    for (int i = 0; i < _names.length; i++) {
      if (col < width(i)) {
        int[] sub = isTuple(i) ? getTupleColumn(i).path(col) : new int[0];
        int[] path = new int[sub.length + 1];
        path[0] = i;
        System.arraycopy(sub, 0, path, 1, sub.length);
        return path;
      }
      col -= width(i);
    }
    throw new IndexOutOfBoundsException("column " + col);
  }
}
