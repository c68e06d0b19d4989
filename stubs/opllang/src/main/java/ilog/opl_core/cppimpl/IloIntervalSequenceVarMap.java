// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloIntervalSequenceVarMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * A native map whose items are interval sequence variables.
 */
public class IloIntervalSequenceVarMap {

  /**
   * Always null in this stub, unlike the engine, which returns the native map.
   */
  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }
}
