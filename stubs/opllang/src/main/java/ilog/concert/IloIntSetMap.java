// Stand-in for the OPL engine's Java API type ilog.concert.IloIntSetMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are sets of integers.
 */
public interface IloIntSetMap {
}
