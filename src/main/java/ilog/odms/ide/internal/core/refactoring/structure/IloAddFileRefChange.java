/*
 * A refactoring change that adds a reference to one file into a run configuration through the run
 * configuration container, and offers a delete change for the new reference as its undo. isValid
 * rejects the change when the run configuration or the file is null. getName builds its label from
 * both element names. perform adds the reference, then looks it up again by the file's portable
 * project-relative path to build the undo.
 */
package ilog.odms.ide.internal.core.refactoring.structure;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.refactoring.delete.IloDeleteElementChange;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class IloAddFileRefChange extends Change {

	/**
	 * Receives the add in perform; isValid does not look at it.
	 */
	private IloRunConfigContainer	_runConfigContainer;
	private IloRunConfig			_runConfig;
	private IloFile					_file;

	public IloAddFileRefChange(IloRunConfigContainer	runConfigContainer,
							   IloRunConfig				runConfig,
							   IloFile					file) {
		_runConfigContainer = runConfigContainer;
		_runConfig = runConfig;
		_file = file;
	}

	public Object getModifiedElement() {
		return _runConfig;
	}

	public String getName() {
		// Null elements become empty names, so a label can be shown even for a change that isValid
		// would reject.
		String	runConfigName = _runConfig != null ? _runConfig.getElementName() : "";
		String	fileName = _file != null ? _file.getElementName() : "";
		return NLS.bind(IloMessages.AddFileRefChange_name, new Object[]{fileName, runConfigName});
	}

	public void initializeValidationData(IProgressMonitor pm) {
		// Nothing to do
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		if(_runConfig == null || _file == null) {
			return RefactoringStatus.createFatalErrorStatus(IloMessages.illegalArgument);
		}
		return new RefactoringStatus();
	}

	/**
	 * Returns the undo change, or null when no reference to the file is found after the add, in
	 * which case the change cannot be undone.
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The added reference is not returned here, so perform finds it afterwards by name.
		_runConfigContainer.addFileRefs(new IloFile[]{_file}, _runConfig, null);

		// References are named by the file's project-relative path.
		IloProjectElement elt = _runConfig.getRefByName(_file.getProjectRelativePath().toPortableString());
		return elt != null ? new IloDeleteElementChange(elt) : null;
	}

}
