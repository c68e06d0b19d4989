// Stand-in for the OPL engine's Java API type ilog.concert.IloSymbolSetMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are sets of strings.
 */
public interface IloSymbolSetMap {
}
