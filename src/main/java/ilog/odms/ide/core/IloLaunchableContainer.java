package ilog.odms.ide.core;

/**
 * Project elements that can be launched
 *
 */
public interface IloLaunchableContainer {

	/**
	 * Get launchable project elements
	 */
	public IloProjectElement[] getLaunchableElements()
		throws IloProjectModelException;
	
	/**
	 * Get a launchable project elements given its name
	 */
	public IloProjectElement getLaunchableElement(String elementName)
		throws IloProjectModelException;
}
