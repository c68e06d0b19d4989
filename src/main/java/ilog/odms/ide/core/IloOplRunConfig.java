package ilog.odms.ide.core;

/**
 * This interface is implemented by handles referring to OPL run configuration.
 */

public interface IloOplRunConfig extends IloRunConfig, IloOplProjectElement {

	/**
	 * The defined category of an OPL run configuration:
	 * {@link IloRunConfig#getCategory()}.
	 */
	public final static String CATEGORY_OPL = "opl";

	/**
	 * Determines if this run configuration has a main model file.
	 * 
	 * @return <code>true</code> iff this run configuration has a main model
	 *         file
	 * @throws IloProjectModelException
	 */
	public boolean hasModel() throws IloProjectModelException;

	/**
	 * Returns the model file of this run configuration.
	 * 
	 * @return the model file of this run configuration
	 * @throws IloProjectModelException
	 */
	public IloFileRef getModelFileRef() throws IloProjectModelException;

	/**
	 * Returns the solution history of this <code>IloOplRunConfig</code>.
	 * 
	 * @return the solution history of this run configuration
	 * @throws IloProjectModelException
	 */
	public IloSolutionHistory getSolutionHistory()
			throws IloProjectModelException;

	/**
	 * Deletes the result history
	 * 
	 * @throws IloProjectModelException
	 */
	public void deleteResultHistory() throws IloProjectModelException;

	/**
	 * Returns whether the solution history of this run configuration is empty or not
	 * 
	 * @return true iff the solution history is empty
	 * @throws IloProjectModelException
	 */
	public boolean isSolutionHistoryEmpty() throws IloProjectModelException;

}
