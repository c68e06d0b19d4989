// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IIndexerBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * One dimension of an array: its index set, with one column per tuple key field.
 */
public interface IIndexerBridge {

  String getTitle();

  int getSize();

  int getColumns();

  boolean isComplex();

  String getColumnTitle(int col);

  IModelElementBridge.Type getColumnType(int col);

  String getColumnValue(int row, int col);

  String getSummaryColumnValue(int row);

  boolean canSortDimensionColumn(int col);

  int[] getSortedColumn(int col);
}
