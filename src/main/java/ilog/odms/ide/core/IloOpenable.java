package ilog.odms.ide.core;

/**
 * An IloOpenable represents an item which can be opened.
 *
 */
public interface IloOpenable {

	/**
	 * Whether the item is currently open.
	 */
	public boolean isOpen();
}
