package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Convenience class for performing pre-conditions on the state of a
 * <code>IloProjectElement</code>.
 * 
 */
public class IloChecks {

	/**
	 * Returns whether the given element exists, is not read-only and,
	 * unless it is a project, has a known structure.
	 * 
	 * @param oplElement a <code>IloProjectElement</code>.
	 * @return boolean <code>true</code> if this element is available.
	 * @throws IloProjectModelException if an error occurs accessing its
	 * corresponding resource
	 */
	public static boolean isAvailable(IloProjectElement oplElement) throws IloProjectModelException {
		// A null or missing element counts as unavailable rather than raising an error.
		if (oplElement == null) {
			return false;
		}
		if (!oplElement.exists()) {
			return false;
		}
		if (oplElement.isReadOnly()) {
			return false;
		}
		// Projects are exempt from the structure check; every other element must have its
		// structure known.
		if (!(oplElement instanceof IloProject)) {
			if (!oplElement.isStructureKnown()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fails with a fatal error if the enclosing project already holds a run configuration with the
	 * new name. A project that is not a run configuration container always passes.
	 */
	public static RefactoringStatus checkRunConfigurationNewName(IloRunConfig rc, String newName) {
		try {
			IloProject enclosingProject = rc.getProjectElement();
			if (enclosingProject instanceof IloRunConfigContainer) {
				IloRunConfig newRc = ((IloRunConfigContainer)enclosingProject).getRunConfig(newName);
				if (newRc != null)	{
					return RefactoringStatus.createFatalErrorStatus(NLS.bind(IloMessages.runConfig_nameCollision, newName));
				}
			}
		} catch (IloProjectModelException e) {
			return RefactoringStatus
            	.createFatalErrorStatus(e.getLocalizedMessage());
		}
		return new RefactoringStatus();
	}

	/**
	 * Checks that the new run configuration name is not empty and not
	 * already used in the given container.
	 */
	public static IStatus checkRunConfigurationNewName(IloRunConfigContainer project, String newName) {
		try	{
			// A blank or whitespace-only name is rejected before any lookup.
			if (newName == null || newName.trim().length() == 0) {
				// 102: name required
				return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_EMPTY_NAME);
			} else {
				// A null container skips the collision check, so only emptiness is tested.
				if (project != null) {
					IloRunConfig newRc = project.getRunConfig(newName);
					if (newRc != null) {
						// 100: name collision
						return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_NAME_COLLISION, newRc);
					}
				}
			}
		} catch (IloProjectModelException e) {
			return new IloProjectModelStatusImpl(e);
		}
		return Status.OK_STATUS;
	}

}
