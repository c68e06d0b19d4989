// Stand-in for the OPL engine's Java API type ilog.concert.IloStateFunctionExprMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are state function expressions.
 */
public interface IloStateFunctionExprMap {
}
