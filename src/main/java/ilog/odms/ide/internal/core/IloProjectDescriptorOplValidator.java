/*
 * Validates the run configurations of a project that is also a run-configuration container, and
 * decides which resource changes should trigger validation. doValidate warns when configurations
 * exist without a default, then checks every file reference of each configuration by resolving its
 * source, and gathers all problems into one multi-status. isResourceChangeOfInterest first defers
 * to the superclass. It then reacts only to added, removed or moved files in the same project that
 * some run configuration references.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloAbstractProjectDescriptorValidator;
import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IStatus;

/**
 * A validator checking the structure of a project and fixing auto-fixable problems. It handles OPL specific
 * project objects (run configurations).
 * 
 * @see IloAbstractProjectDescriptorValidator
 */
public
class IloProjectDescriptorOplValidator
 extends IloAbstractProjectDescriptorValidator {

	/**
		 * @see ilog.odms.ide.core.IloAbstractProjectDescriptorValidator#doValidate()
		 */
	protected IloProjectModelStatus doValidate() {
		IloProjectModelStatus result =
			IloProjectModelStatusImpl.VERIFIED_OK;
		try {
			IloProject project = getProject();
			// A project that is not a run-configuration container has nothing to check here and
			// returns VERIFIED_OK.
			if (project instanceof IloRunConfigContainer) {
				IloRunConfigContainer runConfigContainer =
					(IloRunConfigContainer) project;
				IloRunConfig[] rcs = runConfigContainer.getRunConfigs();
				List errorList = new ArrayList();
				// A missing default is only a warning and is raised only when at least one
				// configuration exists, so an empty container passes.
				if (rcs.length > 0
					&& runConfigContainer.getDefaultRunConfig() == null) {
					IloProjectModelStatus error =
						new IloProjectModelStatusImpl(
							IStatus.WARNING,
							IloProjectModelStatusConstants.NO_DEFAULT_RUN_CONFIG_ERROR,
							runConfigContainer.getRunConfigContainer());
					errorList.add(error);

				}
				for (int i = 0; i < rcs.length; i++) {
					IloProjectModelStatus status =
						validateRunConfig(rcs[i]);
					if (!status.isOK()) {
						errorList.add(status);
					}
				}
				// Failures are merged into one multi-status; with none, the OK result stands.
				if (errorList.size() > 0) {
					result =
						IloProjectModelStatusImpl.newMultiStatus(
							(IloProjectModelStatus[]) errorList.toArray(
								new IloProjectModelStatus[0]));
				}
				return result;
			}
		} catch (IloProjectModelException e) {
			// A model error while listing configurations replaces the whole result with that
			// error's status, so any problems collected before it are not returned.
			result = e.getProjectModelStatus();
		}
		return result;
	}

	private IloProjectModelStatus validateRunConfig(IloRunConfig rc)
		throws IloProjectModelException {
		IloProjectModelStatus result =
			IloProjectModelStatusImpl.VERIFIED_OK;
		List errorList = new ArrayList();
		List children =
			rc.getChildrenOfType(IloProjectElement.FILE_REF);
		for (int i = 0; i < children.size(); i++) {
			IloProjectModelStatus status =
				validateFileRef((IloFileRef) children.get(i));
			if (!status.isOK()) {
				errorList.add(status);
			}
		}
		if (!errorList.isEmpty()) {
			result =
				IloProjectModelStatusImpl.newMultiStatus(
					(IloProjectModelStatus[]) errorList.toArray(
						new IloProjectModelStatus[0]));
		}
		return result;
	}

	private IloProjectModelStatus validateFileRef(IloFileRef fileRef) {
		try {
			// Resolving the source is the whole check: the returned element is ignored, and only a
			// thrown exception counts as a problem.
			fileRef.getSource();
			return IloProjectModelStatusImpl.VERIFIED_OK;
		} catch (IloProjectModelException e) {
			return e.getProjectModelStatus();
		}
	}

	public boolean isResourceChangeOfInterest(IResource resource, IResourceDelta delta) {
		if (super.isResourceChangeOfInterest(resource, delta)) {
			return true;
		}
		// Changes in other projects are never of interest, and below this point only FILE
		// resources are considered.
		if (!isSameProject(resource)) {
			return false;
		}
		int type = resource.getType();
		switch (type) {
			case IResource.FILE :
				int kind = delta.getKind();
				IloProject iProject = getProject();
				switch (kind) {
					case IResourceDelta.ADDED :
					case IResourceDelta.REMOVED :
						if (iProject instanceof IloRunConfigContainer) {
							IloRunConfigContainer runConfigContainer = (IloRunConfigContainer)iProject;
							IloRunConfig[] rcs;
							try {
								rcs = runConfigContainer.getRunConfigByResource(resource);
								// An added or removed file matters only when at least one run
								// configuration references it; lookup errors are logged and
								// treated as not of interest.
								if (rcs.length > 0)
								 return true;
							} catch (IloProjectModelException e) {
								IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
							}
						}
						return false;
					case IResourceDelta.CHANGED :
						// A CHANGED delta matters only when it records a move, so plain content
						// changes are ignored.
						if ((delta.getFlags() & IResourceDelta.MOVED_FROM) == 0) {
							return false;
						}
						if (iProject instanceof IloRunConfigContainer) {
							IloRunConfigContainer runConfigContainer = (IloRunConfigContainer)iProject;
							// The moved-from path is workspace-relative, and dropping its first
							// segment, the project name, makes it relative to this project:
							// /proj/data/a.dat becomes data/a.dat. Both the new and the old
							// location are then checked against the configurations.
							IFile movedFromFile = iProject.getProject().getFile(delta.getMovedFromPath().removeFirstSegments(1));
							IloRunConfig[] rcs;
							try {
								rcs = runConfigContainer.getRunConfigByResource(resource);
								if (rcs.length > 0)
								 return true;
								rcs = runConfigContainer.getRunConfigByResource(movedFromFile);
								if (rcs.length > 0)
								 return true;
							} catch (IloProjectModelException e) {
								IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
							}
						}
						return false;
					default :
						return false;
				}

			default :
				break;
		}
		return false;
	}
}
