package ilog.odms.ide.core;

/**
 * A file of type .dat
 */
public interface IloDataFile extends IloOplFile {
	/**
	 * The extension is stored without the leading dot.
	 */
	String EXT = "dat";
}
