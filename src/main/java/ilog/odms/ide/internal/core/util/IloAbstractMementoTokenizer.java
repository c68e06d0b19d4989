/*
 * Splits a memento string into tokens. Each unescaped delimiter character is a one-character
 * token, the text between delimiters is another, and a backslash makes the next character literal.
 * Delimiters live in one static map shared by every subclass and are registered through
 * addDelimiter, usually from subclass static initializers. doEscapeMementoName writes names that
 * nextToken reads back whole. Each instance keeps its own character array and cursor.
 */
package ilog.odms.ide.internal.core.util;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.util.IloMementoTokenizer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

public abstract class IloAbstractMementoTokenizer implements
		IloMementoTokenizer {

	/**
	 * Because all subclasses share this map, a character can belong to only one tokenizer class; a
	 * second registration logs a status and throws.
	 */
	private static final Map<Character, String> _delimiters;

	static {
		_delimiters = new HashMap<Character, String>();
	}

	private final char[] memento;
	private final int length;
	private int index = 0;

	public IloAbstractMementoTokenizer() {
		this("");
	}

	public IloAbstractMementoTokenizer(String memento) {
		this.memento = memento.toCharArray();
		this.length = this.memento.length;
	}

	protected IloAbstractMementoTokenizer(
			final IloAbstractMementoTokenizer aMementoTokenizer) {
		this.memento = new char[aMementoTokenizer.memento.length];
		System.arraycopy(aMementoTokenizer.memento, 0, this.memento, 0,
				aMementoTokenizer.memento.length);
		this.length = memento.length;
		// Copying the cursor lets a clone continue from the same position without moving the
		// original.
		this.index = aMementoTokenizer.index;
	}

	public static void addDelimiter(final char delimiter) {
		if (!_delimiters.containsKey(delimiter))
			_delimiters.put(delimiter, Character.toString(delimiter));
		else {
			final IStatus error = new IloProjectModelStatusImpl(
					IloProjectModelStatusConstants.MEMENTO_TOKENIZER_DELIMITER_CONFLICT,
					Character.toString(delimiter));
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(
					error);
			throw new IllegalStateException(error.getMessage());
		}
	}

	private static boolean isDelimiter(final char c) {
		return _delimiters.containsKey(c);
	}

	public Character[] getDelimiters() {
		return _delimiters.keySet().toArray(new Character[0]);
	}

	public boolean hasMoreTokens() {
		if (index < length)
			return true;
		else
			return false;
	}

	/**
	 * Precondition: hasMoreTokens is true and every backslash has a following character. Trace
	 * with delimiters '=' and '/' on =a\/b/c: successive calls return "=", then "a/b" (the
	 * backslash is dropped and the slash kept as text), then "/", then "c".
	 */
	public String nextToken() {
		int start = index;
		StringBuffer buffer = null;

		char c;
		// A leading escaped character is copied to the buffer and skipped, so even an escaped
		// delimiter starts a text token.
		if ((c = this.memento[index++]) != '\\') {
			if (isDelimiter(c))
				return _delimiters.get(c);
		} else {
			buffer = new StringBuffer();
			buffer.append(this.memento[index]);
			start = ++index;
		}
		while (index < length) {
			char cc;

			if ((cc = this.memento[index]) == '\\') {
				if (buffer == null)
					buffer = new StringBuffer();
				buffer.append(this.memento, start, index - start);
				// start moves past the backslash, and the index++ below skips the escaped
				// character's delimiter test, so it stays in the next text segment.
				start = ++index;
			} else if (isDelimiter(cc))
				break;
			index++;
		}
		if (buffer != null) {
			buffer.append(this.memento, start, index - start);
			return buffer.toString();
		}
		return new String(this.memento, start, index - start);
	}

	/**
	 * Subclasses override this, because the base class cannot build a copy of itself.
	 */
	public IloMementoTokenizer clone() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Puts a backslash before each delimiter and each backslash, so nextToken reads the name back
	 * as one token.
	 */
	protected static void doEscapeMementoName(final StringBuffer buffer,
			String mementoName) {
		for (int i = 0, length = mementoName.length(); i < length; i++) {
			final char character = mementoName.charAt(i);
			// For example, with '/' registered, the name a/b is written as a\/b.
			if (isDelimiter(character) || character == '\\')
				buffer.append('\\');
			buffer.append(character);
		}
	}
}
