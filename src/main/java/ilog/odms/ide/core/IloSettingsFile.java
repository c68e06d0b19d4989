package ilog.odms.ide.core;

/**
 * The Interface IloSettingsFile.
 * 
 * @see IloOplFile
 */
public interface IloSettingsFile extends IloOplFile {
	/**
	 * File extension without the leading dot.
	 */
	public final static String EXT = "ops";
}
