package ilog.odms.ide.internal.core;

public class IloModelFileInfo extends IloOpenableElementInfo {

  /**
   * Always true for model files.
   * 
   * @see IloOpenableElementInfo#isStructureKnown()
   */
  public boolean isStructureKnown() {
    // A model file's structure is always known, whatever the inherited flag holds.
    return true;
  }

}
