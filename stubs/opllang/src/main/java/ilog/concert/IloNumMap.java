// Stand-in for the OPL engine's Java API type ilog.concert.IloNumMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are floats.
 */
public interface IloNumMap {
}
