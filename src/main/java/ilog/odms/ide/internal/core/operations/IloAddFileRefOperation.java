package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.internal.core.IloProjectElementImpl;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Add elements to a run configuration as file references.
 */
public class IloAddFileRefOperation extends IloProjectModelOperation
{
	private final IloRunConfig _runConfig;
	private final IloFile[] _files;

	/**
	 * Constructs an operation that adds elements to a run configuration as file
	 * references.
	 * 
	 * @param files
	 *            The files to add to the run configuration.
	 * @param runConfig
	 *            The run configuration.
	 */
	public IloAddFileRefOperation(final IloFile[] files, final IloRunConfig runConfig)
	{
		_runConfig = runConfig;
		_files = files;
	}

	/**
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
		if (_files == null || _runConfig == null)
		{
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, IloMessages.illegalArgument);
		}
		return verifyCollision();
	}

	/**
	 * Checks that the file reference doesn't already exist.
	 * 
	 * @return The status of the operation.
	 */
	protected IloProjectModelStatus verifyCollision()
	{
		try
		{
			final IloProjectModelStatus status = _runConfig.checkAsRefs(_files);
			if (!status.isOK())
			{
				return status;
			}
			return IloProjectModelStatusImpl.VERIFIED_OK;
		}
		catch (final IloProjectModelException e)
		{
			return e.getProjectModelStatus();
		}
	}

	/**
	 * Adds to the run configuration each of the elements not already in it.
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
			// only keep those not already there
			final List<String> names = new ArrayList<String>();
			// Runs only after verify() has rejected null files or run configuration, so both are
			// dereferenced here without a check.
			for (int i = 0; i < _files.length; i++)
			{
				final IloFile file = _files[i];
				if (_runConfig.contains(file))
				{
					continue;
				}
				// The cast assumes every IloFile given is an IloProjectElementImpl; any other
				// implementation fails here with a ClassCastException.
				names.add(((IloProjectElementImpl) file).getProjectRelativePathName());
			}
			// only do if have something to do
			if (names.size() > 0)
			{
				// Files already in the run configuration were skipped above, so an input made only
				// of existing references leaves the configuration untouched.
				_runConfig.addRef(names.toArray(new String[0]));
			}
		}
		finally
		{
			// done() runs even when checkCanceled() or addRef throws, so progress reporting is
			// always closed.
			done();
		}
	}

}
