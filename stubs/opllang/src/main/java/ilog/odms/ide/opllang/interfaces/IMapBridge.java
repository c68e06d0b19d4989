// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IMapBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * An array of the model shown as flattened rows: one indexer per dimension and value columns.
 */
public interface IMapBridge {

  int getDimensions();

  int getTotalSize();

  boolean isSet();

  IIndexerBridge getIndexer(int dim);

  int getValueColumns();

  String getValueColumnTitle(int col);

  IModelElementBridge.Type getValueColumnType(int col);

  boolean canSortValue(int col);

  int[] getSortedValues(int col);

  String[] getValues(int row);

  String getIndexerValue(int row);

  String getDisplayString(int row);
}
