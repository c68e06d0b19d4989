package ilog.odms.ide.internal.core.refactoring.delete;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.operations.IloDeleteElementsOperation;
import ilog.odms.ide.core.refactoring.IloElementChange;
import ilog.odms.ide.internal.core.refactoring.structure.IloAddFileRefChange;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;

/**
 * An Ilo change that deletes one project element (file reference, run configuration, file or
 * folder) through {@link IloDeleteElementsOperation}.
 */
public class IloDeleteElementChange extends IloElementChange {

	public IloDeleteElementChange(IloProjectElement element) {
		super(element);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		IloProjectElement element = getElement();
		// A file reference's parent is its run configuration, named in the message.
		if (element instanceof IloFileRef) {
			// The arguments are the reference name and the run configuration name.
			return NLS.bind(IloMessages.DeleteFileRefChange_name, new Object[] {
					element.getElementName(), element.getParent().getElementName() });
		}
		// The arguments are the element type and the element name.
		return NLS.bind(IloMessages.DeleteElementChange_name, new Object[] {
				element.getElementTypeName(), element.getElementName() });
	}

	/**
	 * Deletes the element. Returns the undo change: for a file reference, the change that adds the
	 * reference to its source file again; null for other elements, and for a reference whose
	 * source cannot be found.
	 */
	public Change perform(IProgressMonitor pm) throws CoreException {
		// One unit of work, handed whole to the delete operation.
		SubMonitor monitor = SubMonitor.convert(pm, NLS.bind(
				IloMessages.DeleteElementChange_progress_description,
				getElement().getElementTypeName()), 1);
		try {
			// The undo is built first: once deleted, a reference no longer leads to its source.
			Change undo = createUndoChange();
			IloDeleteElementsOperation op = new IloDeleteElementsOperation(
					new IloProjectElement[] { getElement() });
			IStatus status;
			try {
				// No adaptable info is passed.
				status = op.execute(monitor.newChild(1), null);
			} catch (ExecutionException e) {
				// A thrown ExecutionException becomes an ERROR status, so it leaves as a
				// CoreException like a failed status.
				status = new Status(IStatus.ERROR, "ilog.odms.ide.core", //$NON-NLS-1$
						e.getMessage(), e);
			}
			if (!status.isOK()) {
				throw new CoreException(status);
			}
			// The undo is returned only after a successful delete; on failure it is dropped with
			// the exception.
			return undo;
		} finally {
			// Done on the caller's monitor even when the delete fails.
			if (pm != null) {
				pm.done();
			}
		}
	}

	private Change createUndoChange() {
		IloProjectElement element = getElement();
		IloProject project = getProject();
		// IloAddFileRefChange needs the run configuration container, so other projects get no
		// undo.
		if (element instanceof IloFileRef && project instanceof IloRunConfigContainer) {
			try {
				// The parent is cast to IloRunConfig; a file reference under anything else throws
				// ClassCastException here.
				return new IloAddFileRefChange((IloRunConfigContainer) project,
						(IloRunConfig) element.getParent(), ((IloFileRef) element).getSource());
			} catch (IloProjectModelException e) {
				// no source: the reference cannot be added again
				return null;
			}
		}
		return null;
	}
}
