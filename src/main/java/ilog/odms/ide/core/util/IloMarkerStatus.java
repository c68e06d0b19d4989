/*
 * Project model status that also names the resource and marker type for a marker.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloProjectModelStatus;

import org.eclipse.core.resources.IResource;

public interface IloMarkerStatus extends IloProjectModelStatus {
	IResource getResource();
	String getMarkerType();
}
