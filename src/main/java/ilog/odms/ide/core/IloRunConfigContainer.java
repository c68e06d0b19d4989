package ilog.odms.ide.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Interface IloRunConfigContainer.
 * <p>
 * A Container or run-configurations. It is either a Project or a Root-container
 */
public interface IloRunConfigContainer {

    /**
     * Get the containers of Run Configuration attached to this container.
     * 
     * @return IloRunConfigs
     * 
     * @exception IloProjectModelException
     */
    public IloRunConfigs getRunConfigContainer() throws IloProjectModelException;

    /**
     * Get the array of Run Configurations attached to this container.
     * 
     * @exception IloProjectModelException
     */
    public IloRunConfig[] getRunConfigs() throws IloProjectModelException;

    /**
     * Gets the run config.
     * 
     * @param name
     *            the name
     * @return the run config
     * @throws IloProjectModelException
     *             the ilo project model exception
     */
    public IloRunConfig getRunConfig(String name)
            throws IloProjectModelException;

    /**
     * Get the array of all <code>IloFileRef</code> that refer to the given
     * element <code>elt</code> in the given container.
     * 
     * @param elt
     *            The input element
     * 
     * @return The array of all <code>IloFileRef</code> that refer to the given
     *         element <code>elt</code>.
     * @exception IloProjectModelException
     */
    public IloFileRef[] getFileRefsByElement(IloProjectElement elt)
            throws IloProjectModelException;

    /**
     * Add an empty Run Configuration (thus automatically become the default
     * run-configuration).
     * 
     * @param pm
     *            the pm
     * @return the run configuration created
     * @exception IloProjectModelException
     */
    public IloRunConfig addRunConfig(IProgressMonitor pm)
            throws IloProjectModelException;

    /**
     * Adds a new (auto) run-configuration to this region, with the supplied
     * <code>refName</code>. The newly added run-configuration<br>
     * will <b>not</b> be set as the default run-configuration. If no
     * default run-configuration is set in this project when this method is
     * called, the newly created run-configuration will be set as the default
     * one.
     * 
     * @param refName
     *            the ref name
     * @param pm
     *            the pm
     * 
     * @return the run configuration created
     * 
     * @exception IloProjectModelException
     */
    public IloRunConfig addRunConfig(String refName, IProgressMonitor pm)
            throws IloProjectModelException;

    /**
     * Adds a new (auto or selected) run configuration to this region when
     * needed.
     * 
     * @param refName
     *            the ref name
     * @param asDefault
     *            if <code>true</code> the newly added run-configuration will be
     *            set as the default run-configuration or if this project's
     *            default is not set yet, the first run-configuration will
     *            automatically be set as the default.<br>
     *            Set it to <code>false</code> as soon as a default runconfig is
     *            registered for this project to keep it intact.
     * @param pm
     *            the pm
     * 
     * @return the run configuration created
     * 
     * @exception IloProjectModelException
     */
    public IloRunConfig addRunConfig(String refName, boolean asDefault,
            IProgressMonitor pm) throws IloProjectModelException;

    /**
     * Adds the run config.
     * 
     * @param refName
     *            The name of the new RunConfig
     * @param category
     *            The category of the new RunConfig
     * @param asDefault
     *            if <code>true</code> the newly added run-configuration will be
     *            set as the default run-configuration or if this project's
     *            default is not set yet, the first run-configuration will
     *            automatically be set as the default.<br>
     *            Set it to <code>false</code> as soon as a default runconfig is
     *            registered for this project to keep it intact.
     * @param pm
     *            the pm
     * 
     * @return the run configuration created
     * 
     * @exception IloProjectModelException
     */
    public IloRunConfig addRunConfig(String refName, String category,
            boolean asDefault, IProgressMonitor pm)
            throws IloProjectModelException;

    /**
     * Remove a run-configuration from this region.
     * <p>
     * Associated filerefs are also removed.
     * 
     * @param refNames
     *            the ref names
     * @param pm
     *            the pm
     * 
     * @exception IloProjectModelException
     */
    public void removeRunConfig(String[] refNames, IProgressMonitor pm)
            throws IloProjectModelException;

    /**
     * Rename the run-configuration with the old-name to the new one.
     * 
     * @param oldName
     *            the old name
     * @param newName
     *            the new name
     * @param pm
     *            the pm
     * 
     * @exception IloProjectModelException
     *                thrown then the oldName is unknown or newName is equals to
     *                another existing run-configuration name in this region or
     *                if the run-configuration is read-only.
     */
    public void renameRunConfig(String oldName, String newName,
            IProgressMonitor pm) throws IloProjectModelException;

    /**
     * Get the list of run-configurations containing the input element.
     * 
     * @param elt
     *            Either a simple fileRef with an element, or a folder that
     *            contain at least a fileRef containing this element.
     * @return the run configuration by element
     * @exception IloProjectModelException
     */
    public IloRunConfig[] getRunConfigByElement(IloProjectElement elt)
            throws IloProjectModelException;

    /**
     * Gets the run config by resource.
     * 
     * @param f
     *            the f
     * @return the run config by resource
     * @throws IloProjectModelException
     *             the ilo project model exception
     */
    public IloRunConfig[] getRunConfigByResource(IResource f)
            throws IloProjectModelException;

    /**
     * Retrieve the Default Run Configuration, if defined, <code>null</code>
     * otherwise.
     * <p>
     * Look in this folder and in its underlying folders for a intIloRunConfig
     * with the correct isDefault flag.
     * 
     * @return the default run configuration, <code>null</code> if there is no
     *         default run-configuration.
     */

    public IloRunConfig getDefaultRunConfig() throws IloProjectModelException;

    /* tools */
    /**
     * Adds the file refs.
     * 
     * @param files
     *            the files
     * @param runCfg
     *            the run cfg
     * @param pm
     *            the pm
     * 
     * @exception IloProjectModelException
     */
    public void addFileRefs(IloFile[] files, IloRunConfig runCfg,
            IProgressMonitor pm) throws IloProjectModelException;

    /**
     * Removes the file ref.
     * 
     * @param fileRef
     *            the file ref
     * @param pm
     *            the pm
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public void removeFileRef(IloFileRef[] fileRef, IProgressMonitor pm)
            throws IloProjectModelException;
}
