// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IConflictsBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * The conflicts found by a conflict analysis, one row per conflict.
 */
public interface IConflictsBridge {

  /**
   * Kind of a conflict row; the core names the type only.
   */
  enum Type {
  }

  int getTotalSize();

  String getExtractable(int row);

  Type getType(int row);

  ILocationBridge getLocation(int row);

  boolean canSortValue(int col);

  int[] getSortedRows(int col);
}
