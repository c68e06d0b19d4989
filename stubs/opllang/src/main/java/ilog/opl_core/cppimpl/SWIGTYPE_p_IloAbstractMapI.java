// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloMapIndexArray;

import java.util.List;

/**
 * Handle of the native map behind a map element: the index values of each dimension and the
 * items, one per row. Rows go through the last dimension first: in a 2 x 3 map, row 4 is at
 * [2][2] (positions 1 and 1).
 */
public class SWIGTYPE_p_IloAbstractMapI implements ilog.concert.IloMap {

  private final List<List<Object>> _indexes;
  final List<Object> _items;
  /** The schema of the tuples that are the items, or the items of the sets that are the items. */
  final IloTupleSchema _schema;

  public SWIGTYPE_p_IloAbstractMapI(List<List<Object>> indexes, List<Object> items, IloTupleSchema schema) {
    _indexes = indexes;
    _items = items;
    _schema = schema;
  }

  public int getNbDim() {
    return _indexes.size();
  }

  public int getTotalSize() {
    return _items.size();
  }

  public IloMapIndexArray makeMapIndexer() {
    return dim -> () -> _indexes.get(dim).size();
  }

  /**
   * The number of rows between two successive positions of a dimension.
   */
  private int stride(int dim) {
    int stride = 1;
    for (int d = dim + 1; d < _indexes.size(); d++) {
      stride *= _indexes.get(d).size();
    }
    return stride;
  }

  Object index(int row, int dim) {
    List<Object> index = _indexes.get(dim);
    return index.get(row / stride(dim) % index.size());
  }

  /**
   * Prints the items of one dimension from a row on, in data-file style.
   */
  void print(int dim, int row, StringBuilder text) {
    int size = _indexes.get(dim).size();
    if (dim == _indexes.size() - 1) {
      IloOplObject.printAll(_items.subList(row, row + size), '[', ']', text);
      return;
    }
    text.append('[');
    for (int i = 0; i < size; i++) {
      text.append(i > 0 ? " " : "");
      print(dim + 1, row + i * stride(dim), text);
    }
    text.append(']');
  }
}
