/*
 * Joins a project rename so that the project's solution history folder follows the new project
 * name. The framework calls the four-argument initialize, which records the new name from the
 * rename arguments and then, through the superclass, reaches the one-argument initialize. That one
 * accepts the element only when it is an IProject that maps to an OPL project whose history folder
 * exists on disk. createChange then builds a history change from the stored project, its current
 * name and the stored new name. checkConditions adds nothing, so this participant never blocks the
 * rename.
 */
package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloSolutionHistoryManager;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

/**
 * This class defines a participant of the rename refactoring that can
 * optionaly update the name of the history folder for OPL Project.
 */
public class IloRenameOplProjectParticipant extends RenameParticipant {

	/**
	 * Set by initialize(Object); stays null when the renamed project is not an OPL project, in
	 * which case initialize returns false and no change is created.
	 */
	private IloOplProject _oplProject;

	/**
	 * Copied from the rename arguments before the superclass initialize runs, so it is set by the
	 * time createChange uses it.
	 */
	private String _newName;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ltk.core.refactoring.participants.RenameParticipant#checkConditions
	 * (org.eclipse.core.runtime.IProgressMonitor,
	 * org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext)
	 */
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException {
		// Always an OK status; the new name is not checked here.
		return new RefactoringStatus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ltk.core.refactoring.participants.RenameParticipant#createChange
	 * (org.eclipse.core.runtime.IProgressMonitor)
	 */
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// 2 identifies an OPL project as the renamed element type
		return new IloRenameResultHistoryChange(_oplProject, _oplProject.getElementName(), _newName,
				IloOplProjectElement.OPL_PROJECT);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ltk.core.refactoring.participants.RenameParticipant#getName
	 */
	public String getName() {
		return IloMessages.IloRenameOplProjectParticipant_name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ltk.core.refactoring.participants.RenameParticipant#initialize
	 * (org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor,
	 * java.lang.Object, org.eclipse.ltk.core.refactoring.participants.RefactoringArguments)
	 */
	@Override
	public boolean initialize(RefactoringProcessor processor, Object element,
			RefactoringArguments arguments) {
		// The cast assumes the arguments are RenameArguments, which holds when this participant is
		// loaded for a rename.
		_newName = ((RenameArguments) arguments).getNewName();
		return super.initialize(processor, element, arguments);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ltk.core.refactoring.participants.RenameParticipant#initialize
	 * (java.lang.Object)
	 */
	protected boolean initialize(Object element) {
		boolean initialize = false;
		// Any other element type leaves the result false, so the participant takes no part.
		if (element instanceof IProject) {
			IloProject project = IloOplCorePlugin.createProject((IProject) element);
			_oplProject = project instanceof IloOplProject ? (IloOplProject) project : null;
			if (_oplProject != null) {
				// participate only when the OPL Project has a solution history folder
				IPath path = IloSolutionHistoryManager.getHistoryLocation(_oplProject);
				File historyDir = path.toFile();
				// Returning false when the folder is absent means no history change is added to
				// the refactoring for that project.
				initialize = historyDir.exists();
			}
		}
		return initialize;
	}
}
