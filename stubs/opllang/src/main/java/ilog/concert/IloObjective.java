// Stand-in for the OPL engine's Java API type ilog.concert.IloObjective: declares only what the core calls.
package ilog.concert;

/**
 * The objective of a model.
 */
public interface IloObjective {
}
