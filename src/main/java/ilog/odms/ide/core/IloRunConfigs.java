package ilog.odms.ide.core;

/**
 * The Interface IloRunConfigs.
 * <p>
 * A container for <code>IloRunConfig</code>.
 * </p>
 * 
 */
public interface IloRunConfigs extends IloProjectElement, IloOpenable,
        IloParent, IloProjectDescriptorContributor {

    /**
     * Category used when none is given; the run configurations factory falls back to "opl" when
     * category is null.
     */
    String getDefaultRunConfigCategory();

    /**
     * Create an instance of a IloRunConfig without adding it to its parent.
     * <p>
     * This instance is not registered in its parent run-configurations and this
     * <b>will not</b> be persistent along the current session.
     * </p> It is important to note that the parent run configurations is needed to be able to register the reference in this container.
     * 
     * @param refName
     *            the name for the new reference.
     * @return An <code>IloRunConfig</code> handle only.
     * @throws IloProjectModelException 
     */
    public IloRunConfig createRunConfiguration(String refName)
            throws IloProjectModelException;

    /**
     * Create an instance of a IloRunConfig without adding it to its parent.
     * <p>
     * This instance is not registered in its parent run-configurations and this
     * <b>will not</b> be persistent along the current session.
     * </p> It is important to note that the parent run configurations is needed to be able to register the reference in this container.
     * 
     * @param refName
     *            the ref name
     * @param category
     *            the category
     * @return the run configuration created
     * @throws IloProjectModelException 
     */
    public IloRunConfig createRunConfiguration(String refName, String category) throws IloProjectModelException;

    /**
     * Get the IloRunConfig with name <code>refName</code>.
     * 
     * @param refName
     *            the ref name
     * @return The IloRunConfig with name <code>refName</code>.
     * @throws IloProjectModelException
     */
    public IloRunConfig getRunConfig(String refName) throws IloProjectModelException;

    /**
     * Gets the run configuration by category.
     * 
     * @param category
     *            the category
     * @return the run configuration by category
     * @throws IloProjectModelException
     */
    public IloRunConfig[] getRunConfigByCategory(String category) throws IloProjectModelException;

    /**
     * Add the IloRunConfig <code>child</code>. If <code>refName</code> is not
     * set, should call <code>child.getElementName()</code>.
     * 
     * @param refName
     *            the ref name
     * @throws IloProjectModelException
     */
    public void addRunConfig(String refName) throws IloProjectModelException;

    /**
     * Adds the run config.
     * 
     * @param refName
     *            the ref name
     * @param isDefault
     *            If <code>true</code> the newly added IloRunconfig becomes the
     *            default run config. Else the previously default IloRunconfig
     *            keeps that status.
     * @throws IloProjectModelException
     */
    public void addRunConfig(String refName, boolean isDefault) throws IloProjectModelException;

    /**
     * Adds the run config.
     * 
     * @param refName
     *            the ref name
     * @param category
     *            the ref category
     * @param isDefault
     *            If <code>true</code> the newly added IloRunconfig becomes the
     *            default run config. Else the previously default IloRunconfig
     *            keeps that status.
     * @throws IloProjectModelException
     *             the ilo project model exception
     */
    public void addRunConfig(String refName, String category, boolean isDefault) throws IloProjectModelException;

    /**
     * Removes the run config.
     * 
     * @param refNames
     *            the ref name
     * @throws IloProjectModelException
     */
    public void removeRunConfig(String[] refNames) throws IloProjectModelException;
}
