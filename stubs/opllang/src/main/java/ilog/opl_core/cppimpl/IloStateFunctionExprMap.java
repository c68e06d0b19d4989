// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloStateFunctionExprMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloStateFunctionExprMap}.
 */
public class IloStateFunctionExprMap implements ilog.concert.IloStateFunctionExprMap {

  /**
   * Always null in this stub, unlike the engine, which returns the native map.
   */
  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }
}
