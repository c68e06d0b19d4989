package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloProjectElementDeltaImpl;
import ilog.odms.ide.internal.core.IloProjectModelManager;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * The <code>IloProjectModelOperation</code> class is an activity that updates
 * {@link IloProjectModel}. 
 * 
 * <p>
 * The typical use of this class is:
 * <ol>
 * <li>create a new operation
 * <li>call {@link #runOperation(IProgressMonitor)} to run the operation, or
 * alternatively call {@link #run(IProgressMonitor)} that is being called by
 * {@link IWorkspace#run(IWorkspaceRunnable, IProgressMonitor)} (if the
 * operation modifies file resources).
 * </ol> This class provides the common functionality for Opl Model Operations.
 * Subclasses must implement <code>executeOperation()</code> to do the
 * operation-specific work. See the respective subclasses for concrete
 * Operations that an element can be run.
 * <p>
 * Operations usually must be run in a workspace runnable, to ensure
 * that resource deltas are only reported after the operation is completed.
 * <p>
 * <p>
 * Subclasses must override the method <code>executeOperation</code>.
 * </p>
 */

public abstract class IloProjectModelOperation
		implements IWorkspaceRunnable, IProgressMonitor {
	/**
	 * Nested operation support
	 */
	static public final String HAS_MODIFIED_RESOURCE_ATTR =
			"hasModifiedResource"; //$NON-NLS-1$
	static public final String TRUE = "true"; //$NON-NLS-1$
	/**
	 * Holds one ArrayList of operations per thread; index 0 is treated as the top-level operation.
	 */
	protected static ThreadLocal operationStacks = new ThreadLocal();
	protected HashMap attributes;

	/**
	 * Elements on which this operation is to be performed.
	 */
	protected IloProjectElement[] elementsToProcess;
	/**
	 * List of the parents of elements operated on, parallel to the
	 * <code>elementsToProcess</code> array of elements. For create operations,
	 * this is a list of the parents in which the elements are to be created. In
	 * the case of nested create operations, this list contains elements for
	 * which a create method is called (not elements which are being created).
	 * For move and rename operations, this is a list of the destination
	 * parents.
	 */
	protected IloProjectElement[] parentElements;

	protected static IloProjectElement[] NO_ELEMENTS = new IloProjectElement[0];

	/**
	 * Result elements of this operation to be reported back to the operation
	 * requester once the operation has run.
	 */
	protected IloProjectElement[] resultElements = NO_ELEMENTS;

	/**
	 * The progress monitor being used for this operation
	 */
	protected IProgressMonitor _progressMonitor = null;

	/**
	 * Indicates whether this operation was nested inside another one.
	 */
	protected boolean _isNested = false;

	/**
	 * The force flag given when this operation was created.
	 */
	protected boolean force = false;

	/**
	 * Creates an operation.
	 */
	protected IloProjectModelOperation() {
	}

	/**
	 * Creates an operation on the specified elements.
	 */
	protected IloProjectModelOperation(IloProjectElement[] elements) {
		this.elementsToProcess = elements;
	}

	/**
	 * Creates an operation. This operation can be used to rename, copy, move an
	 * elements.
	 */
	protected IloProjectModelOperation(IloProjectElement[] elementsToProcess,
			IloProjectElement[] parentElements) {
		this.elementsToProcess = elementsToProcess;
		this.parentElements = parentElements;
	}

	/**
	 * Creates an operation. This operation can be used to rename, copy, move an
	 * elements.
	 */
	protected IloProjectModelOperation(IloProjectElement[] elementsToProcess,
			IloProjectElement[] parentElements, boolean force) {
		this.elementsToProcess = elementsToProcess;
		this.parentElements = parentElements;
		this.force = force;
	}

	/**
	 * Creates an operation on the specified elements.
	 */
	protected IloProjectModelOperation(IloProjectElement[] elements,
			boolean force) {
		this.elementsToProcess = elements;
		this.force = force;
	}

	/**
	 * Creates an operation on element (optional).
	 */
	protected IloProjectModelOperation(IloProjectElement element) {
		this.elementsToProcess = new IloProjectElement[] { element };
	}

	/**
	 * Creates an operation on element (optional).
	 */
	protected IloProjectModelOperation(IloProjectElement element, boolean force) {
		this.elementsToProcess = new IloProjectElement[] { element };
		this.force = force;
	}

	/**
	 * Performs the operation specific behavior. Subclasses must override.
	 */
	protected abstract void executeOperation() throws IloProjectModelException;

	/**
	 * Verifies and runs this operation. Unless the operation is read-only, it
	 * is run inside a workspace runnable.
	 * 
	 * @see IWorkspaceRunnable
	 * @see IWorkspace#run(IWorkspaceRunnable, ISchedulingRule, int, IProgressMonitor)
	 * @exception IloProjectModelException
	 *                if the operation fails
	 */
	public void runOperation(IProgressMonitor monitor)
			throws IloProjectModelException {
		IloProjectModelStatus status = verify();
		// Verification happens before the workspace lock is taken, so failed preconditions never
		// start a workspace run.
		if (!status.isOK()) throw new IloProjectModelException(status);
		try {
			// Read-only operations skip IWorkspace.run, so they take no scheduling rule and
			// resource deltas are not batched.
			if (this.isReadOnly()) this.run(monitor);
			else ResourcesPlugin.getWorkspace().run(this,
					getSchedulingRule(),
					IWorkspace.AVOID_UPDATE,
					monitor);
		} catch (CoreException ce) {

			// Unwraps model exceptions so callers see the original status instead of a double
			// wrapping.
			if (ce instanceof IloProjectModelException)
				throw (IloProjectModelException) ce;

			// The workspace reports exceptions thrown inside the runnable as OPERATION_FAILED,
			// with the original exception in the status.
			if (ce.getStatus().getCode() == IResourceStatus.OPERATION_FAILED) {
				// An IloProjectModelException was thrown during the operation, so
				// rethrow
				// (as per IResourceStatus#OPERATION_FAILED)
				Throwable e = ce.getStatus().getException();
				if (e instanceof IloProjectModelException)
					throw (IloProjectModelException) e;
			}
			// Any other CoreException is wrapped, keeping its status.
			throw new IloProjectModelException(ce);
		}
	}

	/**
	 * This is called when an operation wants to run another operation. This
	 * gets the progress monitor and causes the nested operation to use its
	 * parent's monitor. The parent can use nested progress monitors for its
	 * sub-operations.
	 * 
	 * @param operation
	 *            the operation to run. The operation must not have the parent
	 *            progress monitor set.
	 * @param subWorkAmount
	 *            the amount of work reserved for the nested operation
	 * @exception IloProjectModelException
	 *                if the operation fails
	 * @see IloProjectModelOperation#run(IProgressMonitor)
	 */
	public void executeNestedOperation(
			IloProjectModelOperation operation,
			int subWorkAmount) throws IloProjectModelException {
		// The nested operation is verified separately; a failure aborts the parent before any work
		// is reserved.
		IloProjectModelStatus status = operation.verify();
		if (!status.isOK()) throw new IloProjectModelException(status);
		IProgressMonitor subProgressMonitor =
				getSubProgressMonitor(subWorkAmount);
		try {
			// The nested run is called directly, inside the parent's workspace runnable, rather
			// than through runOperation.
			operation.setNested(true);
			operation.run(subProgressMonitor);
		} catch (CoreException ce) {
			if (ce instanceof IloProjectModelException)
				throw (IloProjectModelException) ce;
			if (ce.getStatus().getCode() == IResourceStatus.OPERATION_FAILED) {
				// An IloProjectModelException was thrown during the operation, so
				// rethrow
				// (as per IResourceStatus#OPERATION_FAILED)
				Throwable e = ce.getStatus().getException();
				if (e instanceof IloProjectModelException)
					throw (IloProjectModelException) e;
			}
			throw new IloProjectModelException(ce);
		}
	}

	/**
	 * Declares this operation as a nested one.
	 */
	protected void setNested(boolean nested) {
		this._isNested = nested;
	}

	/**
	 * Returns the sub-progress monitor for this operation, or
	 * <code>null</code> if this operation has no progress monitor.
	 * 
	 * @param workAmount
	 *            the amount of work to reserve from the parent progress monitor
	 *            - this amount is then allocated to this operation's progress
	 *            monitor as all of its work.
	 * @see IProgressMonitor
	 * @see SubProgressMonitor
	 */
	protected IProgressMonitor getSubProgressMonitor(int workAmount) {
		IProgressMonitor sub = null;
		// With no monitor, callers get null and pass it to the workspace methods, which accept a
		// null monitor.
		if (_progressMonitor != null) {
			sub =
					new SubProgressMonitor(
							_progressMonitor,
							workAmount,
							SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
		}
		return sub;
	}

	/**
	 * Returns the scheduling rule to run this operation.
	 * 
	 * @see {@link IWorkspace#run(IWorkspaceRunnable, ISchedulingRule, int, IProgressMonitor)}
	 */
	protected ISchedulingRule getSchedulingRule() {
		// Locks the whole workspace root; subclasses can narrow this to allow concurrent
		// operations.
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Returns whether this operation is read-only. Read-only operations are
	 * run directly; the others (the default) are run inside a workspace
	 * runnable.
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Verifies whether the operation has all preconditions satisfied before
	 * executing. The verification is performed outside a workspace runnable.
	 */
	protected IloProjectModelStatus verify() {
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Runs this operation with the given progress monitor, which is kept as
	 * the progress monitor of this operation.
	 * 
	 * @see {@link #executeOperation()}
	 */
	public void run(IProgressMonitor monitor) throws CoreException {
		// Kept so that the IProgressMonitor methods of this class forward to it during
		// executeOperation.
		_progressMonitor = monitor;
		executeOperation();
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#beginTask(String, int)
	 */
	public void beginTask(String name, int totalWork) {
		if (_progressMonitor != null) _progressMonitor.beginTask(name, totalWork);
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#done()
	 */
	public void done() {
		if (_progressMonitor != null) _progressMonitor.done();
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#internalWorked(double)
	 */
	public void internalWorked(double work) {
		if (_progressMonitor != null) _progressMonitor.internalWorked(work);
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
	 */
	public boolean isCanceled() {
		if (_progressMonitor != null) return _progressMonitor.isCanceled();
		return false;
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#setCanceled(boolean)
	 */
	public void setCanceled(boolean value) {
		if (_progressMonitor != null) _progressMonitor.setCanceled(value);
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(String)
	 */
	public void setTaskName(String name) {
		if (_progressMonitor != null) _progressMonitor.setTaskName(name);
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#subTask(String)
	 */
	public void subTask(String name) {
		if (_progressMonitor != null) _progressMonitor.subTask(name);
	}

	/**
	 * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
	 */
	public void worked(int work) {
		if (_progressMonitor != null) {
			_progressMonitor.worked(work);
			// Cancellation is checked only on worked(), and only when a monitor is present; it
			// ends the operation with OperationCanceledException.
			checkCanceled();
		}
	}

	protected void checkCanceled() {
		if (isCanceled())
			throw new OperationCanceledException(
					IloMessages.operation_cancelled);
	}

	/**
	 * Returns the stack of operations being run in the current thread,
	 * allocating a new one if none has been allocated yet.
	 */
	protected static ArrayList getCurrentOperationStack() {
		// Lazily creates the per-thread stack; it stays attached to the thread once set.
		ArrayList stack = (ArrayList) operationStacks.get();
		if (stack == null) {
			stack = new ArrayList();
			operationStacks.set(stack);
		}
		return stack;
	}

	/**
	 * Registers a delta with the delta processor. Convenience method.
	 */
	protected void addDelta(IloProjectElementDelta delta) {
		IloProjectModelManager.getProjectModelManager().getDeltaProcessor().registerProjectModelDelta(delta);
	}

	/**
	 * Sets an attribute on the top-level operation of the current thread's
	 * operation stack. Used by subclasses to communicate state between
	 * successively run sub-operations. Does nothing if the stack is empty.
	 */
	protected static void setAttribute(Object key, Object attribute) {
		ArrayList operationStack = getCurrentOperationStack();
		// When no operation is on the stack, the attribute is silently dropped.
		if (operationStack.size() == 0) return;
		IloProjectModelOperation topLevelOp =
				(IloProjectModelOperation) operationStack.get(0);
		if (topLevelOp.attributes == null)
			topLevelOp.attributes = new HashMap();
		topLevelOp.attributes.put(key, attribute);
	}

	/**
	 * Creates the specified folder. Flags are passed onto
	 * {@link IFolder#create(int, boolean, IProgressMonitor)}.
	 */
	protected void createFolder(
			IContainer parentFolder,
			String name,
			boolean forceFlag) throws IloProjectModelException {
		IFolder folder = parentFolder.getFolder(new Path(name));
		try {
			// FORCE is added only when requested; KEEP_HISTORY is always set.
			folder.create(forceFlag ? IResource.FORCE
					| IResource.KEEP_HISTORY : IResource.KEEP_HISTORY,
					true,
					getSubProgressMonitor(1));
			// Marks the top-level operation as having changed resources; this runs only after the
			// create succeeded.
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}

	/**
	 * Moves the specified resources to the given destination. The flags are
	 * passed onto {@link IWorkspace#move(IResource[], IPath, boolean, IProgressMonitor)}.
	 */
	protected void moveResources(IResource[] resources, IPath destinationPath)
			throws IloProjectModelException {

		// One unit of work per resource, so moving 3 resources reserves 3 units from the parent
		// monitor.
		IProgressMonitor subProgressMonitor = null;
		if (_progressMonitor != null)
			subProgressMonitor =
					new SubProgressMonitor(
							_progressMonitor,
							resources.length,
							SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);

		// Requires a non-empty array; an empty one throws ArrayIndexOutOfBoundsException before
		// any move.
		IWorkspace workspace = resources[0].getWorkspace();
		try {
			// The force flag is fixed to false, so resources out of sync with the file system make
			// the move fail.
			workspace.move(
					resources,
					destinationPath,
					false,
					subProgressMonitor);
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}

	/**
	 * Copies the specified resources to the given destination. The flags are
	 * passed onto {@link IWorkspace#copy(IResource[],
	 * IPath, boolean, IProgressMonitor)}.
	 */
	protected void copyResources(IResource[] resources, IPath destinationPath)
			throws IloProjectModelException {

		IProgressMonitor subProgressMonitor =
				getSubProgressMonitor(resources.length);

		// As with moves, the array must hold at least one resource.
		IWorkspace workspace = resources[0].getWorkspace();
		try {
			workspace.copy(resources, destinationPath, false, subProgressMonitor);
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}

	}

	/**
	 * Deletes the specified resource.
	 */
	protected void deleteResource(IResource resource, int flags)
			throws IloProjectModelException {

		try {
			resource.delete(flags, getSubProgressMonitor(1));
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}

	/**
	 * Deletes the given folder, then walks up its parent folders and deletes
	 * each one that is empty, except the given root resource.
	 */
	protected void deleteEmptyFolder(
			IloFolder folder,
			boolean forceFlag,
			IResource rootResource) throws IloProjectModelException {

		IContainer resource = (IContainer) folder.getResource();
		try {
			resource.delete(forceFlag ? IResource.FORCE
					| IResource.KEEP_HISTORY : IResource.KEEP_HISTORY,
					getSubProgressMonitor(1));
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
			// Walks up through folders only; the loop stops once it reaches a project or the root.
			while (resource instanceof IFolder) {
				resource = resource.getParent();
				// The root resource is never deleted, but the walk still continues above it.
				if (!resource.equals(rootResource) && resource.members().length == 0) {
					resource.delete(forceFlag ? IResource.FORCE
							| IResource.KEEP_HISTORY : IResource.KEEP_HISTORY,
							getSubProgressMonitor(1));
					setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
				}
			}
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}

	/**
	 * Creates a file resource in the given folder, encoding the contents with
	 * the given encoding or the default charset.
	 */

	protected IFile createFile(
			IContainer folder,
			String name,
			String contents,
			String encoding,
			boolean forceFlag) throws IloProjectModelException {

		InputStream is = null;
		try {
			is =
					new ByteArrayInputStream(
							(contents != null) ? ((encoding == null) ? contents.getBytes(Charset.defaultCharset().name())
									: contents.getBytes(encoding))
									: new byte[0]);
		} catch (UnsupportedEncodingException e) {
			// Raised only when the given encoding name is unsupported.
			throw new IloProjectModelException(e, IloProjectModelStatusConstants.INTERNAL_ERROR);
		}

		return createFile(folder, name, is, forceFlag);
	}

	/**
	 * Creates a file resource in the given folder, or replaces its contents if
	 * it already exists. Flags are passed to
	 * {@link IFile#create(InputStream, int, IProgressMonitor)}.
	 */
	protected IFile createFile(
			IContainer folder,
			String name,
			InputStream contents,
			boolean forceFlag) throws IloProjectModelException {

		IFile file = folder.getFile(new Path(name));
		try {
			// An existing file is overwritten, and forceFlag is ignored on that path.
			if (file.exists()) {
				file.setContents(contents, IResource.KEEP_HISTORY, getSubProgressMonitor(1));
			} else {
				file.create(
						contents,
						forceFlag ? IResource.FORCE | IResource.KEEP_HISTORY
								: IResource.KEEP_HISTORY,
						getSubProgressMonitor(1));
			}
			setAttribute(HAS_MODIFIED_RESOURCE_ATTR, TRUE);
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
		return file;
	}

	protected IloProjectElement getParentElement() {
		// Only the first parent is returned; the other entries of parentElements are ignored.
		if (parentElements != null && parentElements.length != 0)
			return parentElements[0];
		return null;
	}

	public IloProjectElementDeltaImpl newOplElementDelta() {
		return new IloProjectElementDeltaImpl(getProjectModel());
	}

	public IloProjectModel getProjectModel() {
		return IloProjectModelManager.getProjectModelManager().getProjectModel();
	}
}
