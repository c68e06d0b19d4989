// Stand-in for the OPL engine's Java API type ilog.concert.cppimpl.JavaToCppOutputStreamAdapter: declares only what the core calls.
package ilog.concert.cppimpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Lets native code print to a Java stream.
 */
public class JavaToCppOutputStreamAdapter {

  private final OutputStream _out;

  public JavaToCppOutputStreamAdapter(OutputStream out) {
    _out = out;
  }

  /**
   * Writes text printed by the engine.
   */
  public void print(String text) {
    try {
      _out.write(text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void flush() {
    try {
      _out.flush();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
