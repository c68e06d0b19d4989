// Stand-in for the OPL engine's Java API type ilog.opl.IloOplFactory: declares only what the core calls.
package ilog.opl;

import java.io.InputStream;

/**
 * Entry point of the engine: opens projects and reports the engine version.
 */
public class IloOplFactory {

  /** Version string of this stand-in. */
  private static final String VERSION = "stand-in";

  public static String getVersion() {
    return VERSION;
  }

  /**
   * Opens the project in the given absolute directory.
   */
  public IloOplProject createOplProject(String absProjectDir) {
    return new IloOplProject(absProjectDir);
  }

  /**
   * Opens a project read from a stream; the directory resolves relative files.
   */
  public IloOplProject createOplProject(InputStream stream, String absProjectDir) {
    throw new UnsupportedOperationException("stand-in");
  }
}
