/*
 * Creates the OPL project element for a workspace project within the given project model by
 * passing both to the IloOplProjectImpl constructor.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectFactory;
import ilog.odms.ide.core.IloProjectModel;

import org.eclipse.core.resources.IProject;

/**
 * Factory used to build IloOplProjectImpl
 * 
 */
public class IloOplProjectFactory implements IloProjectFactory{

  /**
   *  @see IloProjectFactory#createProject(IloProjectModel, IProject)
   */
  public IloProject createProject(IloProjectModel model, IProject project) {
    return new IloOplProjectImpl(model, project);
  }

}
