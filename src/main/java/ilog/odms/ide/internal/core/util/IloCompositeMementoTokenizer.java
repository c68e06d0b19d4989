/*
 * Tokenizes mementos with whatever delimiters are registered, after first instantiating every
 * tokenizer class contributed to the ilog.odms.ide.core mementoTokenizer extension point. Loading
 * happens once, in the static initializer. Any delimiters the contributed classes register while
 * initializing are therefore in the shared table before an instance of this class is built. A
 * contribution that fails is logged, and the others still load.
 */
package ilog.odms.ide.internal.core.util;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.util.IloMementoTokenizer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

public class IloCompositeMementoTokenizer extends IloAbstractMementoTokenizer {

	private static final String EXTENSION_TAG_MEMENTO_TOKENIZER = "mementoTokenizer"; //$NON-NLS-1$
	private static final String EXTENSION_ATT_CLASS = "class"; //$NON-NLS-1$

	static {
		loadTokenizers();
	}

	public IloCompositeMementoTokenizer(final String memento) {
		super(memento);
	}

	protected IloCompositeMementoTokenizer(
			final IloCompositeMementoTokenizer aMementoTokenizer) {
		super(aMementoTokenizer);
		// Nothing to do.
	}

	private static void loadTokenizers() {
		// Creating each instance is what loads and initializes its contributed class.
		final List<IloMementoTokenizer> tokenizers = new ArrayList<IloMementoTokenizer>();
		// Get the extension points
		final IExtension[] extensions = Platform.getExtensionRegistry()
				.getExtensionPoint(
						"ilog.odms.ide.core", //$NON-NLS-1$
						EXTENSION_TAG_MEMENTO_TOKENIZER).getExtensions();
		IExtension ext;
		IConfigurationElement[] configElements;

		for (int i = 0; i < extensions.length; i++) {
			ext = extensions[i];
			configElements = ext.getConfigurationElements();
			for (int j = 0; j < configElements.length; j++) {
				final IConfigurationElement config = configElements[j];

				// Only elements named mementoTokenizer count, and their class attribute names the
				// tokenizer to instantiate.
				if (EXTENSION_TAG_MEMENTO_TOKENIZER.equals(config.getName())) {
					try {
						final IloMementoTokenizer mementoTokenizer = (IloMementoTokenizer) config
								.createExecutableExtension(EXTENSION_ATT_CLASS);
						tokenizers.add(mementoTokenizer);
					} catch (CoreException e) {
						// The message names the failing class and its contributing plugin; the
						// loop then moves on to the next element.
						final String error = "Failed to instantiate Memento Tokenizer: " //$NON-NLS-1$
								+ config.getAttribute(EXTENSION_ATT_CLASS)
								+ " in plugin: " //$NON-NLS-1$
								+ config.getDeclaringExtension()
										.getContributor().getName();
						IloOplCorePlugin.getPlugin().getLogStatusHandler()
								.handleError(error, e);
					}
				}
			}
		}
	}

	public IloMementoTokenizer clone() {
		// Copies the memento and cursor, so the clone advances independently.
		return new IloCompositeMementoTokenizer(this);
	}

	public static void escapeMementoName(final StringBuffer buffer,
			String mementoName) {
		// Escapes against the whole shared delimiter set, which includes contributed delimiters
		// once this class is loaded.
		doEscapeMementoName(buffer, mementoName);
	}

}
