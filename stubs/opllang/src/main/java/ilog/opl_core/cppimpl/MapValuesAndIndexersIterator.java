// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.MapValuesAndIndexersIterator: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * Walks the flattened rows of a native map: for the current row, the item and its index in each
 * dimension. It starts at row 0; outside the rows its values are of no kind.
 */
public class MapValuesAndIndexersIterator {

  private final SWIGTYPE_p_IloAbstractMapI _map;
  private int _row;

  public MapValuesAndIndexersIterator(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  /**
   * True while the current row exists.
   */
  public boolean ok() {
    return _row >= 0 && _row < _map.getTotalSize();
  }

  public void setRow(int row) {
    _row = row;
  }

  public IloOplObject getMapValue() {
    return new IloOplObject(ok() ? _map._items.get(_row) : null);
  }

  public IloOplObject getIndexValue(int dim) {
    return new IloOplObject(ok() ? _map.index(_row, dim) : null);
  }
}
