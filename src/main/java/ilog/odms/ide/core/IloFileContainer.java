package ilog.odms.ide.core;

/**
 * An IloFileContainer represents a container of files in the OPL project model.
 *
 */
public interface IloFileContainer extends IloParent {
	
	/**
	 * Returns the IloFile if any that has the provided name
	 */
	public IloFile getFile(String name);
	
	/**
	 * Returns the IloFolder if any that has the provided name
	 */
	public IloFolder getFolder(String name);
	
	/**
	 * Find an element given its path
	 */
	public IloProjectElement findElement(String filePath) throws IloProjectModelException;
	
	/**
	 * Returns all non OPL resources in this container. 
	 */
	public Object[] getOtherResources() throws IloProjectModelException;

}
