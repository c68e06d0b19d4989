package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

/**
 * This operation renames an element.
 * The destinations passed to this operation are used to determine the appropriate
 * project element model context for the elements to be renamed.
 * The destinations can not be null as a renaming is always the child of a given
 * IloProjectElement.
 *
 */
public class IloRenameElementsOperation extends IloMoveElementsOperation {

	public IloRenameElementsOperation(IloProjectElement[] elements, IloProjectElement[] destinations, String[] newNames, boolean force) {
		super(elements, destinations, force);
		setRenamings(newNames);
	}
	
	/**
	 * @see IloMultiOperation#getMainTaskName()
	 */
	protected String getMainTaskName() {
		return IloMessages.operation_renameElementProgress;
	}
	
	/**
	 * Returns <code>true</code> indicating this is a rename operation
	 */
	protected boolean isRename() {
		return true;
	}

	/**
	 * @see IloProjectModelOperation#verify()
	 */
	protected IloProjectModelStatus verify() {
		IloProjectModelStatus status = super.verify();
		if (!status.isOK()){
			return status;
		}

		// An empty list counts as missing. A list of the wrong length passes here but gives no
		// renamings.
		if (renamingsList == null || renamingsList.length == 0){
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.NULL_NAME);
		}
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Verify that this is a run config that can be renamed.
	 */
	protected void verify(IloProjectElement element) throws IloProjectModelException {
		if (element == null) {
			// error always throws, so element is non-null below.
			error(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, element);
		}

		if (!element.exists()) {
			error(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, element);
		}

		int elementType = element.getElementType();
		// Only type 9 elements can be renamed by this operation, so verifyRenaming applies the run
		// config name rules.
		if (elementType != IloProjectElement.RUN_CONFIG) {
			error(IloProjectModelStatusConstants.INVALID_ELEMENT_TYPES, element);
		}
		verifyRenaming(element);
	}

}
