package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloSolutionHistoryManager;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * This class defines what action to perform in case of solution history update.
 */
public class IloRenameResultHistoryChange extends Change {

	private final IloProjectElement _element;

	/**
	 * Existing comments give 2 for an OPL project and 9 for a run configuration. Any other value
	 * renames nothing but still yields an undo.
	 */
	private final int _renamedElementType;

	private final String _oldName;

	private final String _newName;

	/**
	 * Creates a new solution history change.
	 * 
	 * @param element
	 *            the element after the rename operation
	 * @param oldName
	 *            the old element name
	 * @param newName
	 *            the new element name
	 * @param renamedElementType
	 *            the type of the renamed element (OPL Project or OPL Run Configuration)
	 */
	public IloRenameResultHistoryChange(IloProjectElement element, String oldName, String newName,
			int renamedElementType) {
		_element = element;
		_oldName = oldName;
		_newName = newName;
		_renamedElementType = renamedElementType;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getModifiedElement() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return IloMessages.RenameSolutionHistoryChange_name;
	}

	/**
	 * {@inheritDoc}
	 */
	public void initializeValidationData(IProgressMonitor pm) {
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return new RefactoringStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		Change undo = null;

		// With a null element nothing is done and no undo is returned.
		if (_element != null) {

			switch (_renamedElementType) {

			// OPL project
			case IloOplProjectElement.OPL_PROJECT:
				// The history folder is located by _oldName, as the undo keeps this project handle,
				// and then moved to a sibling named _newName.
				renameFolder(IloSolutionHistoryManager.getHistoryRootLocation().append(_oldName));
				break;

			// OPL run configuration
			case IloProjectElement.RUN_CONFIG:
				// The run configuration is looked up by its old name, so it must still be findable
				// under that name when this runs.
				IloOplRunConfig oplRC = (IloOplRunConfig) ((IloOplProject) _element)
						.getRunConfig(_oldName);
				renameFolder(IloSolutionHistoryManager.getHistoryLocation(oplRC));
				break;

			default:
				break;
			}

			// The undo swaps the two names and keeps the same type. For type 9,
			// getProjectElement() must return an IloOplProject or the undo's cast fails.
			undo = new IloRenameResultHistoryChange(_element.getProjectElement(), _newName,
					_oldName, _renamedElementType);
		}
		return undo;
	}

	private void renameFolder(IPath path) throws CoreException {
		// check if the last execution result exists
		File folder = new File(path.toPortableString());
		// A missing history folder is skipped without error.
		if (folder.exists()) {
			// rename the folder
			IPath destination = new Path(folder.getParent()).append(_newName);
			if (!folder.renameTo(new File(destination.toPortableString())))
				throw new CoreException(new Status(IStatus.ERROR, "ilog.odms.ide.core", //$NON-NLS-1$
						getName() + ": " + folder)); //$NON-NLS-1$
		}
	}
}
