package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloFolder;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloResourceManipulation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;

/**
 * An Ilo change whose modified element is a file or a folder.
 * 
 */
public class IloRenameResourceChange extends IloRenameElementChange {

	public IloRenameResourceChange(IloResourceManipulation element, String newName) {
		// Every IloResourceManipulation passed here must also be an IloProjectElement, or the cast
		// throws.
		super((IloProjectElement) element, newName);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getModifiedElement() {
		// the sibling under the new name, in the same parent; it only resolves after the rename
		IloFileContainer parent = (IloFileContainer) getElement().getParent();
		// Stays null for elements that are neither files nor folders.
		IloProjectElement modifiedElement = null;
		if (getElement() instanceof IloFile) {
			modifiedElement = parent.getFile(getNewName());
		}
		else if (getElement() instanceof IloFolder) {
			modifiedElement = parent.getFolder(getNewName());	
		}
		return modifiedElement;
	}

	/**
	 * {@inheritDoc}
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
			pm.beginTask(NLS.bind(IloMessages.RenameElementChange_progress_description,
					getElement().getElementTypeName()), 1);
			// rename the current element
			String oldName = getElement().getElementName();
			IloResourceManipulation element = (IloResourceManipulation) getElement();
			// The undo below is built after this rename, so getModifiedElement finds the renamed
			// element. The undo then restores oldName, extension included.
			element.rename(getNewName(), false, pm);
			// create the undo change
			return new IloRenameResourceChange((IloResourceManipulation) getModifiedElement(), oldName);
		} finally {
			pm.done();
		}

	}
}
