// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IFunctionBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * A piecewise or step function given by its segments.
 */
public interface IFunctionBridge {

  int getNumberOfSegments();

  double getSegmentStart(int index);

  double getSegmentEnd(int index);

  double getSegmentValue(int index);
}
