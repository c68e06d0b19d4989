package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Delete a resource element for an Opl project.
 */
public class IloDeleteOplResourcesOperation extends IloProjectModelOperation
{
	private IloProjectElement[] _resources;

	/**
	 * Constructs an operation that deletes the specified resource from the OPL
	 * project.
	 * 
	 * @param resources
	 *            The resources to delete.
	 */
	public IloDeleteOplResourcesOperation(final IloProjectElement[] resources)
	{
		_resources = resources;
	}

	/**
	 * Executes the operation by deleting the resource.
	 * 
	 * @throws IloProjectModelException
	 *             If the operation cannot be executed.
	 */
	@Override
	protected void executeOperation() throws IloProjectModelException
	{
		checkCanceled();
		try
		{
			deleteOplResources(_resources);
		}
		finally
		{
			done();
		}
	}

	/**
	 * Returns the status of the operation.
	 * 
	 * @return The status of the operation.
	 * @see ilog.odms.ide.core.IloProjectModelOperation#verify()
	 */
	@Override
	public IloProjectModelStatus verify()
	{
		final IloProjectModelStatus status = super.verify();
		if (!status.isOK())
		{
			return status;
		}
		if (_resources == null)
		{
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, IloMessages.illegalArgument);
		}
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/*
	 * Delete the specified resources that still exist.
	 * 
	 * @param resources
	 *            The resources to delete.
	 * @throws IloProjectModelException
	 */
	private void deleteOplResources(final IloProjectElement[] resources)
			throws IloProjectModelException
	{
		try
		{
			// Runs after verify() has rejected a null array, though a null entry inside the array
			// is not checked.
			for (int i = 0; i < resources.length; i++)
			{
				final IloProjectElement element = resources[i];
				// Elements of other types are ignored silently, with no error.
				final int type = element.getElementType();
				switch (type)
				{
					case IloProjectElement.FOLDER:
					case IloOplProjectElement.MODEL_FILE:
					case IloOplProjectElement.COMPILED_MODEL_FILE:
					case IloOplProjectElement.SETTINGS_FILE:
					case IloOplProjectElement.DATA_FILE:
					case IloOplProjectElement.LP_MODEL_FILE:
					{
						final IResource res = element.getResource();
						// Resources that are already gone are skipped, so deleting the same
						// element twice does not fail.
						if (res.exists())
						{
							// The first argument is force, so the delete goes ahead even if the
							// resource is out of sync with the file system.
							res.delete(true, null);
						}
						break;
					}
					default:
						break;
				}
			}
		}
		catch (final CoreException e)
		{
			// The first CoreException stops the loop; resources deleted before it stay deleted.
			throw new IloProjectModelException(e);
		}
	}

}
