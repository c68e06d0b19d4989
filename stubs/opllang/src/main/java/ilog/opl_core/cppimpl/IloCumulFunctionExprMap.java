// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloCumulFunctionExprMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloCumulFunctionExprMap}.
 */
public class IloCumulFunctionExprMap implements ilog.concert.IloCumulFunctionExprMap {

  /**
   * Always null in this stub, unlike the engine, which returns the native map.
   */
  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }
}
