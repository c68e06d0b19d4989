// Stand-in for the OPL engine's Java API type ilog.opl.IloOplFactory: declares only what the core calls.
package ilog.opl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Entry point of the engine: opens projects and reports the engine version.
 */
public class IloOplFactory {

  /** Version string of this stand-in. */
  private static final String VERSION = "stand-in";

  /**
   * Always this stub's fixed text, unlike the real factory, which gives the version of the OPL
   * engine in use.
   */
  public static String getVersion() {
    return VERSION;
  }

  /**
   * Opens the project in the given absolute directory, reading its descriptor .oplproject.
   */
  public IloOplProject createOplProject(String absProjectDir) {
    try (InputStream in = new FileInputStream(new File(absProjectDir, ".oplproject"))) {
      return createOplProject(in, absProjectDir);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Opens a project whose descriptor is read from a stream; the directory resolves relative files.
   */
  public IloOplProject createOplProject(InputStream stream, String absProjectDir) {
    return new IloOplProject(absProjectDir, stream);
  }
}
