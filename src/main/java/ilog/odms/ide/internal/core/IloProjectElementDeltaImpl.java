package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectElementDelta;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResourceDelta;

/**
 * A tree of element changes, from a root element (the model or a project) down to the changed
 * elements. The ancestors of a changed element are CHANGED with F_CHILDREN; an element moved away
 * is REMOVED with F_MOVED_TO, an element moved in is ADDED with F_MOVED_FROM.
 */
public class IloProjectElementDeltaImpl implements IloProjectElementDelta {

  private static final IloProjectElementDelta[] NO_DELTAS = new IloProjectElementDelta[0];

  private static final IResourceDelta[] NO_RESOURCE_DELTAS = new IResourceDelta[0];

  /**
   * The element this delta is about.
   */
  private final IloProjectElement _element;

  /**
   * ADDED, REMOVED, CHANGED, or 0 while nothing is known.
   */
  private int _kind;

  /**
   * The F_* flags.
   */
  private int _flags;

  /**
   * Grown by copying into a new array; a merge may also replace a slot in place.
   */
  private IloProjectElementDelta[] _affectedChildren = NO_DELTAS;

  /**
   * Creates a delta rooted at the given element.
   * 
   * @param element
   *          the root element (the model or a project)
   */
  public IloProjectElementDeltaImpl(IloProjectElement element) {
    _element = element;
  }

  /**
   * Records that the element has been added.
   */
  public void added(IloProjectElement element) {
    IloProjectElementDeltaImpl delta = new IloProjectElementDeltaImpl(element);
    delta._kind = ADDED;
    insertDeltaTree(element, delta);
  }

  /**
   * Records that movedFrom has been moved to movedTo: movedFrom is REMOVED with F_MOVED_TO.
   */
  public void movedFrom(IloProjectElement movedFrom, IloProjectElement movedTo) {
    IloProjectElementDeltaImpl delta = new IloProjectElementDeltaImpl(movedFrom);
    delta._kind = REMOVED;
    // movedTo is not recorded. Only F_MOVED_TO marks the move.
    delta._flags = F_MOVED_TO;
    insertDeltaTree(movedFrom, delta);
  }

  /**
   * Records that movedTo comes from movedFrom: movedTo is ADDED with F_MOVED_FROM.
   */
  public void movedTo(IloProjectElement movedTo, IloProjectElement movedFrom) {
    IloProjectElementDeltaImpl delta = new IloProjectElementDeltaImpl(movedTo);
    delta._kind = ADDED;
    delta._flags = F_MOVED_FROM;
    insertDeltaTree(movedTo, delta);
  }

  /**
   * Puts the delta of an element into this tree, with CHANGED deltas for the ancestors between
   * the root and the element. An element outside the root's subtree is attached to the root
   * directly.
   */
  private void insertDeltaTree(IloProjectElement element, IloProjectElementDeltaImpl delta) {
    // A change to the root itself replaces this delta's kind and flags and keeps any children
    // already recorded.
    if (element.equals(_element)) {
      _kind = delta._kind;
      _flags = delta._flags;
      return;
    }
    IloProjectElementDeltaImpl childDelta = delta;
    List<IloProjectElement> ancestors = getAncestors(element);
    // Builds the chain bottom-up: each ancestor delta wraps the one below it. For root P and
    // element P/models/a.mod, the ancestors are [models]: models wraps the delta of a.mod, and P
    // receives models.
    for (int i = 0; i < ancestors.size(); i++) {
      // Starts with kind 0. addAffectedChild turns it into CHANGED with F_CHILDREN.
      IloProjectElementDeltaImpl ancestorDelta = new IloProjectElementDeltaImpl(ancestors.get(i));
      ancestorDelta.addAffectedChild(childDelta);
      childDelta = ancestorDelta;
    }
    addAffectedChild(childDelta);
  }

  /**
   * Returns the ancestors of the element below the root, nearest first; empty when the root is
   * not an ancestor.
   */
  private List<IloProjectElement> getAncestors(IloProjectElement element) {
    List<IloProjectElement> ancestors = new ArrayList<IloProjectElement>();
    IloProjectElement parent = element.getParent();
    // Stops at the root, or at the top of the tree.
    while (parent != null && !parent.equals(_element)) {
      ancestors.add(parent);
      parent = parent.getParent();
    }
    // Reached the top without meeting the root, so the element is attached directly under the
    // root.
    if (parent == null) {
      ancestors.clear();
    }
    return ancestors;
  }

  /**
   * Adds a child delta, merging it with an existing delta of the same element.
   */
  private void addAffectedChild(IloProjectElementDeltaImpl child) {
    // Child changes arriving after this delta became ADDED or REMOVED are dropped.
    if (_kind == ADDED || _kind == REMOVED) {
      // the whole element is added or removed: its children need no deltas
      return;
    }
    // Any child that is accepted makes this delta CHANGED with F_CHILDREN, overriding kind 0.
    _kind = CHANGED;
    _flags |= F_CHILDREN;

    for (int i = 0; i < _affectedChildren.length; i++) {
      IloProjectElementDeltaImpl existing = (IloProjectElementDeltaImpl) _affectedChildren[i];
      if (existing._element.equals(child._element)) {
        if (existing._kind == ADDED && child._kind == REMOVED) {
          // added then removed: nothing happened
          removeAffectedChild(i);
        }
        else if (existing._kind == REMOVED && child._kind == ADDED) {
          // removed then added: changed
          child._kind = CHANGED;
          // The replacing delta keeps its own flags and children, so a move-in after a removal
          // keeps F_MOVED_FROM on a CHANGED delta.
          _affectedChildren[i] = child;
        }
        else if (existing._kind == CHANGED && child._kind == CHANGED) {
          // Flags are OR-ed, and grandchildren are merged recursively by the same rules.
          existing._flags |= child._flags;
          for (int j = 0; j < child._affectedChildren.length; j++) {
            existing.addAffectedChild((IloProjectElementDeltaImpl) child._affectedChildren[j]);
          }
        }
        else if (existing._kind == CHANGED) {
          // changed then added or removed: the newer kind wins
          _affectedChildren[i] = child;
        }
        // added then added or changed, removed then removed or changed: unchanged
        return;
      }
    }
    // No delta for this element yet: it is appended last, so children keep the order in which they
    // were recorded.
    IloProjectElementDelta[] newChildren = new IloProjectElementDelta[_affectedChildren.length + 1];
    System.arraycopy(_affectedChildren, 0, newChildren, 0, _affectedChildren.length);
    newChildren[_affectedChildren.length] = child;
    _affectedChildren = newChildren;
  }

  private void removeAffectedChild(int index) {
    // Precondition: index is within bounds. With length 3 and index 1, slot 0 is copied, then slot
    // 2 moves into slot 1.
    int length = _affectedChildren.length;
    IloProjectElementDelta[] newChildren = new IloProjectElementDelta[length - 1];
    System.arraycopy(_affectedChildren, 0, newChildren, 0, index);
    System.arraycopy(_affectedChildren, index + 1, newChildren, index, length - index - 1);
    _affectedChildren = newChildren;
  }

  /**
   * @see IloProjectElementDelta#getAffectedChildren()
   */
  public IloProjectElementDelta[] getAffectedChildren() {
    // The internal array itself, not a copy; writing to it changes this delta.
    return _affectedChildren;
  }

  /**
   * @see IloProjectElementDelta#getElement()
   */
  public IloProjectElement getElement() {
    return _element;
  }

  /**
   * Model deltas carry no resource deltas: always empty.
   * 
   * @see IloProjectElementDelta#getResourceDeltas()
   */
  public IResourceDelta[] getResourceDeltas() {
    return NO_RESOURCE_DELTAS;
  }
}
