// Stand-in for the OPL engine's Java API type ilog.concert.IloCumulFunctionExprMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are cumul function expressions.
 */
public interface IloCumulFunctionExprMap {
}
