// Stand-in for the OPL engine's Java API type ilog.concert.IloSymbolSet: declares only what the core calls.
package ilog.concert;

/**
 * A set of strings.
 */
public interface IloSymbolSet extends IloDiscreteDataCollection {

  String getValue(int index);
}
