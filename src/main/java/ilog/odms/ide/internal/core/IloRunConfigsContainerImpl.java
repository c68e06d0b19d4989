/*
 * Implements the run-configuration container by delegating to one run-configurations element, made
 * through the factory singleton at construction. Each mutation (adding or removing file references
 * or configurations, renaming) builds an operation object and runs it with the caller's progress
 * monitor. Queries read the current children of that element. The addRunConfig overloads fill in
 * defaults one step at a time and end in the four-argument form, which runs the add operation and
 * then looks the new configuration up by name. Exceptions from the operations propagate unchanged.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.IloRunConfigs;
import ilog.odms.ide.core.IloRunConfigurationsFactoryImpl;
import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.operations.IloAddFileRefOperation;
import ilog.odms.ide.internal.core.operations.IloAddRunConfigOperation;
import ilog.odms.ide.internal.core.operations.IloRemoveFileRefOperation;
import ilog.odms.ide.internal.core.operations.IloRemoveRunConfigOperation;
import ilog.odms.ide.internal.core.operations.IloRenameRunConfigOperation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class IloRunConfigsContainerImpl implements IloRunConfigContainer {
	
	/**
	 * Holds the configurations as its children. It is assigned only in the constructor, and every
	 * query and mutation here goes through it.
	 */
	private IloRunConfigs _runConfigs;

	public IloRunConfigsContainerImpl(IloRunConfigContainer project) {
		_runConfigs=IloRunConfigurationsFactoryImpl.
			getInstance().
			createRunConfigurations(project);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#addFileRefs(ilog.odms.ide.core.IloFile[], ilog.odms.ide.core.IloRunConfig, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void addFileRefs(IloFile[] files, IloRunConfig runConfig, IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		try {
			// References to all given files are added to the single target configuration in one
			// operation.
			IloAddFileRefOperation op = new IloAddFileRefOperation(files, runConfig);
			op.runOperation(progressMonitor);
		}
		catch (IloProjectModelException e) {
			throw e;
		}
	}


	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#addRunConfig(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		try {
			// The name is generated to be unique within this container, and force is passed as
			// false.
			String uniqueName=IloProjectElementUtil.getUniqueRunConfigName(this);
			return addRunConfig(uniqueName, false, progressMonitor);
		}
		catch (IloProjectModelException e) {
			throw e;
		}
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#addRunConfig(java.lang.String, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(String name, 
		IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		return addRunConfig(name, false, progressMonitor);
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#addRunConfig(java.lang.String, boolean, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(String name, 
		boolean force,
		IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		// When no category is given, the run-configurations element's default category is used.
		return addRunConfig(name, _runConfigs.getDefaultRunConfigCategory(), force, progressMonitor);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#addRunConfig(java.lang.String, java.lang.String, boolean, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(
		String name,
		String category,
		boolean force,
		IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		try {
			IloAddRunConfigOperation op = new IloAddRunConfigOperation(name, 
				_runConfigs.getProjectElement(),
				category,
				force);
			op.runOperation(progressMonitor);
			// The result is looked up by name after the operation runs. If no configuration of
			// that name exists then, null is returned.
			return getRunConfig(name);
		}
		catch (IloProjectModelException e) {
			throw e;
		}
	}
		
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getDefaultRunConfig()
	 */
	@Override
	public IloRunConfig getDefaultRunConfig()
		throws IloProjectModelException
	{
		// Returns the first configuration, in child order, whose isDefault is true. Null entries
		// are skipped, and the result is null when none is the default.
		IloRunConfig[] rcs=getRunConfigs();
		for (int i=0; i<rcs.length; i++) {
			IloRunConfig rc=rcs[i];
			if (rc != null) {
				if (rc.isDefault()) {
					return rc;
				}
			}
		}
		return null;
	}
		
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getFileRefsByElement(ilog.odms.ide.core.IloProjectElement)
	 */
	@Override
	public IloFileRef[] getFileRefsByElement(IloProjectElement source)
		throws IloProjectModelException
	{
		// A null source is rejected before any configuration is searched.
		if (source == null)
			throw new IllegalArgumentException(IloMessages.element_nullName);
		
		List refs=new ArrayList();
		IloRunConfig[] rcs=getRunConfigs();
		for (int i=0; i<rcs.length; i++) {
			IloRunConfig rc=rcs[i];
			IloFileRef[] refsOfInterest=rc.getFileRefsByElement(source);
			for (int j=0; j<refsOfInterest.length; j++) {
				IloFileRef fileRef=refsOfInterest[j];
				// A reference found through several configurations is kept once, compared by
				// equals, in first-seen order.
				if (!refs.contains(fileRef))
					refs.add(fileRef);
			}
		}
		return (IloFileRef[]) refs.toArray(new IloFileRef[0]);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getRunConfig(java.lang.String)
	 */
	@Override
	public IloRunConfig getRunConfig(String name)
		throws IloProjectModelException
	{
		return _runConfigs.getRunConfig(name);
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getRunConfigByElement(ilog.odms.ide.core.IloProjectElement)
	 */
	@Override
	public IloRunConfig[] getRunConfigByElement(IloProjectElement element)
		throws IloProjectModelException
	{
		List rcsByFile=new ArrayList();

		IloRunConfig[] rcs=getRunConfigs();
		// A null element gives an empty array rather than an exception.
		if (element != null) {
			for (int i=0; i<rcs.length; i++) {
				IloRunConfig rc=rcs[i];
				if (rc.contains(element)) {
					rcsByFile.add(rc);
				}
			}
		}
		return (IloRunConfig[]) rcsByFile.toArray(new IloRunConfig[0]);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getRunConfigByResource(org.eclipse.core.resources.IResource)
	 */
	@Override
	public IloRunConfig[] getRunConfigByResource(IResource resource)
			throws IloProjectModelException {
		IloRunConfig[] rcs = new IloRunConfig[0];
		if (resource != null) {
			// A null resource gives an empty array. Otherwise the resource's project-element
			// adapter is searched for, and a null adapter also ends in an empty array.
			rcs=getRunConfigByElement(resource.getAdapter(IloProjectElement.class));
		}
		return rcs;
	}
	
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getRunConfigContainer()
	 */
	@Override
	public IloRunConfigs getRunConfigContainer() throws IloProjectModelException {
		return _runConfigs;
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#getRunConfigs()
	 */
	@Override
	public IloRunConfig[] getRunConfigs()
		throws IloProjectModelException
	{
		Object[] children=_runConfigs.getChildren();
		IloRunConfig[] rcs=new IloRunConfig[children.length];
		// Copies the children into a new typed array owned by the caller. The copy throws
		// ArrayStoreException if any child is not an IloRunConfig.
		System.arraycopy(children, 0, rcs, 0, rcs.length);
		return rcs;
	}
		
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#removeFileRef(ilog.odms.ide.core.IloFileRef[], org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void removeFileRef(IloFileRef[] files,
		IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		try {
			IloRemoveFileRefOperation op = new IloRemoveFileRefOperation(files);
			op.runOperation(progressMonitor);
		}
		catch (IloProjectModelException e) {
			throw e;
		}
	}
	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#removeRunConfig(java.lang.String[], org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void removeRunConfig(String[] names, 
		IProgressMonitor progressMonitor)
		throws IloProjectModelException
	{
		try {
			// The names are resolved by the operation against the project element of the
			// run-configurations element.
			IloRemoveRunConfigOperation op = new IloRemoveRunConfigOperation(_runConfigs.getProjectElement(), names);
			op.runOperation(progressMonitor);
		}
		catch (IloProjectModelException e) {
			throw e;
		}
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigContainer#renameRunConfig(java.lang.String, java.lang.String, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void renameRunConfig(String runConfigOldName,
		String runConfigNewName, 
		IProgressMonitor progressMonitor)
		throws IloProjectModelException 
	{
			try {
				// The old name is resolved first. If no configuration has that name, the rename
				// operation receives null.
				IloRunConfig rc=getRunConfig(runConfigOldName);
				IloRenameRunConfigOperation op = 
					new IloRenameRunConfigOperation(rc, runConfigNewName);
				op.runOperation(progressMonitor);
			}
			catch (IloProjectModelException e) {
				throw e;
			}
	}

}
