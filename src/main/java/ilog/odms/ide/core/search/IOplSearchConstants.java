package ilog.odms.ide.core.search;

/**
 * 
 * Describes the possible search constraints.
 * These constants are used to formulate a search pattern.
 */
public interface IOplSearchConstants {
	/**
	 * Search for element type.
	 */
	public static final int TYPE= 0;

	/**
	 * Search for fields only.
	 */
	public static final int FIELD= 1;

	/**
	 * Search for elements.
	 */
	public static final int ELEMENT= 2;
	
	/**
	 * Find declarations of OPL elements
	 */
	public static final int DECLARATIONS= 0;
	
	/**
	 * Find references of OPL elements
	 */
	public static final int REFERENCES= 1;
	
	/**
	 * Find all occurrences of OPL elements
	 */
	public static final int ALL_OCCURRENCES= 2;
}
