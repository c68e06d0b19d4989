package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.internal.resources.OS;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class for managing Eclipse Resources.
 * 
 * 
 */
public class IloResourceUtil {

	/**
	 * Returns the relative path between a container C and a file or folder F.
	 * 
	 * <pre>
	 * If C = /prj/a/ and   F = /prj/a/b/  the relative path will be b/
	 * If C = /prj/a/b/ and F = /prj/a/    the relative path will be ../
	 * If C = /prj/a/ch/ and F = /prj/a/ch1/ch2/   relative path will be ../ch1/ch2/
	 * </pre>
	 * 
	 * @param relativeFrom
	 *            the container we want to use as base to compute the relative
	 *            path.
	 * @param relativeOf
	 *            the file/folder we want to compute the relative path to.
	 * @return The relative path, null if one of the parameters is null or if
	 *         relativeOf is empty.
	 */
	public static IPath getRelativePath(IContainer relativeFrom,
			IPath relativeOf) {
		if (relativeFrom == null || relativeOf == null || relativeOf.isEmpty())
			return null;
		IPath relativeFromPath = relativeFrom.getFullPath();
		relativeOf = relativeOf.makeAbsolute();

		// Both paths are absolute at this point, so the device and leading separator do not affect
		// the segment match.
		int matchingFirstSegments = relativeFromPath
				.matchingFirstSegments(relativeOf);
		// Removing the shared prefix leaves in base only the segments of the container that lie
		// below the common ancestor; each of them costs one "../" step.
		IPath base = relativeFromPath
				.removeFirstSegments(matchingFirstSegments);
		IPath target = relativeOf.removeFirstSegments(matchingFirstSegments);
		// When the container is itself an ancestor of the target, no upward steps are needed. For
		// C = /prj/a and F = /prj/a/b this returns b.
		if (base.segmentCount() == 0)
			return target;
		// For C = /prj/a/ch and F = /prj/a/ch1/ch2 the common prefix has 2 segments, so backCount
		// is 1 and the result is ../ch1/ch2.
		int backCount = base.segmentCount();
		IPath result = new Path("./");
		for (int i = 0; i < backCount; i++)
			result = result.append("../");
		result = result.append(target);
		return result;
	}

	/**
	 * Validates if the given path is a valid (absolute) path, according to the
	 * OS.
	 * 
	 * @param fullPath
	 * @return an instance of IStatus. Constants being OK if the path is valid,
	 *         or ERROR if it is not.
	 */
	public static IStatus validateAbsolutePath(IPath fullPath) {
		return validateAbsolutePath(null, fullPath);
	}

	/**
	 * Validates if the given path is a valid (absolute) path, according to the
	 * OS.
	 * 
	 * @param label
	 *            the label to be displayed in the error message.
	 * @param fullPath
	 * @return an instance of IStatus. Constants being OK if the path is valid,
	 *         or ERROR if it is not.
	 */
	public static IStatus validateAbsolutePath(String label, IPath fullPath) {
		String realLabel = label == null ? "" : label;
		if (fullPath == null) {
			String message = NLS.bind(IloMessages.resources_nameEmpty,
					realLabel);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					message);
		}
		if (!fullPath.isAbsolute()) {
			String message = NLS.bind(IloMessages.resources_mustBeAbsolute,
					realLabel, fullPath);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					message);
		}
		// Every segment of an absolute path must pass the same name check; the first bad segment's
		// status is returned.
		IStatus status = null;
		int numberOfSegments = fullPath.segmentCount();
		for (int i = 0; i < numberOfSegments; i++) {
			status = validateName(fullPath.segment(i));
			if (!status.isOK())
				return status;
		}
		return Status.OK_STATUS;
	}

	/**
	 * Validates if the given name is a valid resource name, according to the OS
	 * 
	 * @param newName
	 *            the new name
	 * @return OK if the name is valid, ERROR otherwise
	 */
	public static IStatus validateName(String newName) {
		return validateName(null, newName);
	}

	/**
	 * Validates if the given name is a valid resource name, according to the OS
	 * 
	 * @param label
	 *            the label to use in the error message if any
	 * @param newName
	 *            the new name
	 * @return OK if the name is valid, ERROR otherwise
	 */
	public static IStatus validateName(String label, String newName) {
		String realLabel = label == null ? "" : label;
		if (newName == null || newName.length() == 0) {
			String message = NLS.bind(IloMessages.resources_nameEmpty,
					realLabel);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					message);
		}
		// Platform-specific characters are tested one at a time so that the message can name the
		// exact offending character.
		char invalidChars[] = OS.INVALID_RESOURCE_CHARACTERS;
		for (int i = 0; i < invalidChars.length; i++) {
			if (newName.indexOf(invalidChars[i]) != -1) {
				String message = NLS.bind(
						IloMessages.resources_invalidCharInName, String
								.valueOf(invalidChars[i]), newName);
				return new Status(IStatus.ERROR, "ilog.odms.ide.core",
						message);
			}
		}
		// Reserved names that are made of legal characters are rejected here.
		if (!OS.isNameValid(newName)) {
			String message = NLS.bind(IloMessages.resources_invalidName,
					newName);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					message);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Sets the contents of the file defined by the given file store. The
	 * content is provided via an input stream. The stream is closed by this
	 * method. Read and write errors are ignored.
	 * 
	 * @param fileStore
	 *            the file
	 * @param is
	 *            the stream
	 * @param monitor
	 *            the monitor
	 */
	public static void setFileStoreContents(IFileStore fileStore,
			InputStream is, IProgressMonitor monitor) throws CoreException {
		// The output stream is opened inside the try block, so the input stream is closed even
		// if opening it fails.
		OutputStream out = null;
		try {
			out = fileStore.openOutputStream(EFS.NONE, null);
			byte data[] = new byte[8192];
			while (true) {
				// A read failure leaves bytesRead at -1, which silently ends the copy as if end of
				// stream had been reached.
				int bytesRead = -1;
				try {
					bytesRead = is.read(data);
				} catch (IOException _ex) {
				}
				if (bytesRead == -1)
					break;
				// Write failures are swallowed and copying continues, so the target can end up
				// truncated or partial without any error.
				try {
					out.write(data, 0, bytesRead);
				} catch (IOException _ex) {
				}
				// One unit of work is reported per buffer of up to 8192 bytes; the monitor is
				// never given a total.
				if (monitor != null)
					monitor.worked(1);
			}
		} finally {
			// The nested finally makes sure the output stream is closed even when closing the
			// input stream throws.
			try {
				is.close();
			} catch (IOException _ex) {
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException _ex) {
				}
			}
		}
	}

	/**
	 * Computes the modification stamp of the given resource.
	 * <p>
	 * Returns the last modification time of the resource's location in the
	 * file system, or {@link IFile#getModificationStamp()} if the resource has
	 * no location.
	 * <p>
	 * 
	 * @param resource
	 *            the resource for which will computes the modification stamp
	 * @return Computes the modification stamp of the given resource.
	 */
	public static long computeModificationStamp(IResource resource) {
		long modificationStamp = resource.getModificationStamp();
		IPath path = resource.getLocation();
		if (path == null)
			return modificationStamp;
		// The on-disk timestamp takes precedence over the workspace stamp; it is 0 if the file is
		// missing at that location.
		return path.toFile().lastModified();
	}

	/**
	 * Add a nature ID to the list of natures in the nature list on the
	 * specified project
	 * 
	 * @param project
	 *            to update nature list on
	 * @param natureId
	 *            to include in nature list
	 * @param monitor
	 *            for operation reporting or null
	 * @throws CoreException
	 *             if set project description fails
	 */
	public static void addNature(IProject project, String natureId,
			IProgressMonitor monitor) throws CoreException {
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		if (!project.hasNature(natureId)) {
			// The new nature is put first in the array, ahead of the existing natures, which keep
			// their order.
			IProjectDescription description = project.getDescription();
			String[] prevNatures = description.getNatureIds();
			String[] newNatures = new String[prevNatures.length + 1];
			System
					.arraycopy(prevNatures, 0, newNatures, 1,
							prevNatures.length);
			newNatures[0] = natureId;
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
		} else {
			// Even when nothing changes, one unit of work is reported.
			if (monitor != null) {
				monitor.worked(1);
			}
		}
	}

	/**
	 * Add OPL nature
	 * 
	 * @param project
	 *            to add the nature to
	 * @param monitor
	 *            for operation reporting or null
	 * @throws CoreException
	 *             if set project description fails
	 */
	public static void addOplNature(IProject project, IProgressMonitor monitor)
			throws CoreException {
		addNature(project, "ilog.odms.ide.core.opl.project.nature", monitor);
	}

	/**
	 * Returns true if the given project has the OPL nature.
	 * 
	 * @param project
	 * @return true if the project has the OPL nature
	 */
	public static boolean hasOplNature(IProject project) {
		try {
			return project.hasNature("ilog.odms.ide.core.opl.project.nature");
		} catch (CoreException cex) {
			return false;
		}
	}

	/**
	 * Returns true if the given project has the given nature.
	 * 
	 * @param project
	 * @param natureId
	 * @return true if the project has the nature
	 */
	public static boolean hasNature(IProject project, String natureId) {
		try {
			return project.hasNature(natureId);
		} catch (CoreException cex) {
			return false;
		}
	}

	/**
	 * Get corresponding IFile for the given OSString
	 * 
	 * @param location
	 * @return the workspace file, or null
	 */
	public static IFile getFileForLocation(String location) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IPath path = Path.fromOSString(location);
		return workspace.getRoot().getFileForLocation(path);
	}

	/**
	 * Checks the IPath location as a file. If the location is in a given
	 * project it will return a OK status, if it is in the file system only it
	 * will return a Warning status, if it is neither a file or or the file does
	 * not exist then it will return an error status
	 * 
	 * @param location
	 * @param project
	 * @return status
	 */
	public static IStatus checkFilePath(IPath location, IProject project) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// A null result means the location lies outside every workspace project, so it is checked
		// directly in the local file system.
		IResource resource = workspace.getRoot().getFileForLocation(location);
		if (resource == null) {
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(location);
			IFileInfo fetchInfo = fileStore.fetchInfo();
			if (!fetchInfo.exists() || fetchInfo.isDirectory()) {
				String msg = NLS.bind(
						IloMessages.resource_doesNotExistOrNotAFile, location);
				return new Status(IStatus.ERROR, "ilog.odms.ide.core",
						msg);
			}
			// An existing file outside the workspace is only a warning when a project was given;
			// with a null project it falls through to the later checks.
			if (project != null) {
				String msg = NLS.bind(
						IloMessages.resource_fileNotInProject, new Object[] {
								location, project.getName() });
				return new Status(IStatus.WARNING, "ilog.odms.ide.core",
						msg);
			}
		}
		// Even a file mapped into the workspace must actually exist on disk as a regular file.
		if (!(location.toFile()).isFile()) {
			String msg = NLS.bind(IloMessages.resource_doesNotExistOrNotAFile,
					location);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core", msg);
		}
		// A null project skips the membership test, so any existing file is accepted.
		if (!(project == null || (resource != null && resource.getProject()
				.equals(project)))) {
			String msg = NLS.bind(IloMessages.resource_fileNotInProject,
					new Object[] { location, project.getName() });
			return new Status(IStatus.WARNING, "ilog.odms.ide.core", msg);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Checks the IPath location as a folder. If the location is in a given
	 * project it will return a OK status, if it is in the file system only it
	 * will return a Warning status, if it is neither a folder or or the folder
	 * does not exist then it will return an error status
	 * 
	 * @param location
	 * @param project
	 * @return status
	 */
	public static IStatus checkContainerPath(IPath location, IProject project) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IResource containerForLocation = workspace.getRoot()
				.getContainerForLocation(location);
		// Here project must not be null, because its name is used in the warning message.
		if (containerForLocation == null) {
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(location);
			IFileInfo fetchInfo = fileStore.fetchInfo();
			String msg;
			if (fetchInfo.exists() && fetchInfo.isDirectory()) {
				msg = NLS.bind(IloMessages.resource_folderNotInProject,
						location, project.getName());
				return new Status(IStatus.WARNING, "ilog.odms.ide.core",
						msg);
			}
			msg = NLS.bind(IloMessages.resource_doesNotExistOrNotAFolder,
					location);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					msg);
		}

		if (!location.toFile().isDirectory()) {
			String msg = NLS.bind(
					IloMessages.resource_doesNotExistOrNotAFolder, location);
			return new Status(IStatus.ERROR, "ilog.odms.ide.core",
					msg);
		}

		// valid folder

		if (!containerForLocation.getProject().equals(project)) {
			String msg = NLS.bind(IloMessages.resource_folderNotInProject,
					location, project.getName());
			return new Status(IStatus.WARNING, "ilog.odms.ide.core",
					msg);
		}

		return Status.OK_STATUS;
	}

	/**
	 * Creates the folder at the given workspace path.
	 * 
	 * This method implicitly creates all the missing parent folders.
	 * 
	 * @param folderPath
	 *            the path to the folder.
	 * @param force
	 *            passed to {@link IFolder#create(boolean, boolean, IProgressMonitor)}
	 * @param local
	 *            passed to {@link IFolder#create(boolean, boolean, IProgressMonitor)}
	 * @return the folder handle
	 */
	public static IFolder createFolder(final IPath folderPath,
			final boolean force, final boolean local) throws CoreException {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		final IFolder folder = ws.getRoot().getFolder(folderPath);
		IWorkspaceRunnable create = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IContainer parent = folder.getParent();
				// Missing parent folders are created first, one recursive call per level, because
				// IFolder.create fails when the parent is absent. Projects are not created.
				if (parent instanceof IFolder && !parent.exists()) {
					createFolder(parent.getFullPath(), force, local);
				}
				folder.create(force, local, monitor);
			}
		};
		// Running inside a workspace runnable batches the creation of all levels into one resource
		// change.
		ws.run(create, null);

		return folder;
	}

	/**
	 * Recursively deletes a directory tree in the file system
	 * 
	 * @param toDelete
	 * @throws CoreException
	 */
	public static void deleteDirectory(File toDelete) throws CoreException {
		List<IStatus> status = new ArrayList<IStatus>();
		if (toDelete.exists()) {
			File[] files = toDelete.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					// A failed delete inside a subdirectory throws at once, which stops deleting
					// the remaining siblings.
					deleteDirectory(file);
				} else {
					if (!file.delete())
						status
								.add(new IloProjectModelStatusImpl(
										IloProjectModelStatusConstants.UNABLE_TO_DELETE,
										file.getPath()));
				}
			}
			// The directory is deleted only once it has been emptied. Its own failure is recorded
			// only if no child has failed, since a non-empty directory cannot be removed anyway.
			if (!toDelete.delete() && status.size() == 0)
				status
						.add(new IloProjectModelStatusImpl(
								IloProjectModelStatusConstants.UNABLE_TO_DELETE, toDelete
										.getPath()));
		}
		if (status.size() > 0) {
			IStatus error = IloProjectModelStatusImpl
					.newMultiStatus(status
							.toArray(new IloProjectModelStatus[0]));
			throw new CoreException(error);
		}
	}

	/**
	 * @param resource
	 * @return <code>true</code> if <code>resource</code> is read-only,
	 *         <code>false</code> otherwise.
	 */
	public static boolean isReadOnly(IResource resource) {
		ResourceAttributes resourceAttributes = resource.getResourceAttributes();

		// Resources without attributes, such as those missing on disk, count as writable.
		if (resourceAttributes == null) {
			return false;
		}
		return resourceAttributes.isReadOnly();
	}

	public static boolean hasReadOnlyResourcesAndSubResources(
			IloProjectElement[] elements, IResource[] resources)
			throws CoreException {
		if (hasReadOnlyResourcesAndSubResources(resources)
				|| hasReadOnlyResourcesAndSubResources(elements)) {
			return true;
		}
		return false;
	}

	public static boolean hasReadOnlyResourcesAndSubResources(
			IloProjectElement[] elements) throws CoreException {
		for (int i = 0; i < elements.length; i++) {
			if (hasReadOnlyResourcesAndSubResources(elements[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasReadOnlyResourcesAndSubResources(
			IloProjectElement element) throws CoreException {
		if (element instanceof IloFile) {
			IloFile file = (IloFile) element;
			IResource resource = file.getResource();
			if ((resource != null) && isReadOnly(resource)) {
				return true;
			}
			return false;
		} else if (element instanceof IloFileContainer) {
			return hasReadOnlyResourcesAndSubResources(((IloFileContainer) element)
					.getChildren());
		}
		return false;
	}

	public static boolean hasReadOnlyResourcesAndSubResources(
			IResource[] resources) throws CoreException {
		for (int i = 0; i < resources.length; i++) {
			if (hasReadOnlyResourcesAndSubResources(resources[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasReadOnlyResourcesAndSubResources(
			IResource resource) throws CoreException {
		// Linked resources and their contents are never reported as read-only, whatever their
		// attributes.
		if (resource.isLinked()) {
			return false;
		}
		if (isReadOnly(resource)) {
			return true;
		}
		if (resource instanceof IContainer) {
			IContainer cont = (IContainer) resource;
			// members() throws if the container does not exist; the CoreException is passed on to
			// the caller.
			return hasReadOnlyResourcesAndSubResources(cont.members());
		}
		return false;

	}

	public static IResource[] getResources(Object[] elements) {
		List<IResource> result = new ArrayList<IResource>();
		for (int index = 0; index < elements.length; index++) {
			if (elements[index] instanceof IResource) {
				result.add((IResource) elements[index]);
			}
		}
		return result.toArray(new IResource[result.size()]);
	}

	public static boolean isDeleteAvailable(IResource resource) {
		if (!resource.exists() || resource.isPhantom()) {
			return false;
		}

		// The workspace root and projects are never offered for deletion through this check.
		if (resource.getType() == IResource.ROOT
				|| resource.getType() == IResource.PROJECT) {
			return false;
		}

		return true;
	}

}
