package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;

/**
 * The <code>IloMoveElementsOperation</code> moves elements from one CPL project
 * to an other one.
 */

public class IloMoveElementsOperation extends IloCopyElementsOperation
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
	public IloMoveElementsOperation(final IloProjectElement[] elementsToMove,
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
		// Everything else, including the run configuration copy, is inherited from
		// IloCopyElementsOperation.
		return IloMessages.operation_moveElementProgress;
	}

	/**
	 * Returns whether this is a move.
	 * 
	 * @return true.
	 */
	@Override
	protected boolean isMove()
	{
		// Always true; the inherited logic checks isMove() for behaviour that differs between a
		// move and a copy.
		return true;
	}

}
