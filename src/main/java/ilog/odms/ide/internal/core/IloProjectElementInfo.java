package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectElement;

/**
 * Holds the state of a project element: its children. The children array is never changed in
 * place; every change makes a new array, so an array returned by getChildren stays as it was.
 */
public class IloProjectElementInfo {

  /**
   * The children of the element.
   */
  private IloProjectElement[] _children = IloProjectElement.NO_CHILDREN;

  /**
   * Returns the children of the element.
   */
  public IloProjectElement[] getChildren() {
    return _children;
  }

  /**
   * Replaces the children. The given array is copied into an IloProjectElement[], so that the
   * caller's array (for example an IloFileRef[]) is neither kept nor changed.
   */
  public void setChildren(IloProjectElement[] children) {
    // A null array throws NullPointerException here, and the current children stay as they were.
    IloProjectElement[] copy = new IloProjectElement[children.length];
    System.arraycopy(children, 0, copy, 0, children.length);
    _children = copy;
  }

  /**
   * Appends the child unless an equal child is already there.
   */
  public void addChild(IloProjectElement child) {
    int length = _children.length;
    for (int i = 0; i < length; i++) {
      // Duplicates are found with equals, not identity, so an equal handle already present keeps
      // its place and the new one is dropped.
      if (_children[i].equals(child)) {
        return;
      }
    }
    // A new array is built rather than growing the old one, so arrays already handed out by
    // getChildren do not change.
    IloProjectElement[] newChildren = new IloProjectElement[length + 1];
    System.arraycopy(_children, 0, newChildren, 0, length);
    newChildren[length] = child;
    _children = newChildren;
  }

  /**
   * Removes the first child equal to the given one, if any. A null child removes nothing.
   */
  public void removeChild(IloProjectElement child) {
    int length = _children.length;
    for (int i = 0; i < length; i++) {
      if (_children[i].equals(child)) {
        IloProjectElement[] newChildren = new IloProjectElement[length - 1];
        System.arraycopy(_children, 0, newChildren, 0, i);
        // Shifts the tail left by one. For example, with length 4 and i 1, index 0 is kept and
        // indexes 2..3 move to 1..2 (length - i - 1 = 2).
        System.arraycopy(_children, i + 1, newChildren, i, length - i - 1);
        _children = newChildren;
        return;
      }
    }
  }
}
