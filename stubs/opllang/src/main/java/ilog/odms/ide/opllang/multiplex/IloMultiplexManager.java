// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.multiplex.IloMultiplexManager:
// declares only what the core calls.
package ilog.odms.ide.opllang.multiplex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;

/**
 * Splits the standard output of a remote oplrun process into its logs (engine, scripting,
 * solution, debug), each written to the stream set for it.
 */
public class IloMultiplexManager {

  /**
   * The logs carried by the multiplexed stream.
   */
  public enum ID {
    ENGINE, SCRIPTING, SOLUTION, DEBUG
  }

  private final InputStream _in;

  private final EnumMap<ID, OutputStream> _streams = new EnumMap<ID, OutputStream>(ID.class);

  /**
   * @param in the standard output of the remote process
   */
  public IloMultiplexManager(InputStream in) {
    _in = in;
  }

  /**
   * Sets the stream that receives the log with the given id.
   */
  public synchronized void setDemultiplexStream(OutputStream out, ID id) {
    _streams.put(id, out);
  }

  /**
   * @return true when a token can be read without blocking
   */
  public boolean moreAvailable() throws IOException {
    return false;
  }

  /**
   * Reads one token and writes it to the stream of its log.
   */
  public void nextToken() throws IOException {
  }

  /**
   * Reads what is left of the stream.
   */
  public void readRemaining() {
  }
}
