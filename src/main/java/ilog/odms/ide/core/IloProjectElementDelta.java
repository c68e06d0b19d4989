package ilog.odms.ide.core;

import org.eclipse.core.resources.IResourceDelta;

/**
 * <code>IloProjectElementDelta</code> describes element changes in the
 * project model. Given a delta, clients can access the element that has
 * changed and any affected children.
 */
public interface IloProjectElementDelta {

	/**
	 * Change flag constant indicating an element has been added.
	 */
	public static final int ADDED = 0x1;

	/**
	 * Change flag constant indicating an element has been removed.
	 */
	public static final int REMOVED = 0x2;

	/**
	 * Change flag constant indicating an element has been changed.
	 */
	public static final int CHANGED = 0x4;

	// change flags
	/**
	 * Change flag (bit mask) indicating that the content of the element has changed.
	 * Only valid with the <code>CHANGED</code> state.
	 */
	public static final int F_CONTENT = 0x1;
	/**
	 * Change flag (bit mask) indicating that the modifiers of the element have changed.
	 * Only valid with the <code>CHANGED</code> state.
	 */
	public static final int F_MODIFIERS = 0x2;
	/**
	 * Change flag (bit mask) indicating that the children of the element
	 * have changed. Only valid with the
	 * <code>CHANGED</code> state.
	 */
	public static final int F_CHILDREN = 0x8;
	/**
	 * Change flag (bit mask) indicating that the element
	 * has moved from a different parent. Only valid with the
	 * <code>CHANGED</code> state.
	 */
	public static final int F_MOVED_FROM = 0x10;
	/**
	 * Change flag (bit mask) indicating that the element
	 * has moved to a different parent. Only valid with the <code>CHANGED</code>
	 * state.
	 */
	public static final int F_MOVED_TO = 0x20;

	/**
	 * Returns deltas for all children that have been affected in some way.
	 *
	 * @return affected children deltas
	 */
	public IloProjectElementDelta[] getAffectedChildren();

	/**
	 * Returns the element that has changed.
	 *
	 * @return the changed element
	 */
	public IloProjectElement getElement();

	/**
	 * Returns an array of resource deltas describing the resource changes.
	 *
	 * @return an array of resource deltas
	 */
	public IResourceDelta[] getResourceDeltas();

	/**
	 * Invoked when an element has been added.
	 *
	 * @param element the project element which was added
	 */
	public void added(IloProjectElement element);

}
