package ilog.odms.ide.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An OPL file container is a kind of {@link IloFileContainer} that can
 * create OPL model, data and settings files.
 */
public interface IloOplFileContainer extends IloFileContainer {

	/**
	 * Creates a model file, returning a handle to the new file.
	 * 
	 * @param name the given file name
	 * @param contents the new file contents, or <code>null</code> if none
	 * @param force indicates whether or not to force the file creation in face of
	 * of underlying no-sync resources
	 * @param monitor the given progress monitor, or <code>null</code> if no progress
	 * monitoring is desired
	 * @return the created <code>IloModelFile</code>
	 * @exception IloProjectModelException if the file cannot be created
	 */
	public IloModelFile createModel(String name, String contents,
			boolean force, IProgressMonitor monitor)
			throws IloProjectModelException;

	/**
	 * Creates a data file, returning a handle to the new file.
	 * 
	 * @param name the given file name
	 * @param contents the new file contents, or <code>null</code> if none
	 * @param force indicates whether or not to force the file creation in face of
	 * of underlying no-sync resources
	 * @param monitor the given progress monitor, or <code>null</code> if no progress
	 * monitoring is desired
	 * @return the created <code>IloDataFile</code>
	 * @exception IloProjectModelException if the file cannot be created
	 */
	public IloDataFile createData(String name, String contents,
			boolean force, IProgressMonitor monitor)
			throws IloProjectModelException;

	/**
	 * Creates a settings file, returning a handle to the new file.
	 * 
	 * @param name the given file name
	 * @param content the new file contents, or <code>null</code> if none
	 * @param force indicates whether or not to force the file creation in face of
	 * of underlying no-sync resources.
	 * @param monitor the given progress monitor, or <code>null</code> if no progress
	 * monitoring is desired
	 * @return the created <code>IloSettingsFile</code>
	 * @exception IloProjectModelException if the file cannot be created
	 */
	public IloSettingsFile createSettings(String name, String content, boolean force,
			IProgressMonitor monitor) throws IloProjectModelException;
}
