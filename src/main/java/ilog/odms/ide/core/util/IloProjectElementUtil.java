/*
 * Static, stateless helpers over project-model elements. They check whether elements share one
 * Eclipse project or are all projects or all non-projects, and filter arrays by visibility or
 * element type. They also find launch configurations tied to a project and run config name,
 * generate unused run configuration names, resolve supported project natures, and rebuild an
 * element from a handle string. One helper picks replacement default run configurations before a
 * deletion. Where a method catches CoreException or IloProjectModelException, it hands the
 * exception to the plugin's log status handler and returns an empty, partial or null result.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectElementFactory;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelManager;
import ilog.odms.ide.internal.core.util.IloCompositeMementoTokenizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;

public class IloProjectElementUtil {

  /**
   * Two project wrappers match only when both wrappers and both underlying IProjects are non-null
   * and the IProjects are equal; any null gives false.
   */
  public static boolean isSameEclipseProject(IloProject project, IloProject otherProject) {
    if (project == null || otherProject == null) {
      return false;
    }
    IProject eclipseProject = project.getProject();
    IProject otherEclipseProject = otherProject.getProject();
    if (eclipseProject == null || otherEclipseProject == null)
      return false;
    return eclipseProject.equals(otherEclipseProject);
  }

  /**
   * A null, empty or mixed array gives null; otherwise the first element's project is returned,
   * which is itself null when that element has no project.
   */
  public static IloProject getEnclosingProject(IloProjectElement[] elements) {
    if(!containsElementsFromTheSameProject(elements))
      return null;
    return elements[0].getProjectElement();
  }

  /**
   * Elements whose project is null are skipped, so an array where no element has a project still
   * gives true; only a null or empty array gives false. Example: projects [P, null, P] give true,
   * [P, Q] give false.
   */
  public static boolean containsElementsFromTheSameProject(IloProjectElement[] elements) {
    if (elements == null || elements.length <= 0)
      return false;

    IloProject oplProject = null;
    for (int i = 0; i < elements.length; i++) {
      IloProjectElement element = elements[i];
      IloProject eltProject = element.getProjectElement();
      if (eltProject == null) {
        continue;
      }
      // The first non-null project becomes the reference that each later project is compared
      // against.
      if (oplProject == null)
        oplProject = eltProject;
      else {
        if (!isSameEclipseProject(oplProject, eltProject))
          return false;
      }
    }
    return true;
  }
  
  /**
   * Returns <code>true</code> if parameter is a <code>IProject</code> or <code>IloProject</code>
   */ 
  public static boolean isProject(Object element) {
    if ((element instanceof IloProject) ||
        (element instanceof IProject) )
      return true;
    return false;
  }

  /**
   * Both this and containsOnlyProjects return false on null or empty input, so an empty array
   * counts as neither all projects nor all non-projects.
   */
  public static boolean containsOnlyNonProjects(IloProjectElement[] elements) {
    if (elements == null || elements.length == 0)
      return false;

    for (int i = 0; i < elements.length; i++) {
      if (isProject(elements[i]))
        return false;
    }
    return true;
  }

  public static boolean containsOnlyProjects(IloProjectElement[] elements) {
    if (elements == null || elements.length == 0)
      return false;

    for (int i = 0; i < elements.length; i++) {
      if (!isProject(elements[i]))
        return false;
    }
    return true;
  }
  
  
  /**
   * Matches configurations by comparing the project's element name and the run config name with
   * two string attributes, each read as empty when absent. A null name or project gives an empty
   * array, as does a logged CoreException.
   */
  public static ILaunchConfiguration[] getOplLaunchConfigurations(IloProject project, String runConfigName) {
    try {
      // The launch manager is queried before the null check, so a failure here is logged even when
      // the arguments are null.
      ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
      ArrayList<ILaunchConfiguration> candidateConfigs = new ArrayList<ILaunchConfiguration>();
      if (runConfigName == null || project == null) {
        return new ILaunchConfiguration[0];
      }
      for (int i = 0; i < configs.length; i++) {
        ILaunchConfiguration config = configs[i];
        String projectName = config.getAttribute("opl.debugModel.ATTR_PROJECT", "");
        String rcName = config.getAttribute("opl.debugModel.ATTR_RUN_CONFIG", "");
        if (project.getElementName().equals(projectName) && runConfigName.equals(rcName))
        {
          candidateConfigs.add(config);
        }
      }
      return candidateConfigs.toArray(new ILaunchConfiguration[candidateConfigs.size()]);
    } catch (CoreException e)
    {
      IloOplCorePlugin.getPlugin()
        .getLogStatusHandler().handle(e);
    }
    return new ILaunchConfiguration[0];
  }
  
  /**
   * Returns the name of an ODM Studio model object or a IResource.
   * 
   * @param obj The ODM Studio model object.
   * @return The element name. 
   */
  public static String getName(Object obj) {
    // Project elements are tested first, so an object that is both an element and a resource is
    // named by getElementName.
    if (obj instanceof IloProjectElement) {
      return ((IloProjectElement)obj).getElementName();
    } else
    if (obj instanceof IResource) {
      return ((IResource)obj).getName();
    }
    return null;
  }
  
  public static String getUniqueRunConfigName(IloRunConfigContainer runConfigContainer)
    throws IloProjectModelException
  {
    return getUniqueRunConfigName(runConfigContainer, null);
  }

  /**
   * Tries candidate names in order until the container has no run config by that name, and returns
   * null when the container is null. With a copy, the first try uses the first-copy pattern with
   * the copied config's name, and later tries use the numbered copy pattern starting at 2.
   * Example: if the first-copy name and number 2 are taken, the third try binds 3.
   */
  public static String getUniqueRunConfigName(IloRunConfigContainer runConfigContainer, IloRunConfig copy)
    throws IloProjectModelException
  {
    int i = 1;
    String uniqueName = null;
    if (runConfigContainer == null)
      return uniqueName;
    
    if (copy == null)
    {
      do {
        // The post-increment binds the current value and then advances, so the tries run 1, 2, 3
        // and so on.
        uniqueName = NLS.bind(IloMessages.uniqueConfigurationName, Integer.valueOf(i++));
      } while (runConfigContainer.getRunConfig(uniqueName) != null);
    }
    else
    {
      do {
        if (i++ == 1) {
          uniqueName = NLS.bind(IloMessages.uniqueFirstCopyConfigurationName, copy.getElementName());
        } else {
          // The test above has already incremented i, so i - 1 is this attempt's number, which is
          // 2 on the second try.
          uniqueName = NLS.bind(IloMessages.uniqueCopyConfigurationName, Integer.valueOf(i - 1), copy.getElementName());
        }
      } while (runConfigContainer.getRunConfig(uniqueName) != null);
    }
    return uniqueName;
  }
  
  /**
   * Returns the first supported nature ID of this project, or <code>null</code>.
   */
  public static String getSupportedNature(IProject project) {
    // A closed project gives null before any nature is queried.
    if (!project.isOpen()) {
      return null;
    }
    try {
      // Natures are checked in the factory's order, so when a project has several, the earliest
      // listed wins; a CoreException is logged and gives null.
      String[] natureIds = IloProjectElementFactory.getInstance().getSupportedProjectNatures();
      for (int i = 0; i < natureIds.length; i++) {
        String natureId = natureIds[i];
        if (project.hasNature(natureId)) {
          return natureId;
        }
      }
    }
    catch (CoreException ex) {
      IloOplCorePlugin.getPlugin()
        .getLogStatusHandler().handle(ex);
    }
    return null;
  }

  public static boolean hasSupportedNature(IProject project)
  {
    if (getSupportedNature(project) != null)
    {
      return true;
    }
    return false;
  }
  
  
  /**
   * @return the ODM Studio model element for the given handle identifier.
   */
  public static IloProjectElement createFromMemento(String handleIdentifier) {
    // A non-null identifier is split by a composite tokenizer, and the shared project model
    // resolves the resulting handle.
    if (handleIdentifier == null) {
      return null;
    }
    
    IloProjectModel model = IloProjectModelManager.getProjectModelManager().getProjectModel();
    return model.getHandleFromMemento(new IloCompositeMementoTokenizer(
      		handleIdentifier));
  }
  
  /**
   * Concatenates two arrays.
   */
  public static Object[] concatenate(Object[] a1, Object[] a2) {
      // Both arrays must be non-null. When either is empty, the other array itself is returned
      // rather than a new one, so a caller may get back one of its own arguments.
      int a1Len= a1.length;
      int a2Len= a2.length;

      if (a1Len == 0)
        return a2;
      if (a2Len == 0)
        return a1;

      // The result holds all of a1 followed by all of a2; for example, lengths 2 and 3 give five
      // slots, with a2 starting at index 2.
      Object[] res= new Object[a1Len + a2Len];
      System.arraycopy(a1, 0, res, 0, a1Len);
      System.arraycopy(a2, 0, res, a1Len, a2Len);
      return res;
  }

  public static Object[] getVisibleElements(Object[] elements) {
    List<Object> visibleElements = new ArrayList<Object>();
    for (final Object element : elements) {
      // Objects that are not project elements are always kept; only project elements reporting
      // themselves invisible are dropped, and input order is preserved.
      if (!(element instanceof IloProjectElement) || ((IloProjectElement)element).isVisible())
        visibleElements.add(element);
    }
    return visibleElements.toArray();
  }

  public static IloProjectElement[] getOplElements(Object[] elements) {
    List<IloProjectElement> result = new ArrayList<IloProjectElement>();
    for (int index = 0; index < elements.length; index++) {
      // Entries that are not project elements are dropped, so the result can be shorter than the
      // input while keeping its order.
      if (elements[index] instanceof IloProjectElement) {
        result.add((IloProjectElement)elements[index]);
      }
    }
    return result.toArray(new IloProjectElement[result.size()]);
  }

  public static boolean isDeleteAvailable(IloProjectElement element) {
    // Deletion is refused for missing elements, for the model and projects themselves, and for
    // children of a read-only parent; an element with no parent passes the last check.
    if (!element.exists()) {
      return false;
    }
    
    if ((element instanceof IloProjectModel) || (element instanceof IloProject)) {
      return false;
    }
    
    if ((element.getParent() != null) && (element.getParent().isReadOnly())) {
      return false;
    }
    return true;
  }
/**
 * Find new default run configurations for element projects which will be removed soon.
 *  For example, if IloOplRunConfig 'A', 'B' and 'A' is default config under a project.
 *  If we remove 'A' from model, then 'B' is default config as default.
 *  
 *  @param elementsToDeleted Elements which are going to remove from model.
 *  @return A map from project to new default IloOplRunConfig.
 */
  public static Map<IloRunConfigContainer, IloRunConfig> findNewDefaultRunConfigCandidates(IloProjectElement[] elementsToDeleted) {

    // The list view lets contains test, by equals, whether a run config is itself among the
    // elements being deleted.
    List<IloProjectElement> elementsList = Arrays.asList(elementsToDeleted);
    Map<IloRunConfigContainer, IloRunConfig> project2RcMap = new HashMap<IloRunConfigContainer, IloRunConfig>();

    try {
      for (int i = 0; i < elementsList.size(); i++) {
        IloProjectElement elt = elementsList.get(i);
        // 9 is the run configuration element type
        if (elt.getElementType() == IloProjectElement.RUN_CONFIG) {
          IloRunConfig rcToBeDeleted = (IloRunConfig) elt;
          if (!rcToBeDeleted.isDefault()) {
            // Only a deleted default run config needs a replacement.
            continue;
          }
          // The replacement is the first run config of the same project, in getRunConfigs order,
          // that is not being deleted. Example: with A as default and A, B, C present, deleting A
          // and B maps the project to C; a project with nothing left gets no entry.
          IloProject project = rcToBeDeleted.getProjectElement();
          // Projects that are not run config containers get no entry.
          if (project instanceof IloRunConfigContainer) {
            IloRunConfig[] rcsByProject = ((IloRunConfigContainer) project).getRunConfigs();
            for (int j = 0; j < rcsByProject.length; j++) {
              IloRunConfig rc = rcsByProject[j];
              if (!elementsList.contains(rc)) {
                // Another deleted default in the same project repeats the same search and
                // overwrites this entry.
                project2RcMap.put((IloRunConfigContainer) project, rc);
                break;
              }
            }
          }
        }
      }
    }
    catch (IloProjectModelException e) {
      // The exception ends the scan, so the map built so far is returned after logging.
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
    }

    return project2RcMap;
  }
  
}
