// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IIntervalBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * Bounds of the starts and ends of an array of intervals over a range of rows.
 */
public interface IIntervalBridge {

  int getMinStartValue(int start, int end);

  int getMaxStartValue(int start, int end);

  int getMinEndValue(int start, int end);

  int getMaxEndValue(int start, int end);
}
