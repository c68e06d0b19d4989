// Stand-in for the OPL engine's Java API type ilog.concert.IloConstraintMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are constraints.
 */
public interface IloConstraintMap {
}
