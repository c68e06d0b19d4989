package ilog.odms.ide.core;

/**
 * The Interface IloRunConfigurationsFactory.
 */
/*
 * Implementation details: This class should extend
 * org.eclipse.core.runtime.IExecutableExtension if it wants to receive the
 * extension element on which it was declared, and which therefore will get the
 * data given in the extension.
 */
public interface IloRunConfigurationsFactory {

	/**
	 * Specify to create runconfigurations appropriate for the given project.
	 * <p>
	 * The concrete type is deduced from the <code>project</code>: OPL project or CPLEX project. There is a
	 * different FileRef Factory for each type of project.
	 * </p>
	 * 
	 * @param project
	 * @return
	 */
	public IloRunConfigs createRunConfigurations(IloRunConfigContainer project);
}
