package ilog.odms.ide.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.migration.IloMigrationUtil;
import ilog.odms.ide.core.migration.IloPrjItem;
import ilog.odms.ide.core.migration.IloPrjParser;
import ilog.odms.ide.core.migration.IloPrjParser.IMergeable;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjFile;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjFolder;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjProject;
import ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * A workspace operation to create and populate a new OPL project form an
 * existing OPL zip/PRJ project.
 */
public class IloImportProjectOperation extends IloProjectModelOperation {
    /** The name of the OPL project descriptor. */
    private final static String OPLPROJECT = ".oplproject"; //$NON-NLS-1$

    /** The parser. */
    private final IloPrjParser _parser;

    /** The PRJ project to import. */
    private final IPrjProject _prj;

    /** The name of the Eclipse OPL project. */
    private final String _projectName;

    /**
     * The location of the new project.
     */
    private final IPath _location;

    /** If <code>true</code> copy non OPL files into the Eclipse OPL project. */
    private final boolean _copyNonOplFiles;

    /**
     * Creates the operation.
     * 
     * @param parser
     *            The parser.
     * @param project
     *            The OPL project that will be imported.
     * @param location
     *            the path of the parent directory of the new project location
     *            or <code>null</code> if the workspace location should be
     *            used
     * @param copyNonOplFiles
     *            if <code>true</code> non OPL files are copied too
     */
    public IloImportProjectOperation(IloPrjParser parser, IPrjProject project,
            IPath location, boolean copyNonOplFiles) {
        _parser = parser;
        _prj = project;
        _projectName = project.getDisplayName();
        // With a parent directory the project lives in its own subfolder named after the PRJ
        // project; with null the location falls back to the workspace root itself, without the
        // project name appended.
        _location = location != null ? location.append(_projectName)
                : new Path(Platform.getLocation().toString());
        _copyNonOplFiles = copyNonOplFiles;
    }

    /**
     * @return the prjProject to convert
     */
    protected IPrjProject getPrjProject() {
        return _prj;
    }

    /**
     * Creates the operation without copying non OPL files. Uses the name
     * from the OPL project.
     * @param parser parser to use.
     * 
     * @param project
     *            The OPL project that will be imported.
     * @param location
     *            The path of the parent directory of the new Eclipse
     *            project location. Can be
     *            <code>null</code> to take into account the workspace
     *            location.
     */
    public IloImportProjectOperation(IloPrjParser parser, IPrjProject project,
            IPath location) {
        this(parser,project, location, false);
    }

    /**
     * Creates the Eclipse OPL project and fills it with the PRJ artefacts.
     * 
     * @throws IloProjectModelException
     *             If an error occurs during the operation.
     */
    @Override
    protected void executeOperation() throws IloProjectModelException {
        // The workspace handle is only a handle here; the create operation below must run first so
        // that getLocation and folder creation in later steps resolve to a real project.
        final IProject project = ResourcesPlugin.getWorkspace().getRoot()
                .getProject(_projectName);
        final IloCreateOplProjectOperation op = new IloCreateOplProjectOperation(
                project, _location);
        op.runOperation(null);

            // Any failure after the project exists is wrapped as a model exception carrying the
            // project name, so callers see one exception type whatever step failed; the created
            // project is left in place.
            try {
                // Order matters: the descriptor is written before the artifacts are copied and is
                // read back by the validation step, so validation always checks the file just
                // written.
                createOplProjectDescriptor(project);
                createArtifacts(project, _prj);
                validateOplProject(project);
                // Non OPL files are copied last, after validation, so a descriptor that fails
                // validation stops the import before they are copied.
                if (_copyNonOplFiles) {
                    copyNonOplFiles(project, _prj);
                }
                // The files were written past the workspace: the refresh lets the project model see them.
                project.refreshLocal(IResource.DEPTH_INFINITE, null);
            } catch (Exception e) {
                IStatus error = new IloProjectModelStatusImpl(
            			        IloProjectModelStatusConstants.IMPORT_PROJECT_ERROR,
            			        e,
        					    _projectName);
                throw new IloProjectModelException(error);
            }
    }

    /**
     * Creates the OPL project descriptor (.oplproject) file for the given
     * Eclipse OPL project.
     * 
     * @param project
     *            The Eclipse OPL project for which we want to create the
     *            descriptor.
     * @throws Exception
     *             If an error occurs while writing the descriptor.
     */
    private void createOplProjectDescriptor(IProject project) throws Exception {
        FileOutputStream fos = null;
        // The descriptor is written straight to the file system under the project location,
        // bypassing the workspace resource API.
        IPath projectDescriptorPath = project.getLocation().append(OPLPROJECT);
        try {
        	fos = new FileOutputStream(projectDescriptorPath.toFile());
            _parser.convertAndWriteXml(_prj, fos);
        } catch(Exception e) {
        	throw e;
        } finally {
        	// The stream is closed even when conversion fails; the exception from the conversion
        	// is rethrown unchanged.
        	if(fos != null) {
        		fos.close();
        	}
        }
    }

	/**
     * Validates the OPL project descriptor (.oplproject) file is as expected .
     * 
     * @param project
     *            The Eclipse OPL project whose descriptor is validated.
     * @throws Exception
     *             If an error occurs while reading or validating the
     *             descriptor.
     */
    private void validateOplProject(IProject project) throws Exception {
        FileInputStream oplProject = null;
        IPath projectDescriptorPath = project.getLocation().append(OPLPROJECT);
        try {
            oplProject = new FileInputStream(projectDescriptorPath.toFile());
            _parser.validateOplProject(oplProject);
        } finally {
        	if(oplProject != null) {
        		oplProject.close();
        	}
        }
    }
    
    
    /**
     * Creates the PRJ artefacts inside the Eclipse OPL project.
     * 
     * @param project
     *            The Eclipse OPL project.
     * @param container
     *            The PRJ container artefact that we want to add to the the
     *            Eclipse OPL project, can be a folder, a *.prj project.
     * @throws CoreException
     *             If an error occurs while trying to create the project folder.
     */
    protected void createArtifacts(final IProject project,
            final IPrjResourceContainer container) throws CoreException {
        // Recursion below depends on every folder item also being a resource container.
        assert container != null;

        final Object[] items = container.getResourceItems().toArray();
        IloPrjItem item;
        for (int i = 0; i < items.length; i++) {
            item = (IloPrjItem) items[i];
            switch (item.getType()) {
            // Type 1 items are folders; ODM folders are skipped together with everything inside
            // them.
            case IloPrjItem.FOLDER:
                // It is a folder.
                if (!item.isOdm()) {
                    createFolder(project, (IPrjFolder) item);
                    // recursively add all the items contained in this folder
                    createArtifacts(project, (IPrjFolder) item);
                }
                break;
            case IloPrjItem.MODEL:
            case IloPrjItem.DATA:
            case IloPrjItem.SETTING:
            	// A conflicting mergeable item is not copied itself; each of its conflicted
            	// resources that is a PRJ file is copied instead, and other entries are ignored.
            	if (item.hasConflict() && item instanceof IMergeable) {
                    final IloPrjParser.MergedFile mergedFile = (IloPrjParser.MergedFile) item;
                    final List conflictedFiles = mergedFile.getConflictedResources();
                    for (int j=0; j< conflictedFiles.size(); j++) {
                    	Object obj = conflictedFiles.get(j);
                    	if (obj instanceof IPrjFile) {
                    		copyFile(project, (IPrjFile) obj);
                    	}
                    }
                    break;
                }
                // It is a file without conflict.
                copyFile(project, (IPrjFile) item);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Copy a PRJ file to the project location.
     * @param project
     *            The Eclipse OPL project.
     * @param item
     *            The PRJ file.
     * @throws CoreException
     *             If an error occurs while trying to copy the file.
     */
    protected void copyFile(final IProject project, final IPrjFile item)
            throws CoreException {

        IPath source = item.getAbsoluteSourcePath();
        // The unique project relative path is used so that distinct sources do not land on the
        // same destination.
        IPath dest = project.getLocation().append(
                item.getUniqueProjectRelativePath());
        // settings files are migrated while copied
        if (item.getType() == IloPrjItem.SETTING) {
            copySettingsFile(project, source, dest);
        } else {
            copyFile(project, source, dest);
        }
    }

	protected void copySettingsFile(final IProject project, IPath source, IPath dest)
            throws CoreException {
        IFileStore sourceStore = EFS.getStore(source.toFile().toURI());
        IFileStore destination = EFS.getStore(dest.toFile().toURI());
        // A missing source is silently skipped, so nothing is written and no error is raised.
        boolean canCopy = prepareCopy(project, source, dest);
        if (canCopy) {
            try (InputStream sourceStream = sourceStore.openInputStream(EFS.NONE, null);
                    OutputStream destStream = destination.openOutputStream(EFS.OVERWRITE, null)) {
            	// The streams are closed whether migration succeeds or not; an error is wrapped
            	// with a status message.
            	IloMigrationUtil.migrateSettings55(sourceStream, destStream);
			} catch (IOException e) {
                throw new CoreException(new Status(IStatus.ERROR,
                        "ilog.odms.ide.core", IStatus.OK, //$NON-NLS-1$
                        IloMessages.IloImportProjectOperation_outputFailed, e));
			} catch (TransformerFactoryConfigurationError e) {
                throw new CoreException(new Status(IStatus.ERROR,
                        "ilog.odms.ide.core", IStatus.OK, //$NON-NLS-1$
                        IloMessages.IloImportProjectOperation_initFailed, e));
			} catch (TransformerException e) {
                throw new CoreException(new Status(IStatus.ERROR,
                        "ilog.odms.ide.core", IStatus.OK, //$NON-NLS-1$
                        (IloMessages.IloImportProjectOperation_migrationFailed
                        + e.getLocalizedMessage()), e));
			}	        
        }
	}

	/**
     * Copy a file to a project location.
     * @param project The Eclipse OPL project.
     * @param source The source file path.
     * @param dest The destination file path.
     * @throws CoreException If an error occurs while trying to copy the file.
     */
    protected void copyFile(final IProject project, IPath source, IPath dest)
            throws CoreException {
        IFileStore sourceStore = EFS.getStore(source.toFile().toURI());
        IFileStore destination = EFS.getStore(dest.toFile().toURI());
        boolean canCopy = prepareCopy(project, source, dest);
        if (canCopy) {
            // An existing destination file is overwritten.
            sourceStore.copy(destination, EFS.OVERWRITE, null);
        }
    }

    /**
	 * Creates the parent directory of the destination if needed.
	 * @return <code>true</code> if the source exists and can be copied
	 * @throws CoreException if the parent directory cannot be created
	 */
	protected boolean prepareCopy(final IProject project, IPath source, IPath dest)
			throws CoreException {
		IFileStore destination;
		boolean canCopy;
		destination = EFS.getStore(dest.toFile().toURI());
		// check if source exists before copying.
		canCopy = source.toFile().exists();
		if (canCopy) {
		    // The parent path is an absolute file system path passed to getFolder, while the
		    // directory itself is created through the file store of the destination.
		    IFolder parent = project.getFolder(dest.toFile().getParent());
		    if (!parent.exists()) {
		        destination.getParent().mkdir(EFS.NONE, null);
		    }
		}
		return canCopy;
	}

    /**
     * Creates a folder.
     * 
     * @param project
     *            The Eclipse OPL project.
     * @param item
     *            The PRJ folder.
     * @throws CoreException
     *             If an error occurs while trying to create the folder.
     */

    protected void createFolder(final IProject project, final IPrjFolder item)
            throws CoreException {
        IPath dest = item.getProjectRelativePath();
        IFolder newFolder = project.getFolder(dest);
        // Existing folders are kept, so importing into a folder that already exists does not fail.
        if (!newFolder.exists()) {
            newFolder.create(true, true, null);
        }

    }

    /**
     * Copy all the non OPL files and folders from the PRJ project into the
     * Eclipse OPL project.
     * 
     * @param project
     *            The Eclipse OPL project.
     * @param prj
     *            The PRJ project.
     * @throws CoreException
     *             If an error occurs while trying to copy non OPL files from
     *             PRJ project into the Eclipse OPL project.
     */
    protected void copyNonOplFiles(final IProject project,
            final IPrjProject prj)
            throws CoreException {
        Collection files = prj.getNonOplFiles();
        IPrjFile file;
        Iterator iter = files.iterator();
        while (iter.hasNext()) {
            file = (IPrjFile) iter.next();
            // Non OPL files go through the same per-file copy, so settings files among them are
            // also migrated and missing sources skipped.
            copyFile(project, file);
        }

    }

}
