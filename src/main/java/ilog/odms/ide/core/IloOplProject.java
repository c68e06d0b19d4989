package ilog.odms.ide.core;

/**
 * An OPL Project is a kind of <code>IloProject</code> that contains
 * run configurations and OPL files.
 */
public interface IloOplProject extends IloProject, IloRunConfigContainer,
		IloOplFileContainer, IloOplProjectElement, IloLaunchableContainer {

	/**
	 * Constant defining OPL Element problem marker
	 */
	public static String OPL_PROJECT_PROBLEM_MARKER = "ilog.odms.ide.core.oplprojectproblemmarker";

	/**
	 * Constant defining the name of the OPL Project descriptor
	 */
	public static final String OPL_PROJECT_DESCRIPTOR = ".oplproject";

	/**
	 * Returns whether the solution history of this project is empty or not
	 * 
	 * @return true iff the solution history is empty
	 * @throws IloProjectModelException
	 */
	public boolean isSolutionHistoryEmpty() throws IloProjectModelException;

	/**
	 * Deletes the result history
	 * 
	 * @throws IloProjectModelException
	 */
	public void deleteResultHistory() throws IloProjectModelException;
}
