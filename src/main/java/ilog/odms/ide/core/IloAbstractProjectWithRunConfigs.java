/*
 * Adds run configuration management to the base project by forwarding the run configuration
 * methods to the container held in the project's element info. Each method casts getElementInfo()
 * to IloProjectWithRunConfigsElementInfo, so a concrete subclass must supply element info of that
 * type or these calls throw ClassCastException. Removal is routed by element type: run
 * configurations and file references go to the container, and everything else goes to the base
 * class, which handles folders.
 */
package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloProjectWithRunConfigsElementInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The base of the projects holding run configurations
 */

public abstract class IloAbstractProjectWithRunConfigs extends IloAbstractProject
		implements IloRunConfigContainer {

	/**
	 * Constructor for IloAbstractProjectWithRunConfigs
	 */
	public IloAbstractProjectWithRunConfigs() {
		// No-argument form for the nature mechanism; the project is bound later through
		// setProject.
		super();
	}

	/**
	 * Constructor for IloAbstractProjectWithRunConfigs
	 */
	protected IloAbstractProjectWithRunConfigs(IloProjectModel parent, IProject project) {
		// Narrows the parent to a project model, while the base constructor accepts any project
		// element.
		super(parent, project);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#addFileRefs(IloFile[], IloRunConfig,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void addFileRefs(IloFile[] files, IloRunConfig runConfig, IProgressMonitor progressMonitor)
			throws IloProjectModelException {
		((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().addFileRefs(files, runConfig,
				progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#addRunConfig(org.eclipse.core.runtime.
	 * IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(IProgressMonitor progressMonitor) throws IloProjectModelException {
		// Each addRunConfig overload forwards its arguments unchanged to the container overload
		// with the same parameters.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer()
				.addRunConfig(progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#addRunConfig(java.lang.String,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(String name, IProgressMonitor progressMonitor) throws IloProjectModelException {
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().addRunConfig(name,
				progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#addRunConfig(java.lang.String, boolean,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(String name, boolean force, IProgressMonitor progressMonitor)
			throws IloProjectModelException {
		// force is passed through as is; its effect is decided by the container.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().addRunConfig(name,
				force, progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#addRunConfig(java.lang.String, java.lang.String,
	 * boolean, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IloRunConfig addRunConfig(String name, String category, boolean force, IProgressMonitor progressMonitor)
			throws IloProjectModelException {
		// category is forwarded unchanged; the container decides whether it is accepted.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().addRunConfig(name,
				category, force, progressMonitor);
	}

	/**
	 * @param runConfigName
	 * @return if in this container,runConfig exists have this name
	 */
	public boolean containsRunConfig(String runConfigName) throws IloProjectModelException {
		// True exactly when getRunConfig finds a configuration with this name, so matching rules
		// such as case sensitivity are those of the container.
		if (getRunConfig(runConfigName) != null)
			return true;
		else
			return false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getDefaultRunConfig()
	 */
	@Override
	public IloRunConfig getDefaultRunConfig() throws IloProjectModelException {
		// Returns whatever the container reports as the default run configuration.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getDefaultRunConfig();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getFileRefsByElement(IloProjectElement)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IloFileRef[] getFileRefsByElement(final IloProjectElement source) throws IloProjectModelException {
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getFileRefsByElement(
				source);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getRunConfig(java.lang.String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IloRunConfig getRunConfig(String name) throws IloProjectModelException {
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getRunConfig(name);
	}

	/**
	 * get run configs using the element as a source
	 */
	@Override
	public IloRunConfig[] getRunConfigByElement(final IloProjectElement element) throws IloProjectModelException {
		// Looks up the run configurations that use the element as a source, through the container.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getRunConfigByElement(
				element);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getRunConfigByResource(IResource)
	 */
	@Override
	public IloRunConfig[] getRunConfigByResource(final IResource resource) throws IloProjectModelException {
		// Same lookup as getRunConfigByElement, keyed by workspace resource instead of project
		// element.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getRunConfigByResource(
				resource);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getRunConfigContainer()
	 */
	@Override
	public IloRunConfigs getRunConfigContainer() throws IloProjectModelException {
		// Returns the result of the container's own getRunConfigContainer, not the container
		// object taken from the element info.
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getRunConfigContainer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#getRunConfigs()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public IloRunConfig[] getRunConfigs() throws IloProjectModelException {
		return ((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().getRunConfigs();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#removeFileRef(IloFileRef[],
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void removeFileRef(IloFileRef[] files, IProgressMonitor progressMonitor) throws IloProjectModelException {
		((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().removeFileRef(files,
				progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#removeRunConfig(java.lang.String[],
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void removeRunConfig(String[] names, IProgressMonitor progressMonitor) throws IloProjectModelException {
		((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().removeRunConfig(names,
				progressMonitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloRunConfigContainer#renameRunConfig(java.lang.String, java.lang.String,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void renameRunConfig(String runConfigOldName, String runConfigNewName, IProgressMonitor progressMonitor)
			throws IloProjectModelException {
		((IloProjectWithRunConfigsElementInfo) getElementInfo()).getRunConfigContainer().renameRunConfig(
				runConfigOldName, runConfigNewName, progressMonitor);
	}
	
	
	/**
	 * A RUN_CONFIG element is removed by its name, and a FILE_REF element is cast to IloFileRef,
	 * which relies on elements of that type implementing it. A null element is ignored.
	 */
	@Override
	public void remove(IloProjectElement element, IProgressMonitor monitor) throws IloProjectModelException
	{
		try {
			if (element != null) {
				switch(element.getElementType()) {
				
				case IloProjectElement.RUN_CONFIG: {			
					// Wrapped in a one-element array because the container removes configurations
					// by a batch of names.
					removeRunConfig(new String[] {element.getElementName()}, monitor);
					break;
				}
				case IloProjectElement.FILE_REF: {
					removeFileRef(new IloFileRef[] {(IloFileRef)element }, monitor);
					break;
				}
				default:
					// Folders are deleted by the base class; any other type is ignored there.
					super.remove(element, monitor);
				}
			}
		} catch (IloProjectModelException e) {
			throw e;
		}
		

	}
}
