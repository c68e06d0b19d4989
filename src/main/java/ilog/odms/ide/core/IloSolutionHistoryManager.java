package ilog.odms.ide.core;

import ilog.odms.ide.core.util.IloResourceUtil;
import ilog.odms.ide.internal.core.IloSolutionHistoryImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Manages solution histories associated with run configurations. Also provides
 * apis to create, read and edit solution history content.
 * 
 * 
 */
public class IloSolutionHistoryManager {

    /**
     * Eager singleton; the static history helpers do not use the instance.
     */
    private static final IloSolutionHistoryManager _instance 
    	= new IloSolutionHistoryManager();
    /**
     * Caches just one history; asking for another run configuration replaces it, so earlier
     * instances are no longer returned.
     */
    private IloSolutionHistory _currentHistory = null;

    /**
     * Returns the singleton instance of this class
     * 
     * @return the singleton instance of this class
     */
    public static final IloSolutionHistoryManager getInstance() {
	return _instance;
    }

    /**
     * Returns a <code>IloSolutionHistory</code> instance corresponding to the
     * supplied run configuration
     * 
     * @param runConfig
     *                The <code>IloOplRunConfig</code> to get solution history
     *                for
     * @return The <code>IloSolutionHistory</code> instance for the supplied run
     *         configuration
     */
    public synchronized IloSolutionHistory getSolutionHistory(
	    IloOplRunConfig runConfig) {
	if (runConfig == null) {
	    throw new IllegalArgumentException();
	}
	// Run configurations are compared with equals, not identity, so an equal handle reuses the
	// cached history.
	if ((_currentHistory == null)
		|| !runConfig.equals(_currentHistory.getRunConfig())) {
	    _currentHistory = new IloSolutionHistoryImpl(runConfig);
	}
	return _currentHistory;
    }

    /**
     * Returns the array of solution revisions in the history associated with
     * this run configuration
     * 
     * @param runConfig
     *                The run configuration to get the revisions for
     * @return The array of solution revisions associated with this run
     *         configuration
     * @exception CoreException
     */
    public static String[] getRevisions(final IloOplRunConfig runConfig)
	    throws CoreException {
	if (runConfig == null) {
	    throw new IllegalArgumentException();
	}
	// Reaching the history root also retries earlier failed revision deletions first.
	IPath historyLocation = getHistoryLocation(runConfig);
	File historyFolder = new File(historyLocation.toPortableString());
	List<String> revisionList = new ArrayList<String>();
	if (historyFolder.exists() && historyFolder.isDirectory()) {
	    File[] allFiles = historyFolder.listFiles();
	    if (allFiles != null) {
		for (File aFile : allFiles) {
		    // Revision folders that failed to delete still exist on disk but are hidden from the
		    // list.
		    if (aFile.isDirectory() && !isDeletedRevision(aFile)) {
			revisionList.add(aFile.getName());
		    }
		}
	    }
	}
	// The names are the timestamp folder names, in listFiles order, which is unspecified.
	return revisionList.toArray(new String[0]);
    }

    /**
     * Reads the shared set under the same lock as add and process.
     */
    private static synchronized boolean isDeletedRevision(File aFile) {
	if (_deletedRevisions == null) {
	    return false;
	}
	for (File f : _deletedRevisions) {
	    if (f.equals(aFile)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Gets the location of the history folder associated with the supplied
     * project
     * 
     * @param project
     *                The project to get the history folder location for
     * @return The location of the history folder associated with the supplied
     *         project
     */
    public static IPath getHistoryLocation(final IloOplProject project) {
	if (project == null) {
	    throw new IllegalArgumentException();
	}
	// Layout is <state>/.history/<project>/<runconfig>/<timestamp>.
	return getHistoryRootLocation().append(project.getElementName());
    }

    /**
     * Gets the location of the history folder associated with the supplied run
     * configuration
     * 
     * @param runConfig
     *                The run configuration to get the history folder location
     *                for
     * @return The location of the history folder associated with the supplied
     *         run configuration
     */
    public static IPath getHistoryLocation(final IloOplRunConfig runConfig) {
	if (runConfig == null) {
	    throw new IllegalArgumentException();
	}
	// The cast assumes the run configuration's project is an IloOplProject; any other type throws
	// ClassCastException.
	return getHistoryLocation((IloOplProject) runConfig.getProjectElement())
		.append(new Path(runConfig.getElementName()));
    }

    /**
     * Gets the location of the revision folder associated with the supplied run
     * configuration and time stamp
     * 
     * @param runConfig
     *                The run configuration to get the revision folder
     *                location for
     * @param timeStamp
     *                The timeStamp to get the revision folder for under the
     *                specified run configuration
     * @param create
     *                True to indicate the revision folder need to be created,
     *                folse to indicate otherwise
     * @return The location of the revision folder associated with the supplied
     *         run configuration and time stamp
     * @exception CoreException
     */
    public static IPath getRevisionLocation(final IloOplRunConfig runConfig,
	    final long timeStamp, boolean create) throws CoreException {
	if (runConfig == null) {
	    throw new IllegalArgumentException();
	}
	IPath revisionLocation = getHistoryLocation(runConfig).append(
		new Path(String.valueOf(timeStamp)));
	if (create) {
	    File revisionFolder = new File(revisionLocation.toPortableString());
	    if (!revisionFolder.exists()) {
		// The mkdirs result is ignored, so a failure only shows when the folder is used.
		revisionFolder.mkdirs();
	    }
	}
	return revisionLocation;
    }

    public static final String HISTORY_FOLDER = ".history";

    /**
     * Gets the location of the root history folder
     * 
     * @return location of the root history folder
     */
    public static IPath getHistoryRootLocation() {
	// Every call creates the root folder if needed and retries pending deletions, so even path
	// lookups do file-system work.
	IPath root = IloOplCorePlugin.getPlugin().getStateLocation().append(
		HISTORY_FOLDER);
	File rootDir = new File(root.toPortableString());
	if (!rootDir.exists()) {
	    rootDir.mkdirs();
	}
	processDeletedRevisions();
	return root;
    }
    
    /**
     * Deletes a specific subhistory from a config's history
     * 
     * @param config
     * @param time
     * @throws CoreException
     */
    public static void deleteHistory(IloOplRunConfig config, long time) throws CoreException {
	IPath revision = getRevisionLocation(config, time, false);
	File file = new File(revision.toPortableString());
	if (file.exists()) {
	    try {
		// A failed delete is queued and retried on the next root lookup instead of failing the
		// caller.
		IloResourceUtil.deleteDirectory(file);
	    } catch (CoreException e) {
		// Unable to delete directory, try again later
		addDeletedRevision(file);
	    }
	}
	// When this was the last revision, the run configuration's folder goes too, and possibly the
	// project's.
	if (config.isSolutionHistoryEmpty()) {
	    deleteHistory(config);
	}
    }

    /**
     * Lazily created; holds folders whose delete failed, until a retry succeeds.
     */
    private static Set<File> _deletedRevisions;

    private static synchronized void addDeletedRevision(File f) {
	if (_deletedRevisions == null) {
	    _deletedRevisions = new HashSet<File>();
	}
	_deletedRevisions.add(f);
    }

    private static synchronized void processDeletedRevisions() {
	if (_deletedRevisions == null) {
	    return;
	}
	// Iterates over a copy because successful retries remove entries from the set.
	List<File> pending = new ArrayList<File>(_deletedRevisions);
	for (File dir : pending) {
	    // Folders already gone stay in the set and keep hiding any same-named revision.
	    if (dir.exists()) {
		try {
		    IloResourceUtil.deleteDirectory(dir);
		    _deletedRevisions.remove(dir);
		} catch (CoreException e) {
		    IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	    }
	}
    }
    
    /**
     * Deletes the history folder of the supplied run configuration
     * 
     * @param runConfig
     * @throws CoreException
     */
    public static void deleteHistory(final IloOplRunConfig runConfig) throws CoreException {
	IPath history = getHistoryLocation(runConfig);
	File file = new File(history.toPortableString());
	if (file.exists()) {
	    // Unlike revision deletion, a failure here propagates and the project cleanup is skipped.
	    IloResourceUtil.deleteDirectory(file);
	}
	final IloOplProject project = (IloOplProject) runConfig.getProjectElement();
	if (project.isSolutionHistoryEmpty()) {
	    deleteHistory(project);
	}
    }

    /**
     * Deletes the history folder of the supplied project
     * 
     * @param project
     * @throws CoreException
     */
    public static void deleteHistory(IloOplProject project) throws CoreException {	
	IPath history = getHistoryLocation(project);
	File file = new File(history.toPortableString());
	if (file.exists()) {
	    IloResourceUtil.deleteDirectory(file);
	}
    }

}
