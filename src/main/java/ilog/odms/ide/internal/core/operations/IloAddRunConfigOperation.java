package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloProjectOperation;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

/**
 * Add a run configuration to a project.
 */
public class IloAddRunConfigOperation extends IloProjectOperation
{
	private final String _rcName;
	private boolean _force;
	private boolean _defaultRc = false;
	/**
	 * Used unless the four-argument constructor with a category replaces it.
	 */
	private String _category = "opl";

	/**
	 * Construct an operation that adds a run configuration to a container.
	 * 
	 * @param rcName
	 *            The run configuration name
	 * @param project
	 *            The project in which to create the run configuration.
	 * @param category
	 *            The category of the run configuration.
	 * @param force
	 *            true to overwrite an existing resource with the same name.
	 */
	public IloAddRunConfigOperation(final String rcName, final IloProject project, final String category,
			final boolean force)
	{
		// Chains to the force constructor first, so _category is the last field set and overrides
		// the "opl" default.
		this(rcName, project, force);
		_category = category;
	}

	/**
	 * Construct an operation that adds a run configuration to a container.
	 * 
	 * @param rcName
	 *            The run configuration name
	 * @param project
	 *            The project in which to create the run configuration.
	 * @param force
	 *            true to overwrite an existing run configuration with the same
	 *            name.
	 */
	public IloAddRunConfigOperation(final String rcName, final IloProject project, final boolean force)
	{
		this(rcName, project);
		_force = force;
	}

	/**
	 * Construct an operation that adds a default run configuration to a
	 * container.
	 * 
	 * @param rcName
	 *            The run configuration name
	 * @param project
	 *            The project in which to create the run configuration.
	 * @param force
	 *            true to overwrite an existing run configuration with the same
	 *            name.
	 * @param defaultRc
	 *            true to create the run configuration as default.
	 */
	public IloAddRunConfigOperation(final String rcName, final IloProject project, final boolean force,
			final boolean defaultRc)
	{
		this(rcName, project, force);
		_defaultRc = defaultRc;
	}

	/**
	 * Construct an operation that adds a run configuration to a container.
	 * 
	 * @param rcName
	 *            The run configuration name
	 * @param project
	 *            The project in which to create the run configuration.
	 */
	public IloAddRunConfigOperation(final String rcName, final IloProject project)
	{
		super(project);
		_rcName = rcName;
	}

	/**
	 * Checks whether the operation can be executed.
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
		// Getting the run configuration list later casts the project to IloRunConfigContainer, so
		// any other project type is rejected here, before that cast can fail.
		if (!(getProject() instanceof IloRunConfigContainer) || _rcName == null)
		{
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, IloMessages.illegalArgument);
		}
		if (!_force)
		{
			return verifyNameCollision();
		}
		// forced, so an existing run configuration may be overwritten
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Checks that the name of the run configuration doesn't already exist in
	 * the container.
	 * 
	 * @return The status of the operation.
	 */
	protected IloProjectModelStatus verifyNameCollision()
	{
		try
		{
			final IloRunConfig[] rcs = ((IloRunConfigContainer) getProject()).getRunConfigs();
			for (int i = 0; i < rcs.length; i++)
			{
				final IloRunConfig rc = rcs[i];
				// Names are compared with equals, so only an exact, case-sensitive match counts as
				// a collision.
				if (_rcName.equals(rc.getElementName()))
				{
					// The status carries the clashing run configuration so that callers can report
					// it.
					return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_NAME_COLLISION, rc);
				}
			}
			return IloProjectModelStatusImpl.VERIFIED_OK;
		}
		catch (final IloProjectModelException e)
		{
			return e.getProjectModelStatus();
		}
	}

	/**
	 * Creates and adds the run configuration to the container.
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
			((IloRunConfigContainer) getProject()).getRunConfigContainer().addRunConfig(_rcName,
					_category, _force);
			// The configuration is looked up again by name because addRunConfig returns nothing
			// here; a null lookup silently skips making it the default.
			if (_defaultRc)
			{
				final IloRunConfig rc = ((IloRunConfigContainer) getProject())
						.getRunConfigContainer().getRunConfig(_rcName);
				if (rc != null)
				{
					rc.setAsDefault();
				}
			}
		}
		finally
		{
			done();
		}
	}

}
