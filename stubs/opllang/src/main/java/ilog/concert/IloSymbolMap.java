// Stand-in for the OPL engine's Java API type ilog.concert.IloSymbolMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are strings.
 */
public interface IloSymbolMap {
}
