package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.refactoring.IloRefactoringAvailabilityTester;
import ilog.odms.ide.core.refactoring.IloRefactoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;

/**
 * This class contains the common code needed to rename an OPL project element.
 * As such, it takes the new element name as defined, by default, through the
 * {@link #getDefaultElementName(IloProjectElement)} hook method. Subclasses can
 * override this method to compute a default new name according to their needs.
 * The {@link #validateNewElementName} hook method, left abstract, should be
 * overriden to check that the given new name is valid for the rename operation.
 * Also, renaming participants will be used by the process only if the element
 * is in fact re-namable (see
 * {@link IloRefactoringAvailabilityTester#isRenameAvailable(Object)}).
 * 
 */
public abstract class IloOplRenameProcessor extends RenameProcessor {

	/**
	 * Never null once the constructor has run, because the setter rejects null.
	 */
	private String _newName;

	private IloProjectElement _element;

	/**
	 * Creates a new rename refactoring processor for the given element.
	 * 
	 * @param element
	 *            must not be <code>null</code>
	 */
	public IloOplRenameProcessor(IloProjectElement element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must not be null"); //$NON-NLS-1$
		}
		_element = element;
		// This calls an overridable method before any subclass constructor body has run, so
		// overrides must not read subclass fields.
		setNewElementName(getDefaultElementName(element));
	}

	/**
	 * Returns the default element name. The default implementation simply return the element
	 * current name.
	 * 
	 * @param element
	 *            the element to rename
	 */
	protected String getDefaultElementName(IloProjectElement element) {
		return element.getElementName();
	}

	/**
	 * Returns the new element name.
	 * 
	 * @return the new element name
	 */
	public String getNewElementName() {
		return _newName;
	}

	/**
	 * Sets the new element name.
	 * 
	 * @param newName
	 *            the new name to set
	 */
	public void setNewElementName(String newName) {
		Assert.isNotNull(newName);
		_newName = newName;
	}

	/**
	 * Returns the element to rename.
	 * 
	 * @return the element to rename
	 */
	protected IloProjectElement getOplElement() {
		// getElements always returns a one-element array holding the current element, so index 0
		// follows later setElement calls.
		return (IloProjectElement) getElements()[0];
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements() {
		return new Object[] { _element };
	}

	/**
	 * Sets the element to rename.
	 * 
	 * @param element
	 *            the element to rename, must not be <code>null</code>
	 */
	public void setElement(IloProjectElement element) {
		Assert.isNotNull(element);
		_element = element;
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// A fatal status here stops the refactoring before any name check or change is made.
		if (!_element.exists()) {
			return RefactoringStatus.createFatalErrorStatus(NLS
					.bind(IloMessages.element_does_not_exist, _element.getElementName()));
		}
		return new RefactoringStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws CoreException, OperationCanceledException {

		// Nothing is checked here; subclasses add their checks on top of this empty status.
		return new RefactoringStatus();
	}

	/**
	 * Checks whether the given name is valid or not. If not, returns an error
	 * status describing the problem.
	 * 
	 * @param newName
	 *            the new name for the element to check
	 * @return a status describing the problem if <code>newName</code> is
	 *         not acceptable.
	 */
	public abstract RefactoringStatus validateNewElementName(String newName);

	/**
	 * {@inheritDoc}
	 */
	public boolean isApplicable() throws CoreException {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException {
		List<RefactoringParticipant> renameParticipants = new ArrayList<RefactoringParticipant>();
		// When rename is not available, no participants are loaded and an empty array is returned,
		// not null.
		if (IloRefactoringAvailabilityTester.isRenameAvailable(_element)) {
			// Participants receive the new name held at load time, so it must be set before
			// loading. The true flag asks them to update references.
			RenameParticipant[] participants = ParticipantManager.loadRenameParticipants(status,
					this, _element, new RenameArguments(_newName, true), IloRefactoringUtil.getProjectNatureRefactoringParticipants(),
					sharedParticipants);
			renameParticipants.addAll(Arrays.asList(participants));
		}
		return renameParticipants.toArray(new RefactoringParticipant[0]);
	}

}
