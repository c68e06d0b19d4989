package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;

/**
 * This operation renames resource elements in the project element model.
 * The destinations passed to this operation are used to determine the appropriate
 * project element model context for the elements to be renamed.
 * The destinations can not be null as a renaming is always the child of a given
 * IloProjectElement.
 *
 */
public class IloRenameResourceElementsOperation extends
IloMoveResourceElementsOperation {

  public IloRenameResourceElementsOperation(IloProjectElement[] elements,
                                            IloProjectElement[] destinations,
                                            String[] newNames, boolean force) {
    super(elements, destinations, force);
    setRenamings(newNames);
  }

  /**
   * @see IloMultiOperation#getMainTaskName()
   */
  protected String getMainTaskName() {
    return IloMessages.operation_renameResourceProgress;
  }

  /**
   * Returns <code>true</code> indicating this is a rename operation
   */
  protected boolean isRename() {
    return true;
  }

  /**
   * @exception IloProjectModelException if element could not be processed
   */
  protected void verify(IloProjectElement element)
      throws IloProjectModelException {
    // The move checks run first, then the type restriction, then the name check.
    super.verify(element);
    int elementType = element.getElementType();
    // Accepts only types 3, 4, 5, 6, 7 and 11, the same set verifyDestination allows to be moved.
    if (elementType != IloProjectElement.FOLDER
        && elementType != IloOplProjectElement.DATA_FILE
        && elementType != IloOplProjectElement.MODEL_FILE
        && elementType != IloOplProjectElement.SETTINGS_FILE
        && elementType != IloOplProjectElement.COMPILED_MODEL_FILE
        && elementType != IloOplProjectElement.LP_MODEL_FILE) {
      error(IloProjectModelStatusConstants.INVALID_ELEMENT_TYPES, element);
    }
    verifyRenaming(element);
  }
}
