// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IFunctionMapBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * An array of functions: the segments of the function of each row.
 */
public interface IFunctionMapBridge extends IMapBridge {

  int getNumberOfSegments(int row);

  double getSegmentStart(int row, int index);

  double getSegmentEnd(int row, int index);

  double getSegmentValue(int row, int index);
}
