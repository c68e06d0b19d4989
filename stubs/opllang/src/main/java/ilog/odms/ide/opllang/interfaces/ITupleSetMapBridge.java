// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * An array of tuple sets: one row per set element, and one row for an empty set.
 */
public interface ITupleSetMapBridge extends IMapBridge {

  int getTotalRows();

  int getMapIndexOfRow(int row);

  int getSetIndexOfRow(int row);

  int getSetSize(int index);

  ITupleSchemaBridge getSchema();
}
