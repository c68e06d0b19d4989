package ilog.odms.ide.core.util;

import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * This class helps to create a marker status. A marker status is <code>IloMarkerStatus</code> instances.
 * This is useful to handle markers using <code>IMarker</code>, a status is more lightweight.
 */
public class IloMarkerStatusHelper
{

  /**
   * Attribute id for OPL message id in message catalog.
   */
  public final static String OPL_MESSAGE_ID = "oplMessageId";

  /**
   * Creates an information marker status. An information marker does not have any location information.
   *
   * @param localizedMessage The message.
   * @param helpId           The message id.
   * @param markerType       The marker type id.
   * @param resource         The marker resource.
   * @return A marker status. Cannot be <code>null</code>.
   */
  public static IloMarkerStatus newInfoStatus(String localizedMessage, String helpId, String markerType, IResource resource)
  {
    // The location and line number stay null, so the status has no position and is shown against
    // the resource alone.
    return newStatus(IStatus.INFO, localizedMessage, null, null, helpId, markerType, resource);
  }

  /**
   * Creates a warning marker status. An warning marker does not have any location information.
   *
   * @param localizedMessage The message.
   * @param helpId           The message id.
   * @param markerType       The marker type id.
   * @param resource         The marker resource.
   * @return A marker status. Cannot be <code>null</code>.
   */
  public static IloMarkerStatus newWarningStatus(String localizedMessage, String helpId, String markerType, IResource resource)
  {
    return newStatus(IStatus.WARNING, localizedMessage, null, null, helpId, markerType, resource);
  }

  /**
   * Creates an error marker status. An error marker does not have any location information.
   *
   * @param localizedMessage The message.
   * @param helpId           The message id.
   * @param markerType       The marker type id.
   * @param resource         The marker resource.
   * @return A marker status. Cannot be <code>null</code>.
   */
  public static IloMarkerStatus newErrorStatus(String localizedMessage, String helpId, String markerType, IResource resource)
  {
    return newStatus(IStatus.ERROR, localizedMessage, null, null, helpId, markerType, resource);
  }

  /**
   * Creates an information marker status with the given location. It allows a marker to determine
   * the OPL file where it occurs and also its line number.
   *
   * @param localizedMessage The message.
   * @param location         The location string.
   * @param lineNumber       The line number.
   * @param helpId           The message id.
   * @param markerType       The marker type id.
   * @param resource         The marker resource.
   * @return A marker status. Cannot be <code>null</code>.
   */
  public static IloMarkerStatus newInfoStatus(String localizedMessage, String location, String lineNumber, String helpId, String markerType, IResource resource)
  {
    return newStatus(IStatus.INFO, localizedMessage, location, lineNumber, helpId, markerType, resource);
  }

  /**
   * Same as the located info variant, but with warning severity.
   */
  public static IloMarkerStatus newWarningStatus(String localizedMessage, String location, String lineNumber, String helpId, String markerType,
                                                 IResource resource)
  {
    return newStatus(IStatus.WARNING, localizedMessage, location, lineNumber, helpId, markerType, resource);
  }

  /**
   * Same as the located info variant, but with error severity.
   */
  public static IloMarkerStatus newErrorStatus(String localizedMessage, String location, String lineNumber, String helpId, String markerType,
                                               IResource resource)
  {
    return newStatus(IStatus.ERROR, localizedMessage, location, lineNumber, helpId, markerType, resource);
  }

  /**
   * Common builder for all the string-based factories. The location, line number and help id are
   * stored even when null, so every status carries the same attribute keys.
   */
  public static IloMarkerStatus newStatus(int severity, String localizedMessage, String location, String lineNumber, String helpId,
                                          String markerType, IResource resource)
  {
    IloMarkerStatus status = new IloMarkerStatusImpl(severity, localizedMessage, markerType, resource);

    // A null location is stored as-is; no default is substituted.
    status.setAttribute(IMarker.LOCATION, location);

    // Markers read the line number as an Integer, so a value such as "12" is stored as 12.
    status.setAttribute(IMarker.LINE_NUMBER, lineNumber != null ? Integer.valueOf(lineNumber) : null);
    // Marks the status as not transient, so a marker created from it is meant to be saved with the
    // workspace.
    status.setAttribute(IMarker.TRANSIENT, false);
    status.setAttribute(OPL_MESSAGE_ID, helpId);
    return status;
  }

  /**
   * The same as the base builder, plus the problem code stored under IMarker.PROBLEM.
   */
  public static IloMarkerStatus newStatus(int severity, String localizedMessage, int code, String location, String lineNumber,
                                          String helpId, String markerType, IResource resource)
  {
    IloMarkerStatus status = newStatus(severity, localizedMessage, location, lineNumber, helpId, markerType, resource);
    // This is set after the base attributes, so the code is only added and never overwrites them.
    status.setAttribute(IMarker.PROBLEM, code);
    return status;
  }

  public static IloMarkerStatus newInfoStatus(IloOplMessage message, IloOplLocation oplLocation, String markerType, IResource project)
  {
    return newStatus(IStatus.INFO, message, oplLocation, markerType, project);
  }

  public static IloMarkerStatus newWarningStatus(IloOplMessage message, IloOplLocation oplLocation, String markerType, IResource project)
  {
    return newStatus(IStatus.WARNING, message, oplLocation, markerType, project);
  }

  public static IloMarkerStatus newErrorStatus(IloOplMessage message, IloOplLocation oplLocation, String markerType, IResource project)
  {
    return newStatus(IStatus.ERROR, message, oplLocation, markerType, project);
  }

  /**
   * Converts an OPL message and location into the string form. The resource is resolved from the
   * location, and the project is used as a fallback.
   */
  private static IloMarkerStatus newStatus(int severity, IloOplMessage message, IloOplLocation oplLocation, String markerType,
                                           IResource project)
  {
    IResource resource = getResource(oplLocation, project);
    String location = IloLocation.toString(oplLocation);
    // The message must not be null here; it is dereferenced without a check.
    String localizedMessage = message.getLocalized();
    // A null location gives no line number. Otherwise the line is turned into a string, e.g. line
    // 7 becomes "7".
    String lineNumber = oplLocation != null ? String.valueOf(oplLocation.getLine()) : null;
    String helpId = message.getMessageCatalogId();

    return newStatus(severity, localizedMessage, location, lineNumber, helpId, markerType, resource);
  }

  /**
   * Maps an OPL source path to a workspace file. An unknown location, or one with no source, falls
   * back to the project.
   */
  public static IResource getResource(IloOplLocation location, IResource project)
  {
    if (location == null || location.isUnknown())
    {
      return project;
    }
    String pathString = location.getSource();
    if (pathString == null)
    {
      return project;
    }

    Path path = new Path(pathString);
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    IFile[] files = root.findFilesForLocation(path);
    if (files == null || files.length == 0)
    {
      // A path that maps to no workspace file gives null rather than the project. Callers must
      // accept a null resource; IloMarkerStatusImpl then reports the workspace root.
      return null;
    }
    // A path can map to several workspace files, for example through linked resources. The first
    // one that exists wins.
    for (int i = 0; i < files.length; i++)
    {
      IFile file = files[i];
      if (file.exists())
      {
        return file;
      }
    }
    // All matching files are missing from disk, so the location falls back to the project.
    return project;
  }

}
