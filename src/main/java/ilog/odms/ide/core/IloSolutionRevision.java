package ilog.odms.ide.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.IModificationDate;
import org.eclipse.core.runtime.CoreException;

/**
 * Defines the API for Solution Revision
 */
public interface IloSolutionRevision extends IEncodedStreamContentAccessor,
	IModificationDate {

    /**
     * Gets the Run configurartion of the solution
     * 
     * @return The Run configurartion of the solution
     */
    public IloOplRunConfig getRunConfig();

    /**
     * Gets the revision timestamp
     * 
     * @return The revision timestamp.
     */
    public Date getRevisionTime();

    /**
     * Get the stream contents of the revision
     * 
     * @param charset
     * @throws CoreException
     * @throws IOException
     */
    public InputStream getInputStream(String charset) throws CoreException,
	    IOException;

    /**
     * Get the revision contents
     * 
     * @param charset
     * @return
     * @throws CoreException
     * @throws IOException
     */
    public String getContents(String charset) throws CoreException,
	    IOException;

    /**
     * Get the revision location
     * 
     * @return
     * @throws CoreException
     */
    public String getRevisionLocation() throws CoreException;

    /**
     * Gets a display friendly name for the revision
     * 
     * @return
     */
    public String getDisplayName();

}
