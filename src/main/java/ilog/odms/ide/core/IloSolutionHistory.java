package ilog.odms.ide.core;

import org.eclipse.core.runtime.CoreException;

/** 
 * Defines the API for a Solution history
 */
public interface IloSolutionHistory {
	
	/**
	 * Gets the run configuration
	 * 
	 * @return The run configuration
	 */
	public IloOplRunConfig getRunConfig();
	
	/**
	 * Gets all revisions
	 * 
	 * @return The revisions
	 */
	public IloSolutionRevision[] getRevisions() throws CoreException;
	
	/**
	 * Checks if the history is empty
	 * 
	 * @return <code>true</code> if the history is empty
	 */
	public boolean isEmpty() throws CoreException;
	
	/**
	 * Deletes the given revisions
	 * 
	 * @param revisions The revisions
	 */
	public void delete(IloSolutionRevision[] revisions) throws CoreException;
	
	/**
	 * Deletes the entire history
	 */
	public void delete() throws CoreException;
	
	/**
	 * Returns the revision of solution that is selected by the user
	 *  
	 * @return The selected revision
	 */
	public IloSolutionRevision getSelectedRevision() throws CoreException;
	
	/**
	 * Set a revision to be the selected revision. 
	 * The selected revision is the one that will be used 
	 * to notify Data Explorer and Scenario Analyzer.
	 * 
	 * @param selectedRevision The revision to set as selected revision
	 */
	public void setSelectedRevision(IloSolutionRevision selectedRevision) throws CoreException;
	
	/**
	 * Checks if the specified parameter is at the selected revision position.
	 * 
	 * @param i
	 * @return <code>false</code> if not revision is selected
	 */
	public boolean isSelectedRevision(int i);


}
