// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ITupleMapBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * An array of tuples; the value tuple is flattened into value columns.
 */
public interface ITupleMapBridge extends IMapBridge {

  /**
   * The smallest and the largest value found over a range of rows.
   */
  record Pair(int min, int max) {
  }

  Pair getMinMaxValueInRange(int minCol, int maxCol, int start, int end);

  ITupleSchemaBridge getSchema();
}
