package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloSolutionHistoryManager;
import ilog.odms.ide.core.IloSolutionRevision;
import ilog.odms.ide.core.bridge.PrintableDefaultSolution;
import ilog.odms.ide.core.bridge.persistent.IloPersistentModelBridge;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * <code>IloSolutionRevisionImpl</code>
 * <P>
 * Contains the revision time of the opl solution
 */

public class IloSolutionRevisionImpl 
implements IloSolutionRevision {

	/** OPL run configuration */
	private final IloOplRunConfig _runConfig;
	
	/**
	 * Revision time
	 */
	private final Date _revisionTime;
	
	/**
	 * Creates a solution revision
	 * 
	 * @param runConfig
	 * @param revisionTime
	 */
	public IloSolutionRevisionImpl(IloOplRunConfig runConfig, Date revisionTime) {
		_runConfig = runConfig;
		_revisionTime = revisionTime;
	}

	public IloOplRunConfig getRunConfig() {
		return _runConfig;
	}

	public Date getRevisionTime() {
		return _revisionTime;
	}

	/**
	 * Opens the file named id inside this revision's directory. The caller owns the stream and
	 * must close it. A missing file is rethrown as a CoreException with an ERROR status under the
	 * "ilog.odms.ide.core" id.
	 */
	public InputStream getInputStream(String id) throws CoreException {
		InputStream inputStream = null;

		// Gets the revision location file path
		IPath revisionPath = getRevisionLocationPath();
		try {
			inputStream = new FileInputStream
				(new File (revisionPath.append(id).toPortableString()));
		} 
		catch (FileNotFoundException exception) {
			IStatus error = new Status(IStatus.ERROR,
					"ilog.odms.ide.core", exception.getLocalizedMessage(),
					exception);
			throw new CoreException(error);
		}
		return inputStream;
	}

	/**
	 * Reads the whole file as UTF-8 text. The stream is closed before this returns, even if
	 * reading fails.
	 */
	public String getContents(String id) throws CoreException, IOException {

		InputStream inputStream = getInputStream(id);
		return convertStreamToString(inputStream);
	}

	/*
	 * Get the content of the default solution
	 */
	public InputStream getContents() throws CoreException {
		InputStream contents = null;

		IPath revisionLocation = getRevisionLocationPath();
		// Loads the persisted model stored at the revision directory so its solutions can be
		// printed.
        IloPersistentModelBridge bridge = new IloPersistentModelBridge(revisionLocation.toPortableString());

        // Get the solutions
        ISolutionBridge[] sbs = bridge.getSolutions();
        // Only the first solution is used. No solutions, or a null array, gives a null stream
        // rather than an empty one.
        if (sbs != null && sbs.length > 0) {

        	// Get the default solution
        	ISolutionBridge sb = sbs[0];

        	// Gets the charset
        	String charset = System.getProperty("OPL_CHARSET", null);

        	// Prints the solution into a string
        	String result = PrintableDefaultSolution.asString(sb);

        	// Gets the content of the solution as an input stream
        	try {
        		contents = new ByteArrayInputStream(
        				charset == null ?
        						result.getBytes(Charset.defaultCharset().name()):
        						result.getBytes(charset));
        	}
        	catch (UnsupportedEncodingException exception) {
        		// An unknown OPL_CHARSET name also gives null, so callers cannot tell it apart
        		// from "no solution".
        		contents = null;
        	}
        }
        return contents;
	}

	/**
	 * Gets the path in the IDE where the OPL solution results have been
	 * stored
	 * 
	 * @return the revision location
	 */
	public IPath getRevisionLocationPath() throws CoreException {
		// The directory is derived from the run configuration and the revision time in
		// milliseconds, so both fields must be non-null here.
		return
			IloSolutionHistoryManager.getRevisionLocation(_runConfig, _revisionTime.getTime(), false);
	}

	/**
	 * Gets the path (as a <code>String</code>) in the IDE where the OPL 
	 * solution results have been stored
	 * 
	 * @return the revision location
	 */
	public String getRevisionLocation() throws CoreException {
		return getRevisionLocationPath().toString();
	}

    /**
     * A null stream gives "". Every line, including the last, is ended with "\n", so "a\r\nb"
     * becomes "a\nb\n". The stream is always closed.
     */
    private String convertStreamToString(InputStream is)
    throws IOException {

	String contents = "";
	if (is != null) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		}
		finally {
			is.close();
		}
		contents = sb.toString();
	}
	return contents;
    }
    
    public String getCharset()
    throws CoreException {
    	return System.getProperty("OPL_CHARSET", null);
    }

	public long getModificationDate() {
		return _revisionTime.getTime();
	}

	/**
	 * Two revisions are equal when both the run configuration and the revision time are equal. If
	 * this instance has either field null, only identity counts.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return super.equals(obj);

		if (getRunConfig() == null)
			return super.equals(obj);

		if (getRevisionTime() == null)
			return super.equals(obj);
		
		if (!(obj instanceof IloSolutionRevisionImpl))
			return false;

		IloSolutionRevisionImpl other = (IloSolutionRevisionImpl) obj;

		if (!getRunConfig().equals(other.getRunConfig()))
			return false;

		if (!getRevisionTime().equals(other.getRevisionTime()))
			return false;

		return true;
	}

	/**
	 * Agrees with equals: from the run configuration and the revision time, else from identity.
	 */
	public int hashCode() {
		if (getRunConfig() == null || getRevisionTime() == null)
			return super.hashCode();
		return getRunConfig().hashCode() * 31 + getRevisionTime().hashCode();
	}

	public String getDisplayName() {
		return getRunConfig().getElementName();
	}
}
