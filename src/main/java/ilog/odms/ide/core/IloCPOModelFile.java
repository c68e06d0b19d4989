package ilog.odms.ide.core;

/**
 * A file of type .cpo
 */
public interface IloCPOModelFile extends IloOplFile {
	/**
	 * The extension is stored without the leading dot.
	 */
	String EXT = "cpo";
}
