package ilog.odms.ide.core;

import org.eclipse.core.resources.IResourceChangeEvent;

/**
 * A listener that is informed when a project element changes
 *
 */

public interface IloElementChangedListener {
	/**
	 * Receives the raw platform resource event, not a model-level delta.
	 */
	public void elementChanged(IResourceChangeEvent event);
}
