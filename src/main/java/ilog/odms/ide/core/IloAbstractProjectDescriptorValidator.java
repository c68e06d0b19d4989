package ilog.odms.ide.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 *
 * This class is used to validate the content of a project descriptor. It is
 * the responsibility of the product using the OPL project model to create
 * validators
 */

public abstract class IloAbstractProjectDescriptorValidator
		implements IloProjectDescriptorValidator {
	
	/**
	 * Must be set before validate runs, because createMarkers uses this field without a null
	 * check.
	 */
	private IloProject _project;
	
	@Override
	public void setProject(IloProject project) {
		_project = project;
	}
	
	protected IloProject getProject() {
		return _project;
	}
	
	/**
	 * Validate the model associated with 'descriptor'
	 */
	protected abstract IloProjectModelStatus doValidate();

	/**
	 * clear all markers
	 */
	protected void clearMarkers() {
		IloProject project = getProject();
		if (project != null) {
			try {
				project.getProject().deleteMarkers(project.getMarkerType(),
						true, IResource.DEPTH_INFINITE);
			}
			catch (CoreException e) {
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
			}
		}
	}

	/**
	 * Validate the model associated with 'descriptor'
	 */
	@Override
	public void validate() {
		// Old markers are cleared first so a successful validation leaves none behind.
		clearMarkers();
		IloProjectModelStatus status = doValidate();
		if (!status.isOK()) {	
			createMarkers(status);
		}
	}
	
	/**
	 * create the markers.
	 * The status sent to the project may be a multi-status.
	 * It provides a way to store single errors. If a MultiStatus value is
	 * used, one markers has to be created for each error.
	 */
	protected void createMarkers(IloProjectModelStatus status)
	{
		// Recurses through nested multi-statuses; children that are not IloProjectModelStatus
		// produce no marker.
		if (status.isMultiStatus()) {
			IStatus[] errors = status.getChildren();
			int count = errors.length;
			for (int i = 0; i < count; i++) {
				IStatus error = errors[i];
				if (error instanceof IloProjectModelStatus) {
					createMarkers((IloProjectModelStatus)error);
				}
			}
		} else {
			_project.createProjectProblemMarker(status);
		}
	}

	/**
	 * return true if the resource change is of interest to the validator
	 * The resource change is of interest if 'resource' is the descriptor
	 * of the project
	 */
	@Override
	public boolean isResourceChangeOfInterest(IResource resource, IResourceDelta delta) {
		// Only changes to the project's own descriptor trigger validation.
		if (resource != null && _project != null) {
			return resource.equals(_project.getDescriptor());
		}
		return false;
	}

	/**
	 * return true if the resource is in the current project
	 */
	protected boolean isSameProject(IResource resource) {
		if (getProject() != null && resource != null) {
			return getProject().getProject().equals(resource.getProject());
		}
		return false;
	}	
}
