// Stand-in for the OPL engine's Java API type ilog.concert.IloIntMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are integers.
 */
public interface IloIntMap {
}
