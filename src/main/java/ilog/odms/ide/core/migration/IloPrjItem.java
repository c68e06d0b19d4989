package ilog.odms.ide.core.migration;

/**
 * A base interface for items decoding/encoding an OPL project.
 */
public interface IloPrjItem extends IloPrjConflict {
  /**
   * These are the values that getType can return. UNKNOWN is -1 and the known kinds run from 0 to
   * 9.
   */
  public static final int UNKNOWN = -1;
  public static final int PROJECT = 0;
  public static final int FOLDER = 1;
  public static final int FILE = 2;
  public static final int CONFIGS = 3;
  public static final int CONFIG = 4;
  public static final int REF = 5;
  public static final int MODEL = 6;
  public static final int DATA = 7;
  public static final int SETTING = 8;
  public static final int NON_OPL_FILE = 9;

  /**
   * Returns the element type.
   * 
   * @return the element type.
   */
  public int getType();

  /**
   * Returns if the item is internal to ODMs or not.
   * 
   * @return <code>true</code> if the item is internal to ODMs (specific).
   */
  public boolean isOdm();

  /**
   * Returns the element name.
   * 
   * @return The element name
   */
  public String getItemName();

}
