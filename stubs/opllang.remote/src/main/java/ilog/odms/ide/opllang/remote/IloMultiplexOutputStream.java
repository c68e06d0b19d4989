// Stand-in for the oplrun remote service: the writing end of the multiplexed standard output that the core reads
// with ilog.odms.ide.opllang.multiplex.IloMultiplexManager.
package ilog.odms.ide.opllang.remote;

import ilog.odms.ide.opllang.multiplex.IloMultiplexManager.ID;

import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one log of the process to its standard output, each write as one frame that
 * IloMultiplexManager splits: the log's id (one byte), the length (an int) and the bytes.
 */
public class IloMultiplexOutputStream extends OutputStream {

  /** The process's standard output, shared by every log. */
  private static final DataOutputStream STDOUT = new DataOutputStream(new FileOutputStream(FileDescriptor.out));

  private final ID _id;

  public IloMultiplexOutputStream(ID id) {
    _id = id;
  }

  @Override
  public void write(int b) throws IOException {
    write(new byte[] { (byte) b }, 0, 1);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    synchronized (STDOUT) {
      STDOUT.writeByte(_id.ordinal());
      STDOUT.writeInt(len);
      STDOUT.write(b, off, len);
      STDOUT.flush();
    }
  }
}
