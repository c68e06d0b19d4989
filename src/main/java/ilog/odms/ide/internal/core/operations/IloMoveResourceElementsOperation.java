package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;

/**
 * The <code>IloMoveResourceElementsOperation</code> moves elements from one CPL
 * project to an other one.
 */

public class IloMoveResourceElementsOperation extends IloCopyResourceElementsOperation
{
	/**
	 * Constructs an operation to move project elements to the given containers.
	 * 
	 * @param elementsToMove
	 *            The elements to move
	 * @param destContainers
	 *            The destination containers for the elements.
	 * @param force
	 *            true if to overwrite existing resources with same name.
	 */

	public IloMoveResourceElementsOperation(final IloProjectElement[] elementsToMove,
			final IloProjectElement[] destContainers, final boolean force)
	{
		super(elementsToMove, destContainers, force);
	}

	/**
	 * Returns the progress name for processing elements.
	 * 
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#getMainTaskName()
	 */
	@Override
	protected String getMainTaskName()
	{
		// Everything else is inherited from IloCopyResourceElementsOperation.
		return IloMessages.operation_moveResourceProgress;
	}

	/**
	 * Returns whether this is a move.
	 * 
	 * @return true.
	 */
	@Override
	protected boolean isMove()
	{
		// Always true, so processFileResource and processFolderResource move rather than copy,
		// record moved deltas and repoint run configuration references.
		return true;
	}

}
