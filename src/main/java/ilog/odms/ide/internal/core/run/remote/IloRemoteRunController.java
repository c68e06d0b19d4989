/*
 * Runs a model in a separate oplrun VM and drives it through a remote proxy. The constructor
 * connects the launcher, gives the queue the proxy and project details, forwards remote
 * notifications to the queue, and starts a heartbeat job. setRunTarget wraps the launched OS
 * process in a debug RuntimeProcess, so that its exit shows up as a debug event. A failed
 * heartbeat or a process exit both call terminate. fireRunTerminated then removes the listener,
 * cancels the heartbeat and closes the launcher. The log setters attach output streams to channels
 * of the launcher's input multiplexer.
 */
package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.bridge.remote.IloRemoteModelBridge;
import ilog.odms.ide.core.run.IScriptResultHandler;
import ilog.odms.ide.core.run.model.IloRunTarget;
import ilog.odms.ide.internal.core.run.IloAbstractRunController;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.odms.ide.opllang.multiplex.IloMultiplexManager;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteNotification;

import java.io.OutputStream;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.RuntimeProcess;

public class IloRemoteRunController extends IloAbstractRunController {

	private final IloRemoteModelBridge _modelBridge;
	private final IloProjectElement _element;
	private final IloRemoteOplrunLauncher _remote;
	private final HeartBeatJob _heartBeatJob;
	private IProcess _process;
	private final IProgressMonitor _monitor;

	public IloRemoteRunController(
			IloRemoteLaunchCommunicationQueue queue,
			IloProjectElement element, String vmArgs, IProgressMonitor monitor)
			throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
		super(queue);
		_element = element;
		_monitor = monitor;

		// The launcher is connected first because the queue needs its proxy right after; if
		// connect throws the declared launch or cancel exception, construction fails.
		_remote = new IloRemoteOplrunLauncher(_monitor);
		_remote.connect(vmArgs);
		((IloRemoteLaunchCommunicationQueue) getQueue())
				.setOplrunProxy(_remote.getOplrunProxy());
		String projectPath = element.getProjectElement().getResource()
				.getLocation().makeAbsolute().toPortableString();
		String runConfigName = element.getElementName();
		String projectFullName = element.getFullElementName();
		((IloRemoteLaunchCommunicationQueue) getQueue()).setProjectInfos(
				projectPath, runConfigName, projectFullName);
		// forward remote notifications to the queue and check that the
		// remote oplrun VM is alive
		_remote.addListener(new IloOplrunRemoteNotificationListener());
		// The first heartbeat runs DELAY (5000 ms) after construction, and each successful run
		// schedules the next.
		_heartBeatJob = new HeartBeatJob();
		_heartBeatJob.schedule(HeartBeatJob.DELAY);
		_modelBridge = new IloRemoteModelBridge(this);
	}

	@Override
	public void setRunTarget(final IloRunTarget target) {
		// The process is wrapped only when the launcher holds one; otherwise no debug listener is
		// added and only the heartbeat can detect a dead oplrun.
		if (_remote.getProcess() != null) {
			final ILaunch launch = target.getLaunch();
			// Output capture is off and createStreamsProxy returns null, so the debug framework
			// attaches no stream readers to the oplrun process.
			launch.setAttribute(DebugPlugin.ATTR_CAPTURE_OUTPUT, "false");
			_process = new RuntimeProcess(launch, _remote.getProcess(),
					"oplrun", null) {
				@Override
				protected IStreamsProxy createStreamsProxy() {
					return null;
				}
			};
			// detects termination of the oplrun process
			DebugPlugin.getDefault().addDebugEventListener(_debugEventListener);
		}
		super.setRunTarget(target);
	}

	private class HeartBeatJob extends Job {

		public static final long DELAY = 5000;

		HeartBeatJob() {
			super("Oplrun Heart Beat"); //$NON-NLS-1$
			setSystem(true);
			setPriority(Job.INTERACTIVE);
		}

		@Override
		protected IStatus run(final IProgressMonitor monitor) {
			// Returning OK here without a new schedule stops the heartbeat for good once the proxy
			// is gone, the job is canceled or the run is aborting.
			final IloOplrunRemoteProxy proxy = _remote.getOplrunProxy();
			if (proxy == null || monitor.isCanceled() || isAborting())
				return Status.OK_STATUS;
			proxy.ping();
			if (!proxy.isAlive()) {
				// if we cannot send message to the server
				// we consider it is dead
				terminate();
				return Status.CANCEL_STATUS;
			}
			// Rescheduling from inside run keeps a 5000 ms cycle until fireRunTerminated or the
			// debug listener cancels the job.
			schedule(DELAY);
			return Status.OK_STATUS;
		}
	}

	@Override
	public void doCreate() {
		((IloRemoteLaunchCommunicationQueue) getQueue()).scheduleRemote();
	}

	/**
	 * The grace period lasts while the run is not done or is suspended.
	 */
	@Override
	protected boolean doGracePeriod() {
		// For example, a run that is done but suspended still returns true.
		if (isDone() && !isSuspended()) {
			return false;
		}
		return true;
	}

	private class IloOplrunRemoteNotificationListener implements
			NotificationListener {
		public void handleNotification(Notification notification,
				Object handback) {
			// Other notification types are ignored; only the oplrun event payload reaches the
			// queue.
			if ((Object) notification instanceof IloOplrunRemoteNotification) {
				getQueue().sendEvent(
						((IloOplrunRemoteNotification) (Object) notification)
								.getEvent());
			}
		}
	}

	private final IDebugEventSetListener _debugEventListener = new IDebugEventSetListener() {
		public void handleDebugEvents(final DebugEvent[] events) {
			// This guard keeps a heartbeat-triggered termination and a later TERMINATE event from
			// both running terminate.
			if (isTerminated()) {
				// already terminated, nothing to do
				return;
			}
			for (final DebugEvent event : events) {
				if (event.getSource() == _process
						&& event.getKind() == DebugEvent.TERMINATE) {
					// The heartbeat is cancelled and the proxy is told oplrun is broken before
					// terminate, so pinging stops for a process that has exited.
					_heartBeatJob.cancel();
					_remote.getOplrunProxy().handleBrokenOplrun();
					terminate();
					break;
				}
			}
		}
	};

	@Override
	protected void fireRunTerminated() {
		super.fireRunTerminated();
		// Pairs with the registration in setRunTarget; this runs after the superclass has fired
		// its notification.
		DebugPlugin.getDefault().removeDebugEventListener(_debugEventListener);

		_heartBeatJob.cancel();
		// The launcher is closed last, after the heartbeat that uses its proxy has been cancelled.
		_remote.close();
	}

	@Override
	public void doSetBrowseMode() {
		_remote.getOplrunProxy().setBrowse(isBrowseMode());
	}

	@Override
	public void doSetDebugMode() {
		_remote.getOplrunProxy().setDebug(isDebugMode());
	}

	/**
	 * The delay is handed to the launcher once the run is done, and restored after each
	 * synchronous script request; its unit is set by the launcher's setDelay.
	 */
	private final long _delay = 1L;

	@Override
	protected void doDone() {
		_remote.setDelay(_delay);
	}

	@Override
	public void syncRequestScript(String code, IScriptResultHandler handler) {
		// no delay while the script request is processed
		_remote.setDelay(0L);
		// The delay drops to 0 for the request and afterwards returns to _delay, whatever value it
		// had before.
		super.syncRequestScript(code, handler);
		_remote.setDelay(_delay);
	}

	@Override
	public void setEngineLog(OutputStream out) {
		try {
			_remote.getInputStreamMultiplexer().setDemultiplexStream(out,
					IloMultiplexManager.ID.ENGINE);
		} catch (Exception e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
		// This runs even if attaching the stream failed above, so oplrun is still asked to emit
		// the engine channel.
		_remote.getOplrunProxy().setEngineLog();
	}

	@Override
	public void setScriptingLog(OutputStream out) {
		try {
			_remote.getInputStreamMultiplexer().setDemultiplexStream(out,
					IloMultiplexManager.ID.SCRIPTING);
		} catch (Exception e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
		// Same order as setEngineLog: attach the SCRIPTING stream, then enable the channel in
		// oplrun.
		_remote.getOplrunProxy().setScriptingLog();
	}

	@Override
	public void setSolutionLog(OutputStream out) {
		try {
			_remote.getInputStreamMultiplexer().setDemultiplexStream(out,
					IloMultiplexManager.ID.SOLUTION);
		} catch (Exception e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
		// Same order as setEngineLog: attach the SOLUTION stream, then enable the channel in
		// oplrun.
		_remote.getOplrunProxy().setSolutionLog();
	}

	public void setDebugLog(OutputStream out) {
		// Attaches the DEBUG channel stream only; no proxy call follows.
		try {
			_remote.getInputStreamMultiplexer().setDemultiplexStream(out,
					IloMultiplexManager.ID.DEBUG);
		} catch (Exception e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
	}

	@Override
	public IModelBridge getOplModelBridge() {
		return _modelBridge;
	}

	public IloProjectElement getElement() {
		return _element;
	}
}
