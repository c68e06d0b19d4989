package ilog.odms.ide.core.migration;

/**
 * Element which may have a conflict.
 */
public interface IloPrjConflict {

  /**
   * Returns true when this element has a conflict.
   */
  public boolean hasConflict();

}
