// Stand-in for the OPL engine's Java API type ilog.opl.IloOplProject: declares only what the core calls.
package ilog.opl;

/**
 * A project opened from its directory.
 */
public class IloOplProject {

  private final String _dir;

  IloOplProject(String dir) {
    _dir = dir;
  }

  /**
   * Makes the run configuration of the given name.
   */
  public IloOplRunConfiguration makeRunConfiguration(String name) {
    return new IloOplRunConfiguration(this, name);
  }
}
