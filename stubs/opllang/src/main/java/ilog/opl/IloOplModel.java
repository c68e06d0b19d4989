// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModel: declares only what the core calls.
package ilog.opl;

import ilog.cp.IloCP;

import java.util.Collections;
import java.util.Iterator;

/**
 * A model built from a run configuration: its definition, its elements once generated, and the
 * engine (CPLEX or CP) that solves it.
 */
public class IloOplModel {

  public IloOplModelDefinition getModelDefinition() {
    return null;
  }

  public IloOplSettings getSettings() {
    return null;
  }

  /**
   * Generates the model: reads the data and builds the elements.
   */
  public void generate() {
    throw new UnsupportedOperationException("stand-in");
  }

  public boolean isGenerated() {
    return false;
  }

  public boolean hasCplex() {
    return false;
  }

  public IloCplex getCplex() {
    return null;
  }

  public boolean hasCP() {
    return false;
  }

  public IloCP getCP() {
    return null;
  }

  /**
   * Solves the generated model; true when a solution was found.
   */
  public boolean solveAlgorithm() {
    throw new UnsupportedOperationException("stand-in");
  }

  /**
   * Runs the model's main block; 0 means success.
   */
  public int main() {
    throw new UnsupportedOperationException("stand-in");
  }

  public IloOplSolutionGetter getSolutionGetter() {
    return null;
  }

  public IloOplConflictIterator getConflictIterator() {
    return null;
  }

  /**
   * Iterates over the elements of the generated model.
   */
  public Iterator<IloOplElement> getElementIterator(boolean own) {
    return Collections.emptyIterator();
  }

  public boolean hasElement(String name) {
    return false;
  }

  public IloOplElement getElement(String name) {
    return null;
  }
}
