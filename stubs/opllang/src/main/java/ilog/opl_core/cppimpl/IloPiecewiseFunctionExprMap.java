// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloPiecewiseFunctionExprMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloPiecewiseFunctionExprMap}.
 */
public class IloPiecewiseFunctionExprMap implements ilog.concert.IloPiecewiseFunctionExprMap {

  /**
   * Always null in this stub, unlike the engine, which returns the native map.
   */
  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }
}
