package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloResourceFilter;

import org.eclipse.core.resources.IResource;

/**
 * Filter to select correctly Ilo resources inside a folder
 * 
 */
public class IloOplResourceFilter implements IloResourceFilter {

  /**
   * @see IloResourceFilter#select(IResource)
   */
  public boolean select(IResource toTest) {
    // A null resource is never selected.
    if (toTest == null)
      return false;

   // A resource is selected only if it adapts to a project element.
   IloProjectElement oplElement = 
      toTest.getAdapter(IloProjectElement.class);

    // Elements found must be strictly OPL elements:
    if (oplElement != null)
      return true;
    return false;
    
  }

}
