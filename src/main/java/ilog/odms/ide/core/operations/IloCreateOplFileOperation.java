package ilog.odms.ide.core.operations;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectElementDeltaImpl;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * This operation creates a file under an OPL project or a folder.
 */
public class IloCreateOplFileOperation extends IloProjectModelOperation {

  private String _contents;

  private String _name;

  /**
   * 
   * @param parent where to insert the created OPL file.
   * @param name name of the OPL file to create
   * @param contents of the OPL file
   * @param force Create the OPL file even if its contents is invalid.
   */
  public IloCreateOplFileOperation(IloFileContainer parent, String name,
      String contents, boolean force) {
    // The parent is cast to IloProjectElement, so it must also implement that interface. The
    // operation then works on that single parent.
    super(null, new IloProjectElement[] { (IloProjectElement) parent }, force);
    _name = name;
    _contents = contents;
  }

  /**
   * Creates the OPL file; fails if a resource with the same name already
   * exists in the parent container.
   */
  @Override
  protected void executeOperation() throws IloProjectModelException {
    try {
      beginTask(IloMessages.operation_createModelProgress, 2);

      IloProjectElementDeltaImpl delta = newOplElementDelta();
      IloFile file = getOplFile();
      // Get the file to create and his parent (container: IFolder or IProjet)
      IloProjectElement parent = getParentElement();
      IContainer folder = (IContainer) parent.getResource();
      worked(1);

      // The file handle is built from the raw name, and getOplFile resolves the same name through
      // the OPL model.
      IFile modelFile = folder.getFile(new Path(_name));
      if (modelFile.exists()) {
        // Even with force set, an existing file is not overwritten; the operation throws instead.
        if (force) {
          // TODO: error will be handled when necessary.
          throw new UnsupportedOperationException();
        }

        // Avoid name collision.
        throw new IloProjectModelException(new IloProjectModelStatusImpl(
            IloProjectModelStatusConstants.NAME_COLLISION, NLS.bind(
                IloMessages.status_nameCollision, modelFile.getFullPath()
                    .toString())));
      }

      try {
        // Creates a new input stream with the OPL file contents.
        String encoding = null;
        try {
          // If the charset cannot be read, the platform default charset is used instead.
          encoding = folder.getDefaultCharset();
        } catch (CoreException x) {
          // doesn't exist
        }

        InputStream stream = new ByteArrayInputStream(
            (encoding == null) ? _contents.getBytes(Charset.defaultCharset()
                .name()) : _contents.getBytes(encoding));

        createFile(folder, file.getElementName(), stream, force);
        resultElements = new IloProjectElement[] { file };
        // Update the delta only if the parent exists.
        if (file.getParent().exists()) {
          for (int i = 0; i < resultElements.length; i++) {
            delta.added(resultElements[i]);
          }
          addDelta(delta);
        }
      } catch (IOException ioe) {
        throw new IloProjectModelException(ioe, IloProjectModelStatusConstants.IO_EXCEPTION);
      }

      worked(1);
    } finally {
      done();
    }
  }

  /**
   * Returns the OPL file mapping the future operation output.
   * 
   * @return The OPL file to create.
   */
  protected IloFile getOplFile() {
    return ((IloFileContainer) getParentElement()).getFile(_name);
  }
}
