// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.multiplex.IloMultiplexManager:
// declares only what the core calls.
package ilog.odms.ide.opllang.multiplex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;

/**
 * Splits the standard output of a remote oplrun process into its logs (engine, scripting,
 * solution, debug), each written to the stream set for it. The stream is a sequence of frames:
 * the log's {@link ID} (one byte, its ordinal), the length of the text (an int, as
 * {@link java.io.DataOutputStream#writeInt(int)} writes it) and the text's bytes. The text of a
 * log with no stream set is dropped.
 */
public class IloMultiplexManager {

  /**
   * The logs carried by the multiplexed stream.
   */
  public enum ID {
    ENGINE, SCRIPTING, SOLUTION, DEBUG
  }

  private final DataInputStream _in;

  private final EnumMap<ID, OutputStream> _streams = new EnumMap<ID, OutputStream>(ID.class);

  /**
   * @param in the standard output of the remote process
   */
  public IloMultiplexManager(InputStream in) {
    _in = new DataInputStream(in);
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
    return _in.available() > 0;
  }

  /**
   * Reads one token and writes it to the stream of its log.
   */
  public void nextToken() throws IOException {
    int id = _in.readUnsignedByte();
    if (id >= ID.values().length) {
      throw new IOException("not a multiplexed stream: log id " + id);
    }
    byte[] text = new byte[_in.readInt()];
    _in.readFully(text);
    OutputStream out;
    synchronized (this) {
      out = _streams.get(ID.values()[id]);
    }
    if (out != null) {
      out.write(text);
      out.flush();
    }
  }

  /**
   * Reads what is left of the stream.
   */
  public void readRemaining() {
    try {
      while (moreAvailable()) {
        nextToken();
      }
    }
    catch (IOException e) {
      // the process is gone: what it had not written completely is lost
    }
  }
}
