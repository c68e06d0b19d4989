/*
 * Renames a file or folder element while keeping its file extension out of the name the user
 * edits. The default name drops the extension, so "model.mod" is offered as "model".
 * validateNewElementName and createChange both put the current extension back through
 * getNewNameWithExtensionIfAny before checking the name or building the IloRenameResourceChange.
 * checkFinalConditions stops elements that do not support resource manipulation.
 */
package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloResourceManipulation;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;

/**
 * Rename processor for OPL project elements backed by a resource. The file
 * extension, if any, is kept when renaming.
 * 
 */
public class IloRenameResourceProcessor extends IloOplRenameProcessor {

	/**
	 * Creates a new rename resource refactoring processor for the given
	 * resource.
	 * 
	 * @param resource
	 *            must not be <code>null</code>
	 */
	public IloRenameResourceProcessor(IloProjectElement resource) {
		super(resource);
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getDefaultElementName(IloProjectElement element) {
		// The element name becomes a single path segment, so removeFileExtension strips only the
		// text after its last dot.
		IPath file = new Path(element.getElementName());
		// For example "data.tar.gz" yields "data.tar"; a name without a dot comes back unchanged.
		return file.removeFileExtension().toPortableString();
	}

	/**
	 * Returns the resource to rename.
	 * 
	 * @return the resource to rename
	 */
	protected IResource getResource() {
		return getOplElement().getResource();
	}

	/**
	 * {@inheritDoc}
	 */
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		try {
			pm.beginTask(IloMessages.RefactorChange_creatingChange, 1);
			// The edited base name gets the current extension back: with a current name of
			// "old.mod" and a new name of "model", the change renames to "model.mod".
			return new IloRenameResourceChange((IloResourceManipulation) getOplElement(),
					getNewNameWithExtensionIfAny(getNewElementName()));
		} finally {
			pm.done();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws CoreException, OperationCanceledException {
		// The superclass returns a new, OK status, so the check below decides the result.
		RefactoringStatus status = super.checkFinalConditions(pm, context);
		if (status.isOK()) {
			// createChange casts the element to IloResourceManipulation, so any other element ends
			// here with a fatal error instead.
			if (getOplElement() instanceof IloResourceManipulation) {
				return status;
			}
			return RefactoringStatus
					.createFatalErrorStatus(IloMessages.RenameResourceProcessor_invalidOperation);
		}
		return status;
	}

	private String getNewNameWithExtensionIfAny(String newName) {
		IPath res = new Path(getOplElement().getElementName());
		String extension = res.getFileExtension();
		// For example, a current name "a.mod" and a new name "b" give "b.mod"; with no extension
		// the name is used as typed.
		return extension != null ? newName.concat(new StringBuilder(".").append(extension).toString()) //$NON-NLS-1$
				: newName;
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringStatus validateNewElementName(String newName) {
		Assert.isNotNull(newName, "new name"); //$NON-NLS-1$
		String fullNewName = getNewNameWithExtensionIfAny(newName);
		// check if the file already exists or if the new name is invalid
		IResource resource = getResource();
		IContainer c = resource.getParent();
		if (c == null) {
			return RefactoringStatus
					.createFatalErrorStatus(IloMessages.RenameResourceProcessor_error_no_parent);
		}
		// Only the base name is checked as a segment; the full name with its extension is checked
		// below by validateName.
		if (!c.getFullPath().isValidSegment(newName)) {
			return RefactoringStatus
					.createFatalErrorStatus(IloMessages.RenameResourceProcessor_error_invalid_name);
		}
		// A member of the same parent that already has the full new name, extension included, is a
		// fatal clash.
		if (c.findMember(fullNewName) != null) {
			return RefactoringStatus
					.createFatalErrorStatus(IloMessages.RenameResourceProcessor_error_resource_already_exists);
		}
		RefactoringStatus result = RefactoringStatus.create(c.getWorkspace().validateName(
				fullNewName, resource.getType()));
		// Path validation runs only when the name check has no fatal error, and its status is
		// merged so that warnings from both checks are kept.
		if (!result.hasFatalError()) {
			// The sibling path: the resource's full path without its last segment, followed by the
			// full new name.
			String newPath = getResource().getFullPath().removeLastSegments(1).append(fullNewName)
					.toString();
			result.merge(RefactoringStatus.create(c.getWorkspace().validatePath(newPath,
					resource.getType())));
		}
		return result;
	}

	public String getIdentifier() {
		return "ilog.odms.ide.internal.core.refactoring.rename.renameOplResourceProcessor"; //$NON-NLS-1$
	}

	public String getProcessorName() {
		return IloMessages.RenameResourceProcessor_name;
	}

}
