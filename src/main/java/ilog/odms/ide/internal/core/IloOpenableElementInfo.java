package ilog.odms.ide.internal.core;

/**
 * Element info for IloOpenable elements. Contains opening specific information
 * for opening an element.
 * 
 * 
 * @see IloOpenable
 */
public class IloOpenableElementInfo extends IloProjectElementInfo {

  /**
   * The flag starts false until generateInfos stores the result of buildStructure.
   */
  protected boolean _isStructureKnown = false;

  /**
   * Returns the IsStructureKnown of this element info.
   * 
   * @see IloOpenable#isStructureKnown()
   */
  public boolean isStructureKnown() {
    return _isStructureKnown;
  }

  /**
   * Sets the IsStructureKnown of this element info to the given boolean.
   */
  public void setIsStructureKnown(boolean newIsStructureKnown) {
    _isStructureKnown = newIsStructureKnown;
  }

}
