/*
 * Renames a run configuration inside its project and returns a change that renames it back.
 * perform asks the project, when it is a run configuration container, to rename the configuration
 * from its current name to the new one. It then looks the configuration up by the new name to
 * build the undo change, which carries the old name. If the project is not a container, nothing is
 * renamed and perform returns null.
 */
package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;

/**
 * An Ilo change whose modified element is a run configuration.
 * 
 */
public class IloRenameRunConfigurationChange extends IloRenameElementChange {

	public IloRenameRunConfigurationChange(IloRunConfig runConfig,
			String newName) {
		super(runConfig, newName);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getModifiedElement() {
		try {
			IloProject project =  getProject();
			if (!(project instanceof IloRunConfigContainer))
				return null;

			// Looks the configuration up by the new name; a model exception yields null rather
			// than an error.
			return ((IloRunConfigContainer) project).getRunConfig(getNewName());
		} catch (IloProjectModelException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
			pm.beginTask(NLS.bind(IloMessages.RenameElementChange_progress_description,
					getElement().getElementTypeName()), 1);
			Change undo = null;
			IloProject project = getProject();
			if (project instanceof IloRunConfigContainer) {
				String oldName = getElement().getElementName();
				((IloRunConfigContainer) project).renameRunConfig(oldName, getNewName(), pm);
				// Built after renameRunConfig so that getModifiedElement finds the configuration
				// under its new name.
				undo = new IloRenameRunConfigurationChange((IloRunConfig) getModifiedElement(),
						oldName);
			}
			return undo;
		} finally {
			pm.done();
		}

	}
}
