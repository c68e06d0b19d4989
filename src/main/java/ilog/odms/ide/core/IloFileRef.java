package ilog.odms.ide.core;

/**
 * A reference to a file
 */
public interface IloFileRef extends IloProjectElement, IloProjectDescriptorContributor {
	/**
	 * The type of the source 
	 */
	public int getSourceType();
	
	/**
	 * The file referenced
	 */
	public IloFile getSource() throws IloProjectModelException;
	
	/**
	 * The position of this reference among those of its run configuration.
	 */
	public int getOrderIndex() throws IloProjectModelException;

}
