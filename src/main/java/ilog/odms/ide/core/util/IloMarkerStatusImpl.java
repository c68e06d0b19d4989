/*
 * Holds a project-model status together with a marker type and an optional resource, always
 * passing status code 0 to the parent. getResource falls back to the workspace root, so a status
 * created without a resource still resolves to one.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * A marker status is a status that holds an <code>IResource</code> resource. Marker statuses can be created
 * using <code>IloMarkerStatusHelper</code>.
 */
public class IloMarkerStatusImpl extends IloProjectModelStatusImpl implements IloMarkerStatus
{

  private IResource _resource;
  private String _markerType;

  public IloMarkerStatusImpl(int severity, String message, String markerType, IResource resource)
  {
    super(severity, 0, message);
    _resource = resource;
    _markerType = markerType;
  }

  public String getMarkerType()
  {
    return _markerType;
  }

  /**
   * A null resource, whether from the constructor or from setResource, is answered with the
   * workspace root.
   */
  public IResource getResource()
  {
    if (_resource != null)
      return _resource;
    return ResourcesPlugin.getWorkspace().getRoot();
  }

  public void setResource(IResource resource)
  {
    _resource = resource;
  }

}
