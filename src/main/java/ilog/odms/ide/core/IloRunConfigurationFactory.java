package ilog.odms.ide.core;

/**
 * The Interface IloRunConfigurationFactory. Implementation details: This class
 * should extend org.eclipse.core.runtime.IExecutableExtension if it wants to
 * receive the extension element on which it was declared, and which therefore
 * will get the data given in the extension.
 */
public interface IloRunConfigurationFactory {

    /**
     * Specify to create a runconfiguration appropriate for the given
     * <code>parent</code>, with the given <code>name</code>.
     * <p>
     * The concrete type is deduced from the <code>parent</code> project: OPL
     * project, CPLEX project, ... There is a different FileRefFactory for each
     * type of project.
     * </p>
     * 
     * @param parent
     *            the parent
     * @param name
     *            the name
     * @return the run configuration created
     * @throws IloProjectModelException
     */
    public IloRunConfig createRunConfiguration(IloRunConfigs parent, String name) throws IloProjectModelException;

    /**
     * Specify to create a runconfiguration appropriate for the given
     * <code>parent</code>, with the given <code>name</code> and the given
     * category.
     * <p>
     * The concrete type is deduced from the <code>parent</code> project: OPL
     * project, CPLEX project, ... There is a different FileRefFactory for each
     * type of project.
     * </p>
     * 
     * @param parent
     *            the parent
     * @param name
     *            the name
     * @param category
     *            the category
     * @return the run configuration created
     * @throws IloProjectModelException
     *             the ilo project model exception
     */
    public IloRunConfig createRunConfiguration(IloRunConfigs parent, String name, String category) throws IloProjectModelException;
}
