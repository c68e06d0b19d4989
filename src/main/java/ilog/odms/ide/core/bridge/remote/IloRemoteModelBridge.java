/*
 * Top-level remote view of a model: solver flags, solution status, the model's elements and its
 * solutions. The flags come from one getInfo request whose handler is kept for the bridge's
 * lifetime, since nothing here resets it. Element bridges are cached by name in _elements, which
 * getElement and getElements share, so both return the same object for a given name.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.ModelInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.ModelSolutionsResultHandler;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import java.util.HashMap;

public class IloRemoteModelBridge 
	extends IloScriptRequestBase 
	implements IModelBridge
{

	public IloRemoteModelBridge(IloRemoteRunController controller) {
		super(controller);
	}
	
	public String getNamespace() {
		return "IloOdmsIde.request";
	}

	public boolean isCplex() {
		return getInfo().getIsCplex();
	}

	public boolean isMip() {
		return getInfo().getIsMip();
	}

	public boolean isSolutionAvailable() {
		return getInfo().getIsSolutionAvailable();
	}

	public boolean hasMain() {
		return getInfo().getHasMain();
	}

	public boolean isOk() {
		return getInfo().getIsOk();
	}

	private final HashMap< String, IloRemoteModelElementBridge > _elements = new HashMap<String, IloRemoteModelElementBridge>();

	public IModelElementBridge getElement(String name) {
		if (_elements.containsKey(name)) {
			return _elements.get(name);
		} else {
			IloRemoteModelElementBridge elt = new IloRemoteModelElementBridge(getController(), name);
			_elements.put(name, elt);
			return elt;
		}
	}

	/**
	 * The handler adds a bridge for each listed name not yet known; the returned array holds every
	 * cached element, including ones created earlier through getElement, in HashMap order.
	 */
	public IModelElementBridge[] getElements() {
		IloNopDataScriptResultHandler rh = new IloNopDataScriptResultHandler() {
			public boolean isOk() {
				return true;
			}
			public void addStringItem(String value) {
				if (!_elements.containsKey(value)) {
					_elements.put(value, new IloRemoteModelElementBridge(IloRemoteModelBridge.this.getController(), value));
				}
			}
		};
		genericRequest(rh, "getElements");
		return _elements.values().toArray(new IloRemoteModelElementBridge[0]);
	}

	/**
	 * Each call sends a new getSolutions request.
	 */
	public ISolutionBridge[] getSolutions() {
		ModelSolutionsResultHandler rh = new ModelSolutionsResultHandler();
		genericRequest(rh,"getSolutions");
		return rh.getResult();
	}
	
	private volatile ModelInfoResultHandler _info = null;
	
	/**
	 * retrieves all the Model informations
	 * @return the ModelInfoResultHandler
	 */
	private ModelInfoResultHandler getInfo() 
	{
		// The volatile read skips the lock once info exists, and _info is assigned only after the
		// request completes, so no thread gets a handler that is still being filled.
		ModelInfoResultHandler tmp = _info;
		if (tmp == null) 
		{
			synchronized(this) 
			{
				if (_info == null) 
				{
					ModelInfoResultHandler info = new ModelInfoResultHandler();
					genericRequest(info,"getInfo");
					_info = info;
				}
				tmp = _info;
			}
		}
		return tmp;
	}

}
