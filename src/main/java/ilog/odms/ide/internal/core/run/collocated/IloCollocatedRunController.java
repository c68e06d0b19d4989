/*
 * A run controller that delegates its work to a run shell sharing its communication queue.
 * Creating the run schedules the shell's job. The OPL factory, model, settings and element are
 * read from that shell, and the three log streams are handed to it. Browse and debug mode changes
 * are copied onto it.
 */
package ilog.odms.ide.internal.core.run.collocated;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.bridge.collocated.IloCollocatedModelBridge;
import ilog.odms.ide.core.run.ICollocatedRunController;
import ilog.odms.ide.internal.core.run.IloAbstractRunController;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.opl.IloOplFactory;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplSettings;

import java.io.OutputStream;

public class IloCollocatedRunController extends IloAbstractRunController implements ICollocatedRunController {

	private final IloCollocatedAbstractRunShell _runner;

	private final IloCollocatedModelBridge _modelBridge;

	public IloCollocatedRunController(IloLaunchCommunicationQueue queue, IloCollocatedAbstractRunShell runner) {
		super(queue);
		_runner = runner;
		// One model bridge per controller, built from this controller.
		_modelBridge = new IloCollocatedModelBridge(this);
	}

	@Override
	public void doCreate() {
		_runner.schedule();
	}

	public IloOplFactory getOplFactory() {
		return _runner.getOplFactory();
	}
	
	public IloOplModel getOplModelOrNull() {
		return _runner.getOplModel();
	}
	
	@Deprecated
	public IloOplModel getOplModel() {
		return _runner.getOplModel();
	}

	public IModelBridge getOplModelBridge() {
		return _modelBridge;
	}

	public IloOplSettings getOplSettings() {
		return _runner.getOplSettings();
	}
	
	public IloProjectElement getElement() {
		return _runner.getElement();
	}

	public void setEngineLog(OutputStream out) {
		_runner.setEngineLog(out);
	}

	public void setScriptingLog(OutputStream out) {
		_runner.setScriptingLog(out);
	}

	public void setSolutionLog(OutputStream out) {
		_runner.setSolutionLog(out);
	}

	@Override
	public void doSetBrowseMode() {
		// Copies the current flag, read back from the base controller, onto the shell.
		_runner.setBrowse(isBrowseMode());
	}
	
	@Override
	public void doSetDebugMode() {
		_runner.setDebug(isDebugMode());
	}

}
