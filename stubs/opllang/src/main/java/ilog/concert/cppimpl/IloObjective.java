// Stand-in for the OPL engine's Java API type ilog.concert.cppimpl.IloObjective: declares only what the core calls.
package ilog.concert.cppimpl;

/**
 * The native objective of a model; it may have several criteria.
 */
public class IloObjective implements ilog.concert.IloObjective {

  public boolean isMultiCrit() {
    return false;
  }

  public int getNumCriteria() {
    return 0;
  }

  public IloNumExprArg getCriterion(int index) {
    return null;
  }
}
