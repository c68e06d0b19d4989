package ilog.odms.ide.core;

/**
 * Factory creating OPL files.
 */
public interface IloFileFactory  {
	/**
	 * Creates an Opl file.
	 */
	public IloFile createFile(IloProjectElement parent, String name);
}
