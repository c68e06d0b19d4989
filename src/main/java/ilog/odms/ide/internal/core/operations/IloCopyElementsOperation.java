package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

/**
 * The <code>IloCopyElementsOperation</code> copies elements to destination
 * projects.
 */

public class IloCopyElementsOperation extends IloMultiOperation
{
	/**
	 * Constructs an operation to copy project elements to the given containers.
	 * 
	 * @param elementsToCopy
	 *            The elements to copy
	 * @param destContainers
	 *            The containers into which to copy the elements.
	 * @param force
	 *            true if to overwrite existing resources with same name.
	 */
	public IloCopyElementsOperation(final IloProjectElement[] elementsToCopy,
			final IloProjectElement[] destContainers, final boolean force)
	{
		// Elements, destinations and the force flag are all kept by IloMultiOperation.
		super(elementsToCopy, destContainers, force);
	}

	/**
	 * Returns the progress name for processing elements.
	 * 
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#getMainTaskName()
	 */
	@Override
	protected String getMainTaskName()
	{
		return IloMessages.operation_copyElementProgress;
	}

	/**
	 * Process one element. Here we create the appropriate nested operation for
	 * the source element -- eventually depending on the destination container
	 * as for file refs for example) and execute it.
	 * 
	 * @param element
	 *            An element to process.
	 * @throws IloProjectModelException
	 *             if the element cannot be processed.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#processElement(ilog.odms.ide
	 *      .core.IloProjectElement)
	 */
	@Override
	protected void processElement(final IloProjectElement element) throws IloProjectModelException
	{
		// A null operation means the element type is not handled or the destination could not be
		// resolved, and that element is skipped without error.
		final IloProjectModelOperation op = getNestedOperation(element);
		if (op == null)
		{
			return;
		}
		executeNestedOperation(op, 1);
	}

	/**
	 * Returns the operation that should be used to process <code>element</code>.
	 * 
	 * @param element
	 *            The element to copy.
	 * @return The operation to use to copy the element.
	 */
	protected IloProjectModelOperation getNestedOperation(final IloProjectElement element)
	{
		try
		{
			final IloProjectElement dest = getDestinationParent(element);
			IloProjectModelOperation operation;
			// Only element type 9, a run configuration, has a copy operation; every other type
			// yields null.
			switch (element.getElementType())
			{
				// run configuration
				case IloProjectElement.RUN_CONFIG:
					// The nested operation is built without force, so a run configuration name
					// that already exists at the destination fails its own verify.
					operation = new IloAddRunConfigOperation(getNewNameFor(element),
							(IloProject) dest);
					break;
				default:
					return null;
			}
			return operation;
		}
		catch (final IloProjectModelException e)
		{
			// A destination that cannot be resolved is treated like an unsupported type, with no
			// error reported.
			return null;
		}
	}

	/**
	 * Here we simply check the user gave as many new names as we have elements
	 * to process.
	 * 
	 * @return The status of the operation.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#verify()
	 */
	@Override
	protected IloProjectModelStatus verify()
	{
		final IloProjectModelStatus status = super.verify();
		if (!status.isOK())
		{
			return status;
		}
		// When new names are given there must be exactly one per element; for example, 3 elements
		// with 2 names fail with status 980.
		if (renamingsList != null && renamingsList.length != elementsToProcess.length)
		{
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.INDEX_OUT_OF_BOUNDS);
		}
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Checks one element.
	 * 
	 * @param element
	 *            The element to check.
	 * @throws IloProjectModelException
	 *             If the element cannot be checked.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#verify(ilog.odms.ide.core.IloProjectElement)
	 */
	@Override
	protected void verify(final IloProjectElement element) throws IloProjectModelException
	{
		if (element == null || !element.exists())
		{
			// This is reached both for a null element and for one that no longer exists.
			error(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, element);
		}

		// The destination is checked before name collisions so that verifySibling always has a
		// validated parent.
		final IloProjectElement dest = getDestinationParent(element);
		verifyDestination(element, dest);

		// check for name collision (existence or case variants)
		verifySibling(element, dest);
		// check for invalid name
		if (renamingsList != null)
		{
			verifyRenaming(element);
		}
		verifyProjects();
	}
}
