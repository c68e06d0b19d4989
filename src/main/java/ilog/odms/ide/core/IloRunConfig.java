package ilog.odms.ide.core;

/**
 * The Interface IloRunConfig.
 * <p>
 * Represents a run configuration.
 * 
 */
public interface IloRunConfig extends IloProjectElement, IloParent,
        IloResourceManipulation, IloProjectDescriptorContributor {

    /* element types of all source files */
    static final int[] ALL_SOURCE_TYPES = new int[] {
            IloOplProjectElement.MODEL_FILE, IloOplProjectElement.DATA_FILE,
            IloOplProjectElement.SETTINGS_FILE, IloOplProjectElement.COMPILED_MODEL_FILE,
            IloOplProjectElement.LP_MODEL_FILE };

    /**
     * Set this run-configuration as the default run-configuration in its
     * project. There can be only one default run-configuration per project.
     * 
     * @exception IloProjectModelException
     *                if this runconfig is read-only.
     */
    public void setAsDefault() throws IloProjectModelException;

    /**
     * Is this run-configuration the default one ?
     * 
     * @return <code>true</code> if this run-configuration is the default run
     *         configuration for its project.
     * 
     * @exception IloProjectModelException
     *                Thrown if the runconfig is read-only.
     */
    public boolean isDefault() throws IloProjectModelException;

    /**
     * Gets the file ref.
     * 
     * @param name
     *            the name
     * 
     * @return the file ref
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public IloFileRef getRefByName(String name)
            throws IloProjectModelException;

    /**
     * Get the data files associated with this run-configuration.
     * 
     * @return the file refs array
     * 
     * @exception IloProjectModelException
     *                Thrown if the runconfig is read-only or of the file-refs
     *                cannot be found.
     */
    public IloFileRef[] getDataFileRefs() throws IloProjectModelException;

    /**
     * Get the settings files associated with this run-configuration.
     * 
     * @return the file refs array
     * 
     * @exception IloProjectModelException
     *                Thrown if the runconfig is read-only or of the file-refs
     *                cannot be found.
     */
    public IloFileRef[] getSettingsFileRefs() throws IloProjectModelException;

    /**
     * Adds the ref.
     * 
     * @param names
     *            the names
     * 
     * @exception IloProjectModelException
     *                Thrown if the runconfig is read-only or of one of the
     *                refered by the refNames cannot be found.
     */
    public void addRef(String[] names) throws IloProjectModelException;

    /**
     * Removes the ref.
     * 
     * @param name
     *            the name
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public void removeRef(String name) throws IloProjectModelException;

    /**
     * Removes the all refs.
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public void removeAllRefs() throws IloProjectModelException;

    /**
     * Checks if is valid.
     * 
     * @return true, if is valid
     */
    public boolean isValid();

    /**
     * Checks if is contains.
     * 
     * @param elt
     *            the elt
     * 
     * @return true, if is contains
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public boolean contains(IloProjectElement elt)
            throws IloProjectModelException;

    /**
     * Gets the file refs by element.
     * 
     * @param elt
     *            The input element
     * @return The array of all <code>IloFileRef</code> that refer to the given
     *         element <code>elt</code>.
     * @throws IloProjectModelException
     *             if an exception occurs during this operation.
     */
    public IloFileRef[] getFileRefsByElement(IloProjectElement elt)
            throws IloProjectModelException;

    /**
     * Sets the file refs.
     * 
     * @param fileRefs
     *            the file refs
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public void setFileRefs(IloFileRef[] fileRefs)
            throws IloProjectModelException;

    /**
     * Checks if is check as refs.
     * 
     * @param elts
     *            the elts
     * 
     * @return the ilo project model status
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    /*
     * Returns if this run configuration can add dropped elements
     */
    public IloProjectModelStatus checkAsRefs(IloProjectElement[] elts)
            throws IloProjectModelException;

    /**
     * Checks if this run configuration is an ODM one.
     * 
     * @return <code>true</code> if this run configuration is an ODM one.
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    public boolean isOdm() throws IloProjectModelException;

    /**
     * Returns the category of the runconfiguration
     * 
     * @return the runconfiguration's category
     */
    public String getCategory();
}
