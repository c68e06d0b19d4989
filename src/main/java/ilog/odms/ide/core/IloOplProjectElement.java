package ilog.odms.ide.core;

/**
 * A <code>IloOplProjectElement</code> is a abstract representation of every
 * OPL element of the project model. It defines the OPL element types.
 */

public interface IloOplProjectElement extends IloProjectElement {

	/**
	 * Type codes here and in IloProjectElement share one int space and must stay distinct.
	 */
	public static final int OPL_PROJECT = 2;

	public static final int MODEL_FILE = 4;

	public static final int COMPILED_MODEL_FILE = 5;

	public static final int SETTINGS_FILE = 6;

	public static final int DATA_FILE = 7;

	public static final int LP_MODEL_FILE = 11;

	public static final int CPO_MODEL_FILE = 15;

}
