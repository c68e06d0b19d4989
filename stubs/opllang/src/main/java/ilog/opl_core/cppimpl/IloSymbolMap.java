// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloSymbolMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloSymbolMap}.
 */
public class IloSymbolMap implements ilog.concert.IloSymbolMap {

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }
}
