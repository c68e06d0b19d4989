/*
 * Registers six OPL memento delimiters in the shared tokenizer table when the class loads, and
 * otherwise tokenizes with the inherited logic.
 */
package ilog.odms.ide.internal.core.util;

import ilog.odms.ide.core.util.IloMementoTokenizer;

public class IloOplMementoTokenizer extends IloAbstractMementoTokenizer {

	public static final char OEM_OPL_PROJECT = '=';
	public static final char OEM_FOLDER = '/';
	public static final char OEM_FILE = 'f';
	public static final char OEM_RUN_CONFIGS = 'R';
	public static final char OEM_RUN_CONFIG = 'r';
	public static final char OEM_FILE_REF = '@';

	static {
		// Three of these delimiters are letters, so escapeMementoName turns a name such as ref
		// into \re\f.
		addDelimiter(OEM_OPL_PROJECT);
		addDelimiter(OEM_FOLDER);
		addDelimiter(OEM_FILE);
		addDelimiter(OEM_RUN_CONFIGS);
		addDelimiter(OEM_RUN_CONFIG);
		addDelimiter(OEM_FILE_REF);
	}

	/**
	 * A public no-argument constructor with an empty memento, as needed when the class is created
	 * as an executable extension.
	 */
	public IloOplMementoTokenizer() {
		super();
	}

	IloOplMementoTokenizer(final String memento) {
		super(memento);
	}

	IloOplMementoTokenizer(final IloOplMementoTokenizer aMementoTokenizer) {
		super(aMementoTokenizer);
	}

	@Override
	public IloMementoTokenizer clone() {
		return new IloOplMementoTokenizer(this);
	}

	public static void escapeMementoName(final StringBuffer buffer,
			String mementoName) {
		doEscapeMementoName(buffer, mementoName);
	}

}
