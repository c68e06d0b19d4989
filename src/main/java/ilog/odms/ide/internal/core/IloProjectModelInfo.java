package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.util.IloProjectElementUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Element info of the project model. Its children are the projects of the model.
 */
class IloProjectModelInfo extends IloOpenableElementInfo {

  /**
   * The workspace projects that are not model projects; null until computed. The delta processor
   * resets it on each change of the workspace root.
   */
  Object[] nonOplResources;

  /**
   * Returns the workspace projects without a supported nature, closed projects included. The
   * result is computed once and kept until it is reset.
   */
  Object[] getNonOplResources() {
    // Null means not yet computed. An empty array is a computed result, so a workspace with no
    // such project is not scanned again on every call.
    if (nonOplResources == null) {
      nonOplResources = computeNonOplResources();
    }
    return nonOplResources;
  }

  private static Object[] computeNonOplResources() {
    // Every computation scans all projects of the workspace root.
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    List<IProject> result = new ArrayList<IProject>();
    for (int i = 0; i < projects.length; i++) {
      if (!IloProjectElementUtil.hasSupportedNature(projects[i])) {
        result.add(projects[i]);
      }
    }
    // Gives an Object[] rather than an IProject[], matching the type of the field.
    return result.toArray();
  }
}
