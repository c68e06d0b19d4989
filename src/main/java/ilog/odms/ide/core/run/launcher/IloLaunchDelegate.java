package ilog.odms.ide.core.run.launcher;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.run.model.IloDebugTarget;
import ilog.odms.ide.core.run.model.IloRunTarget;
import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;
import ilog.odms.ide.internal.core.run.remote.IloRemoteCancelException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;

/**
 * Delegate for launching OPL project elements in run or debug mode.
 */
public class IloLaunchDelegate extends LaunchConfigurationDelegate {
	/**
	 * Returns the IloProjectElement which is to be run for the given launch configuration.
	 * @param configuration Launch configuration which is the source of the element information.
	 * @return The element specified in the launch configuration.
	 * @throws CoreException thrown if the element cannot be found, which can happen if the model
	 *            cannot rebuild it.
	 */
	public static IloProjectElement getElement(ILaunchConfiguration configuration) throws CoreException{
			// The attribute defaults to null when absent; a null or unresolvable memento ends in
			// an IloProjectModelException with status code 13 naming the id.
			String eltId =configuration.getAttribute("opl.debugModel.ATTR_ELEMENT_ID", (String) null) ;
			IloProjectElement elt = IloProjectElementUtil.createFromMemento(eltId);
			if( elt == null){
				String msg = NLS.bind(IloMessages.createFromMementoError, eltId);
				IStatus error = new IloProjectModelStatusImpl(IloProjectModelStatusConstants.INTERNAL_ERROR, msg);
				throw new IloProjectModelException(error);
			}
			return elt;
	}
	
	
	@SuppressWarnings("serial")
	private class AlreadyRunningException extends CoreException{
		public AlreadyRunningException(IStatus status) {
			super(status);
		}
	}
	
	private void doLaunch(IloProjectElement elt, ILaunchConfiguration configuration, String mode, ILaunch launch,
			IProgressMonitor monitor) throws AlreadyRunningException, CoreException, IloRemoteCancelException {
		// Only one OPL run at a time: a second launch is refused with a WARNING status rather than
		// queued.
		if (!IloRunSingleton.getInstance().canRun()) {
			throw new AlreadyRunningException(
					new Status(IStatus.WARNING, 
							"ilog.odms.ide.core",
							"OPL busy, ignoring launch of "+ elt.getFullElementName()));
		}
		// Everything other than element type 9 runs collocated; type 9 is treated as a run
		// configuration and goes remote unless it is ODM or FORCE_COLLOCATED is set.
		boolean launchCollocated = elt.getElementType() != IloProjectElement.RUN_CONFIG
		|| ((IloRunConfig) elt).isOdm() || IloDebugOptions.FORCE_COLLOCATED;
		String vmArgs = configuration.getAttribute("opl.debugModel.ATTR_JVM_ARGUMENTS", "");
		IDebugTarget target;
		if( mode.equals(ILaunchManager.DEBUG_MODE)){
			boolean breakAtFirst = configuration.getAttribute("opl.debugModel.ATTR_BREAK_AT_FIRST", false);
			target = new IloDebugTarget(launch, elt, mode, breakAtFirst, launchCollocated, vmArgs, monitor);
		} else{
			target = new IloRunTarget(launch, elt, mode, launchCollocated, vmArgs, monitor);
		}
		// Registering the target is the last step, so a failed or cancelled construction adds
		// nothing to the launch.
		launch.addDebugTarget(target);
	}
	
	/**
	 * Launch a configuration.
	 * @param configuration Configuration to launch.
	 * @param mode launch mode, one of {@link ILaunchManager#RUN_MODE} or 
	 *            {@link ILaunchManager#DEBUG_MODE}.
	 * @param launch launch object to register with launch manager.
	 * @param monitor progress monitor to report to.
	 * @throws CoreException thrown for standard Eclipse reasons.
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		// Waits for pending result-saving jobs before starting, so a new run does not overlap with
		// saving the previous run's results; an interrupt just ends the wait.
		try {
			IJobManager jm = Job.getJobManager();
			jm.join(IloRunSingleton.FAMILY_SAVE_RESULTS, new SubProgressMonitor(monitor, 1));
		} catch (InterruptedException e) {
		}
		// The element is resolved after the wait; an unresolvable element aborts the launch with a
		// CoreException.
		IloProjectElement elt = getElement(configuration);
		try {
			doLaunch(elt, configuration, mode, launch, monitor);
		} catch (IloRemoteCancelException e) {
		} catch(AlreadyRunningException are){
			Runnable runnable = new Runnable(){
					public void run() {
						MessageDialog.openWarning(Display.getDefault().getActiveShell(), 
												IloMessages.IloOplRunConfiguration_title,
												IloMessages.IloOplRunConfiguration_warning_message);
					}
				};
			// The dialog is posted asynchronously to the UI thread because launch runs off it; the
			// exception is still rethrown so the launch fails, also where there is no display.
			try {
				Display.getDefault().asyncExec(runnable);
			} catch (SWTError e) {
			}
			throw are;
		}
	}
	
	@Override
	protected IProject[] getBuildOrder(ILaunchConfiguration configuration, String mode)
			throws CoreException {
		IloProjectElement elt = getElement(configuration);
		IloProject p = elt.getProjectElement();
		// Only the element's own project is built before launching; null lets the framework fall
		// back to its default build order.
		return (p != null && p.getProject() != null) ? new IProject [] { p.getProject() } : null;
	}

}
