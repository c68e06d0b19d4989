package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The cache of element infos, keyed by handle equality. The map is synchronized because the delta
 * processor empties it from the resource-change thread.
 */
public class IloProjectModelCache {

  /**
   * Keys are compared with equals and hashCode, so two equal handle objects share one info.
   */
  private final Map<IloProjectElement, Object> _infos =
    Collections.synchronizedMap(new HashMap<IloProjectElement, Object>());

  /**
   * Returns the info of the element, or null.
   */
  public Object getInfo(IloProjectElement element) {
    return _infos.get(element);
  }

  /**
   * Returns the info of the element, or null.
   */
  public Object peekAtInfo(IloProjectElement element) {
    // Does the same lookup as getInfo. Neither method creates an info when none is stored.
    return _infos.get(element);
  }

  /**
   * Stores the info of the element.
   */
  public void putInfo(IloProjectElement element, Object info) {
    _infos.put(element, info);
  }

  /**
   * Removes the info of the element.
   */
  public void removeInfo(IloProjectElement element) {
    _infos.remove(element);
  }

  /**
   * Removes all infos.
   */
  public void emptyCache() {
    // Runs as one step under the map's lock, so no reader sees a half-cleared map.
    _infos.clear();
  }
}
