package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloOplConventions;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * An IloProjectModelOperation that acts on multiple IloProjectElements. The
 * elements being operated on need not all share the same parent.
 * <p>
 * This class may be subclassed.
 */
public abstract class IloMultiOperation extends IloProjectModelOperation {

	/**
	 * The element to insert each newly processed element before.
	 */
	protected Map insertBeforeElements = new HashMap(1);

	/**
	 * A table from IloProjectElement to String (new name).
	 */
	protected Map renamings;
	/**
	 * Table from each processed element to its destination parent. It stays null when the
	 * constructor without parents is used, so getDestinationParent must not be called on such
	 * operations.
	 */
	protected Map newParents;

	/**
	 * String[] - the string values of renamings
	 */
	protected String[] renamingsList = null;

	/**
	 * Constructs an operation to process the given elements.
	 */
	protected IloMultiOperation(IloProjectElement[] elementsToProcess, boolean
			force) {
		super(elementsToProcess, force);
	}

	/**
	 * Constructs an operation to process the given elements with the given destination parents.
	 * @param elementsToProcess the project elements to be processed
	 * @param parentElements the parent elements of the project elements to be processed
	 */
	protected IloMultiOperation(IloProjectElement[] elementsToProcess,
			IloProjectElement[] parentElements, boolean force) {
		super(elementsToProcess, parentElements, force);
		this.newParents =
				new HashMap(elementsToProcess.length);
		// Parents are paired with elements by index when the counts match. Otherwise every element
		// gets parentElements[0], e.g. 3 elements and 1 parent give 3 entries with the same
		// parent. An empty parentElements with a non-empty element array throws here.
		if (elementsToProcess.length == parentElements.length) {
			for (int i = 0; i < elementsToProcess.length; i++) {
				this.newParents.put(elementsToProcess[i], parentElements[i]);
			}
		}
		else {
			// if more than one child, duplicate parent info for each child
			for (int i = 0; i < elementsToProcess.length; i++) {
				this.newParents.put(elementsToProcess[i], parentElements[0]);
			}
		}
	}

	/**
	 * Returns whether the elements being processed are being moved.
	 * Subclasses must override if they move elements.
	 */
	protected boolean isMove() {
		return false;
	}

	/**
	 * Returns whether the elements being processed are being renamed.
	 * Subclasses must override if they rename elements.
	 */
	protected boolean isRename() {
		return false;
	}

	/**
	 * Main entry point for multi operation processing. Calls {@link #processElements()}.
	 */
	protected void executeOperation() throws IloProjectModelException {
		processElements();
	}

	/**
	 * Returns the name of this operation.
	 */
	protected abstract String getMainTaskName();

	/**
	 * Main engine for processing elements.
	 *
	 * @exception IloProjectModelException if element could not be processed.
	 * Subclasses must override
	 */
	protected abstract void processElement(IloProjectElement element) throws
			IloProjectModelException;

	/**
	 * Main engine for verifying elements prior to processing.
	 *
	 * @exception IloProjectModelException if element cannot be processed as
	 * specified. Subclasses must override.
	 */
	protected abstract void verify(IloProjectElement element) throws
			IloProjectModelException;


	/**
	 * This calls #verify and then #processElement for each project
	 * element specified as a target for the operation. If an individual call to
	 * <code>processElement(IloProjectElement)</code> fails, the operation
	 * continues. Once all elements have been processed, a single failure is
	 * rethrown with its status, and several failures are thrown together as
	 * a multi-status.
	 */
	protected void processElements() throws IloProjectModelException {
		try {
			beginTask(getMainTaskName(), this.elementsToProcess.length);
			// Starts with room for 3 statuses and doubles when full (3, 6, 12...), so the
			// per-element loop never has to stop.
			IloProjectModelStatus[] errors = new IloProjectModelStatus[3];
			int errorsCounter = 0;
			for (int i = 0; i < this.elementsToProcess.length; i++) {
				try {
					verify(this.elementsToProcess[i]);
					processElement(this.elementsToProcess[i]);
				}

				catch (IloProjectModelException ome) {
					if (errorsCounter == errors.length) {
						System.arraycopy(
								errors,
								0,
								(errors = new IloProjectModelStatus[errorsCounter *
								2]), 0, errorsCounter);
					}
					// A failure is only recorded, so the remaining elements are still verified and
					// processed.
					errors[errorsCounter++] = ome.getProjectModelStatus();
				}
				finally {
					// Progress advances once per element whether it succeeded or failed, matching
					// the total given to beginTask.
					worked(1);
				}
			}
			// One failure is rethrown with its own status rather than wrapped in a multi-status.
			if (errorsCounter == 1) {
				throw new IloProjectModelException(errors[0]);
			}
			else if (errorsCounter > 1) {
				// Trims the array to the exact count so the multi-status holds no null entries.
				if (errorsCounter != errors.length) {
					System.arraycopy(
							errors,
							0,
							(errors = new IloProjectModelStatus[errorsCounter]),
							0,
							errorsCounter);
				}
				throw new IloProjectModelException(IloProjectModelStatusImpl.
						newMultiStatus(errors));
			}
		}
		finally {
			// done() runs even when beginTask or the rethrow throws.
			done();
		}
	}

	/**
	 * Sets the position in the child list of the parent where a new child should be placed.
	 *
	 * @param modifiedElement the element being modified
     * @param newSibling the existing sibling before which the modified element should be placed
 	 */
	public void setInsertBefore(IloProjectElement modifiedElement,
								IloProjectElement newSibling) {
		insertBeforeElements.put(modifiedElement, newSibling);
	}

	/**
	 * Sets the names to be used for the specified elements.
	 *
	 * @param renamingsList the string values of the new names for the project
     *   elements being processed. Ignored unless it has the same length as the number
     *	of elements passed to this operation. For no renaming, the value
     *   should be null.
	 */
	public void setRenamings(String[] renamingsList) {
		this.renamingsList = renamingsList;
		initializeRenamings();
	}

	/**
	 * Returns the name to be used for the specified element after this operation is performed.
	 */
	protected String getNewNameFor(IloProjectElement element) throws
			IloProjectModelException {
		String newName = null;
		if (this.renamings != null) {
			newName = (String) this.renamings.get(element);
		}
		return newName;
	}

	/**
	 * Converts this.renamingsList to a table from IloProjectElement to String
	 * when it matches the elements being processed.
	 */
	private void initializeRenamings() {
		// A null list leaves any earlier renamings table in place.
		if (renamingsList == null) {
			return;
		}
		else {
			if (this.renamingsList != null &&
				this.renamingsList.length == this.elementsToProcess.length) {
				// A list whose length differs from the element count is silently ignored, and the
				// earlier renamings table is kept. Null names are skipped, so getNewNameFor
				// returns null for those elements.
				this.renamings = new HashMap(this.renamingsList.length);
				for (int i = 0; i < this.renamingsList.length; i++) {
					if (this.renamingsList[i] != null)
						this.renamings.put(this.elementsToProcess[i],
								this.renamingsList[i]);
				}
			}
		}
	}

	/**
	 * Throws an exception carrying a new status with the given status code and the element as an argument.
	 *
	 * @exception IloProjectModelException The status code is gathered by the exception.
	 */
	protected void error(int code, IloProjectElement element) throws
			IloProjectModelException {
		throw new IloProjectModelException(new IloProjectModelStatusImpl(code,
				element));
	}

	/**
	 * Returns the new parent for the given element or <code>null</code> if unspecified.
	 */
	protected IloProjectElement getDestinationParent(IloProjectElement child) {
		return (IloProjectElement) newParents.get(child);
	}

	/**
	 * Verify the respective destinations for the specified element. This involves ensuring that both handles
	 * have the correct types for the operation. If the destination is not specified, then an error is thrown.
	 *
	 * @exception IloProjectModelException If the elements were of the wrong types for the operation
	 */
	protected void verifyDestination(IloProjectElement element, IloProjectElement
			destination) throws IloProjectModelException {
		// check destination
		if (destination == null) {
			// error always throws, so the checks below only run for a non-null destination.
			error(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, destination);
		}
		if (!destination.exists()) {
			error(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, destination);
		}
		// check destination type
		int destType = destination.getElementType();
		// Elements of types 4, 5, 6, 7 and 11 may also go under type 9 or 8 destinations. Type 3
		// may only go under type 3 or a project. Any other element type is rejected with 967.
		switch (element.getElementType()) {
			case IloProjectElement.FOLDER:
			{
				if (destType != IloProjectElement.FOLDER &&
					!(destination instanceof IloProject)) {
					error(
							IloProjectModelStatusConstants.INVALID_DESTINATION,
							element);
				}
				break;
			}

			case IloOplProjectElement.MODEL_FILE:
			case IloOplProjectElement.COMPILED_MODEL_FILE:
			case IloOplProjectElement.SETTINGS_FILE:
			case IloOplProjectElement.DATA_FILE:
			case IloOplProjectElement.LP_MODEL_FILE:
			{
				if (destType != IloProjectElement.FOLDER &&
					!(destination instanceof IloProject) &&
					destType != IloProjectElement.RUN_CONFIG &&
					destType != IloProjectElement.RUN_CONFIGS) {
					error(
							IloProjectModelStatusConstants.INVALID_DESTINATION,
							element);
				}
				break;
			}

			default:
			{
				error(
						IloProjectModelStatusConstants.INVALID_ELEMENT_TYPES,
						element);
			}
		}

	}

	/**
	 * When moving, checks the project of each element that is referenced by
	 * run configs.
	 */
	protected void verifyProjects() throws IloProjectModelException {
		if (isMove()) {
			for (int i = 0; i < this.elementsToProcess.length; i++) {
				IloProjectElement element = this.elementsToProcess[i];
				if (element != null) {
					IloProject project = element.getProjectElement();
					if (project instanceof IloRunConfigContainer) {
						IloProjectElement[] refs =
								((IloRunConfigContainer)project).
								getFileRefsByElement(element);
						if (refs.length > 0) {
							// The project is checked only when run configs reference the moved
							// element.
							element.getProjectElement().checkProject();
						}
					}
				}
			}
		}
	}

	/**
	 * Verify the new name given for the element by <code>renamings</code>.
	 * Run configs need a valid run config name, other elements a valid
	 * identifier. If the name is not valid, a model exception is thrown.
	 *
	 * @exception IloProjectModelException if the name is not valid.
	 */
	protected void verifyRenaming(IloProjectElement element) throws
			IloProjectModelException {
		// verify for renaming
		String newName = getNewNameFor(element);
		boolean isValid = true;
		switch (element.getElementType()) {
			case IloProjectElement.RUN_CONFIG:
			{
				// A severity of 4 is the only value treated as invalid. A null name from
				// getNewNameFor is passed to the validator as is.
				isValid =
						IloOplConventions.validateRunConfigName(newName).
						getSeverity() != IStatus.ERROR;
				break;
			}

			default:
			{
				isValid =
						IloOplConventions.validateIdentifier(newName).
						getSeverity() != IStatus.ERROR;
			}
		}
		if (!isValid) {
			throw new IloProjectModelException(new IloProjectModelStatusImpl(
					IloProjectModelStatusConstants.INVALID_NAME, element, newName));
		}
	}

	/**
	 * Checks whether the destination sibling preferences for this child
	 * are applicable. Does nothing by default.
	 */
	protected void verifySibling(IloProjectElement element,
								 IloProjectElement destination) throws
			IloProjectModelException {
	}

}
