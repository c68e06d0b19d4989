package ilog.odms.ide.core;

/**
 * A file of type .opl
 */
public interface IloCompiledModelFile extends IloOplFile {
	/**
	 * The extension is stored without the leading dot.
	 */
	String EXT = "opl";
}
