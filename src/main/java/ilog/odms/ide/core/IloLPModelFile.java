package ilog.odms.ide.core;

/**
 * A file of type .lp
 */
public interface IloLPModelFile extends IloOplFile {
	/**
	 * The extension is stored without the leading dot.
	 */
	String EXT = "lp";
}
