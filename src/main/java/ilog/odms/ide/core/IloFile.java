package ilog.odms.ide.core;

/**
 * An IloFile represents a file in the OPL project model.
 *
 */
public interface IloFile
		extends IloResourceManipulation, IloProjectElement 
{	
	/**
	 * Whether the user may edit the file's contents.
	 */
	public boolean isEditable();
}
