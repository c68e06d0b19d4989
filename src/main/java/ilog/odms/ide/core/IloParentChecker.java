package ilog.odms.ide.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;

/**
 * Helper class to analyze the parent of the elements specified.
 * Useful when it is necessary to either check whether all elements
 * are under the same container or not, or to get the common
 * parent of all specified elements.
 * 
 * The elements are given at construction time, as resources and as
 * instances of the IloProjectElement interface.
 */
public class IloParentChecker {
	private IResource[] _resources;
	private IloProjectElement[] _oplElements;
	
	/**
	 * Constructs a parent checker to analyze elements of both type: resources and project elements
	 * @param resources the given resources
	 * @param oplElements the given OPL elements
	 */
	public IloParentChecker(IResource[] resources, IloProjectElement[] oplElements) {
		// Both arrays must be non-null, but either may be empty.
		Assert.isNotNull(resources);
		Assert.isNotNull(oplElements);
		_resources = resources;
		_oplElements = oplElements;
	}
	
	/**
	 * Indicates whether all elements have the same parent or not.
	 * @return true or false
	 */
	public boolean haveCommonParent() {
		if (getCommonParent() != null)
			return true;
		return false;
	}
	
	/**
	 * Returns the common parent of the elements of this checker
	 * @return a parent element (either an <code>IloProjectElement</code> or 
	 * a <code>IResource</code>) or <code>null</code> if there is no common parent. 
	 *
	 * The resources must share the same parent and the OPL elements must share the
	 * same parent. If only resources are given, the project element created from
	 * their parent is returned if it exists, otherwise the parent resource itself.
	 * If only OPL elements are given, their parent is returned.
	 * If both are given, the project element created from the resources' parent
	 * must be the OPL elements' parent.
	 */
	public Object getCommonParent() {
		IResource commonResourceParent = null;
		IloProjectElement commonOplElementParent = null;

		// Nothing to compare, so there is no common parent.
		if (_oplElements.length == 0 && _resources.length == 0)
			return null;
		
		if (!resourcesHaveCommonParent() || !oplElementsHaveCommonParent())
			return null;
		
		// With only resources, the parent is given as a project element when one exists, so
		// callers can get either type back.
		if (_oplElements.length == 0) {
			commonResourceParent = getCommonResourceParent();
			Assert.isNotNull(commonResourceParent);
			IloProjectElement convertedToOpl = IloOplCorePlugin.create(commonResourceParent);			
			if (convertedToOpl == null || ! convertedToOpl.exists())
				return commonResourceParent;
			return convertedToOpl;
		} else if (_resources.length == 0)
			return getCommonOplElementParent();
		
		// Both resources and opl elements: the resources' parent must match
		// the opl elements' parent.
		commonResourceParent = getCommonResourceParent();
		commonOplElementParent = getCommonOplElementParent();
		
		Assert.isNotNull(commonOplElementParent);
		Assert.isNotNull(commonResourceParent);
		
		IloProjectElement convertedToOpl = IloOplCorePlugin.create(commonResourceParent);			
		if (convertedToOpl == null || ! convertedToOpl.exists())
			return null;
		
		// Both kinds share a parent only when the resources' parent maps to the same existing
		// project element as the OPL elements' parent.
		if (commonOplElementParent.equals(convertedToOpl))
			return commonOplElementParent;
		
		return null;
	}
	
	private IloProjectElement getCommonOplElementParent() {
		Assert.isNotNull(_oplElements);
		// Callers must check for a non-empty array first; the first element's parent stands for
		// all.
		Assert.isTrue(_oplElements.length > 0);
		return _oplElements[0].getParent();
	}
	
	private IResource getCommonResourceParent() {
		Assert.isNotNull(_resources);
		Assert.isTrue(_resources.length > 0);
		return _resources[0].getParent();
	}
	
	private boolean oplElementsHaveCommonParent() {
		if (_oplElements.length == 0)
			return true;
		IloProjectElement firstParent = _oplElements[0].getParent();
		// A top-level element with no parent fails here rather than counting as a common parent.
		Assert.isNotNull(firstParent);
		for (int i = 1; i < _oplElements.length; i++) {
			if (! firstParent.equals(_oplElements[i].getParent()))
				return false;
		}
		return true;
	}
	
	private boolean resourcesHaveCommonParent() {
		if (_resources.length == 0)
			return true;
		IResource firstParent = _resources[0].getParent();
		Assert.isNotNull(firstParent);
		for (int i = 1; i < _resources.length; i++) {
			if (! firstParent.equals(_resources[i].getParent()))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the list of resources inside this parent checker.
	 * @return the resources
	 */
	public IResource[] getResources() {
		return _resources;
	}

	/**
	 * Returns the list of OPL Elements handle inside this parent checker.
	 * @return the OPL elements
	 */
	public IloProjectElement[] getOplElements() {
		return _oplElements;
	}
	
	/**
	 * Removes the elements that have some ancestors in the lists of this checker
	 * 
	 * @param removeOplElements whether to remove opl elements only or all elements
	 * that have some ancestors in the lists
	 */
	public void removeElementsWithAncestorsOnList(boolean removeOplElements) {
		// With true, only OPL elements nested under other OPL elements are dropped; resources are
		// left as given.
		if (! removeOplElements) {
			removeResourcesDescendantsOfResources();
			removeResourcesDescendantsOfOplElements();	
		}	
		// OPL elements are always pruned, after any resource pruning.
		removeOplElementsDescendantsOfOplElements();
	}
	
	private void removeResourcesDescendantsOfOplElements() {
		List subResources = new ArrayList(3);
		
		for (int i = 0; i < _resources.length; i++) {
			IResource subResource = _resources[i];
			
			for (int j = 0; j < _oplElements.length; j++) {
				IloProjectElement superElement = _oplElements[j];
				
				// An element can be added once per ancestor found; the duplicates are harmless
				// since setMinus removes by equality.
				if (IloParentChecker.isDescendantOf(subResource, superElement)) {
					subResources.add(subResource);
				}
			}
		}
		removeFromSetToDelete((IResource[])subResources.toArray(new IResource[subResources.size()]));
	}
	
	private void removeOplElementsDescendantsOfOplElements() {
		List subElements = new ArrayList(3);
		
		for (int i = 0; i < _oplElements.length; i++) {
			IloProjectElement subElement = _oplElements[i];
			
			for (int j = 0; j < _oplElements.length; j++) {
				IloProjectElement superElement = _oplElements[j];
				
				if (IloParentChecker.isDescendantOf(subElement, superElement)) {
					subElements.add(subElement);
				}
			}
		}
		removeFromSetToDelete((IloProjectElement[])subElements.toArray(new IloProjectElement[subElements.size()]));
	}

	private void removeResourcesDescendantsOfResources() {
		List subResources = new ArrayList(3);

		for (int i = 0; i < _resources.length; i++) {
			IResource subResource = _resources[i];

			for (int j = 0; j < _resources.length; j++) {
				IResource superResource = _resources[j];

				if (IloParentChecker.isDescendantOf(subResource, superResource)) {
					subResources.add(subResource);
				}
			}
		}
		removeFromSetToDelete((IResource[])subResources.toArray(new IResource[subResources.size()]));
	}
	
	/**
	 * Indicates whether the resource is a descendant of the given project element
	 * @param subResource the resource
	 * @param superElement the containing project element
	 * @return true or false
	 */
	public static boolean isDescendantOf(IResource subResource, IloProjectElement superElement) {
		// Walks up from the resource's parent, so a resource is never its own descendant.
		IResource parent = subResource.getParent();
		
		while (parent != null) {
			IloProjectElement element = IloOplCorePlugin.create(parent);			
			// Ancestors with no existing project element are skipped and the walk goes on to the
			// root.
			if (element != null && element.exists() && element.equals(superElement))
				return true;
			parent = parent.getParent();
		}
		return false;
	}
	
	/**
	 * Indicates whether the first project element is a descendant of the containing project element
	 * @param subElement the first project element
	 * @param superElement the containing project element
	 * @return true or false
	 */
	public static boolean isDescendantOf(IloProjectElement subElement, IloProjectElement superElement) {
		// An element is not its own descendant, so the pair-wise loops do not drop every element.
		if (subElement.equals(superElement))
			return false;
		
		IloProjectElement parent = subElement.getParent();
		
		while (parent != null) {
			if (parent.equals(superElement))
				return true;
			parent = parent.getParent();
		}
		return false;
	}
	
	/**
	 * Indicates whether the first resource is a descendant of the containing resource
	 * @param subResource the first resource
	 * @param superResource the containing resource
	 * @return true or false
	 */
	public static boolean isDescendantOf(IResource subResource, IResource superResource) {
		// Path prefix test: /p/a is a prefix of /p/a/b.txt, so that file is a descendant of folder
		// /p/a.
		if (! subResource.equals(superResource))
			if (superResource.getFullPath().isPrefixOf(subResource.getFullPath()))
				return true;
		return false;
	}
	
	private void removeFromSetToDelete(IResource[] resourcesToNotDelete) {
		_resources = setMinus(_resources, resourcesToNotDelete);
	}
	
	private void removeFromSetToDelete(IloProjectElement[] elementsToNotDelete) {
		_oplElements = setMinus(_oplElements, elementsToNotDelete);
	}
	
	/**
	 * Computes the result of the minus set operation (A-B) upon the first set and second set.
	 * @param setToRemoveFrom the first set to remove from
	 * @param elementsToRemove the elements to remove from the first set
	 * @return the result of the minus set operation (A-B)
	 */
	public static IResource[] setMinus(IResource[] setToRemoveFrom, IResource[] elementsToRemove) {
		// The capacity argument is always zero, so the set grows as elements are added.
		Set setMinus = new HashSet(setToRemoveFrom.length - setToRemoveFrom.length);
		
		setMinus.addAll(Arrays.asList(setToRemoveFrom));
		setMinus.removeAll(Arrays.asList(elementsToRemove));
		// Going through a HashSet drops duplicates and loses the original order of the array.
		return (IResource[])setMinus.toArray(new IResource[setMinus.size()]);
	}
	
	/**
	 * Computes the result of the minus set operation (A-B) upon the first set and second set.
	 * @param setToRemoveFrom the first set to remove from
	 * @param elementsToRemove the elements to remove from the first set
	 * @return the result of the minus set operation (A-B)
	 */
	public static IloProjectElement[] setMinus(IloProjectElement[] setToRemoveFrom, IloProjectElement[] elementsToRemove) {
		Set setMinus = new HashSet(setToRemoveFrom.length - setToRemoveFrom.length);
		
		setMinus.addAll(Arrays.asList(setToRemoveFrom));
		setMinus.removeAll(Arrays.asList(elementsToRemove));
		return (IloProjectElement[])setMinus.toArray(new IloProjectElement[setMinus.size()]);
	}
}
