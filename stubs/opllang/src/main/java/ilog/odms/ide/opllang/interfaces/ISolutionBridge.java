// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ISolutionBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * One solution of a run: its type (0 none, 1 intermediate, 2 final, 3 pool entry, 4 relaxed), its
 * pool index and its objective values.
 */
public interface ISolutionBridge {

  /**
   * The answer when there is no model to ask: no solution at all.
   */
  ISolutionBridge[] DEFAULT = new ISolutionBridge[0];

  int getType();

  int getPoolIndex();

  boolean hasObjective();

  double[] getObjectives();
}
