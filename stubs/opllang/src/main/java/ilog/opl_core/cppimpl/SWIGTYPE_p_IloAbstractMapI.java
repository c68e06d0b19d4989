// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * Handle of the native map behind a map element.
 */
public class SWIGTYPE_p_IloAbstractMapI {
}
