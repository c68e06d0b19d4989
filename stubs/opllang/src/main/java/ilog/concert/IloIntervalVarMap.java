// Stand-in for the OPL engine's Java API type ilog.concert.IloIntervalVarMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are interval variables.
 */
public interface IloIntervalVarMap {
}
