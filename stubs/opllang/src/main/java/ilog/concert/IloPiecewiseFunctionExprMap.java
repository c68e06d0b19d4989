// Stand-in for the OPL engine's Java API type ilog.concert.IloPiecewiseFunctionExprMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are piecewise functions.
 */
public interface IloPiecewiseFunctionExprMap {
}
