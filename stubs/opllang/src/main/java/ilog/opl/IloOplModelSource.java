// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModelSource: declares only what the core calls.
package ilog.opl;

/**
 * The source a model definition was read from.
 */
public class IloOplModelSource {

  /**
   * True for a compiled model, false for a model read from its text.
   */
  public boolean isCompiled() {
    return false;
  }
}
