// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ITupleSetBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * A set of tuples shown as a table; nested tuple columns are flattened into total columns.
 */
public interface ITupleSetBridge extends ISetBridge {

  int[] getSortedRows(int column);

  int getTotalColumnNumber();

  String getTotalColumnTitle(int column);

  IModelElementBridge.Type getTotalColumnType(int column);

  boolean isTotalColumnSortable(int column);

  String[] getValues(int row);

  ITupleSchemaBridge getSchema();
}
