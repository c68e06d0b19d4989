/*
 * Remote view of one named model element: its type, leaf type, value and flags, plus typed views
 * (set, tuple set, function, map, location) created on demand. The flags come from one
 * getElementInfos request cached in _eltInfos. On construction the bridge registers a run listener
 * that calls clearCache when a solution is ready or the run resumes; subclasses override
 * clearCache to drop their own caches, so the same notification resets them too. Elements whose
 * infos show no decision or post-processing role unregister that listener, so their cached data
 * stays until the bridge is dropped.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.ModelElementInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.ModelElementTypeResultHandler;
import ilog.odms.ide.core.run.IRunListener;
import ilog.odms.ide.core.run.IloRunAdapter;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.ILocationBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

public class IloRemoteModelElementBridge 
	extends IloScriptRequestBase
	implements IModelElementBridge
{

	private final String _eltName;
	/**
	 * Kept so the same listener instance can be removed later; set to null once removed.
	 */
	private IRunListener _runListener;
	
	public IloRemoteModelElementBridge(IloRemoteRunController runController, 
		String eltName)	{
		super(runController);
		_eltName = eltName;
		addNotificationListener();
	}
	
	private void addNotificationListener() {
    	_runListener = new IloRunAdapter() {
    		public void notifySolutionReady() {
    			// clearCache is virtual, so a subclass's override runs here and resets that
    			// subclass's caches as well.
    			IloRemoteModelElementBridge.this.clearCache();
    		}
    		public void notifyRunResumed() {
    			IloRemoteModelElementBridge.this.clearCache();
    		}
    	};
    	getController().getRunTarget().addRunListener(_runListener);
	}
	
	private void removeNotificationListener() {
    	getController().getRunTarget().removeRunListener(_runListener);
    	_runListener = null;
	}
	
	public String getNamespace() {
		return "IloOdmsIde.oplElement_request";
	}
	
	protected void clearCache() {
		// the views dropped here stop listening to the run
		if (_map != null) ((IloRemoteModelElementBridge) _map).removeNotificationListener();
		if (_set != null) ((IloRemoteModelElementBridge) _set).removeNotificationListener();
		if (_tupleSet != null) ((IloRemoteModelElementBridge) _tupleSet).removeNotificationListener();
		// After this, the next flag accessor sends getElementInfos again and the next asMap checks
		// the element type again.
		_eltInfos = null;
		_location = null;
		_map = null;
		_set = null;
		_tupleSet = null;
	}


	public String getName() {
		return _eltName;
	}


	private ModelElementInfoResultHandler _eltInfos = null;
	private ISetBridge _set;
	private ILocationBridge _location;
	private ITupleSetBridge _tupleSet;
	private IFunctionBridge _function;
	private IMapBridge _map;

	
	public Type getType() {
		queryElementInfos();
		return _eltInfos.getType();
	}

	public Type getLeafType() {
		queryElementInfos();
		return _eltInfos.getLeafType();
	}

	public String getValue() {
		queryElementInfos();
		return _eltInfos.getValue();
	}

	public boolean isExpandable() {
		queryElementInfos();
		return _eltInfos.isExpandable();
	}

	public boolean isDecisionExpression() {
		queryElementInfos();
		return _eltInfos.isDecisionExpr();
	}

	public boolean isDecisionVariable() {
		queryElementInfos();
		return _eltInfos.isDecisionVar();
	}

	public boolean isExternalData() {
		queryElementInfos();
		return _eltInfos.isExternalData();
	}

	public boolean isInternalData() {
		queryElementInfos();
		return _eltInfos.isInternalData();
	}

	public boolean isPostProcessing() {
		queryElementInfos();
		return _eltInfos.isPostProcessing();
	}

	public ISetBridge asSet() {
		// Created lazily and kept until clearCache; repeated calls return the same object.
		if ( null == _set ) _set = new IloRemoteSetBridge(getController(), _eltName);
		return _set;
	}

	public ITupleBridge asTuple() {
		return null;
	}
	

	public ILocationBridge getLocation() {
		if ( _location == null ) {
			_location =  new IloRemoteLocationBridge(getController(),_eltName);
		}
		return _location;
	}
	
	public ITupleSetBridge asTupleSet() {
		if ( _tupleSet == null ) {
			_tupleSet =  new IloRemoteTupleSetBridge(getController(), getName());
		}
		return _tupleSet;
	}

	public IFunctionBridge asFunction() {
		if ( _function == null ) {
			_function = new IloRemoteFunctionBridge(getController(), getName());
		}
		return _function;
	}
	
	/**
	 * @return the type of the element ( set, tuple ( map, map_tupleSet, map_interval ) ... )
	 */
	private ElementType getElementType() {
		// Not cached: each call makes its own getElementType request, and asMap calls it only
		// while _map is null.
		ModelElementTypeResultHandler rh = new ModelElementTypeResultHandler();
		genericRequest(rh, "getElementType", getStringAsParam(_eltName));
		return rh.getType();
	}

	/**
	 * Picks the map subclass once per cache generation and returns that same object until
	 * clearCache drops it.
	 */
	public IMapBridge asMap() {
		if ( _map == null ) {
			ElementType type = getElementType();
			// The decision-variable test comes first, so a float decision variable gets an
			// IloRemoteNumVarMapBridge even when its element type is MAP_TUPLE; otherwise the
			// element type selects a tuple, tuple-set, constraint or function map, and any other
			// type gets a plain IloRemoteMapBridge.
			if ( isDecisionVariable() && getLeafType() == Type.FLOAT ) {
				_map = new IloRemoteNumVarMapBridge(getController(), _eltName);
			} else if ( type == ElementType.MAP_TUPLE || type == ElementType.MAP_INTERVAL ) {
				_map = new IloRemoteTupleMapBridge(getController(),_eltName);
			} else if (  type == ElementType.MAP_SET_TUPLE || type == ElementType.MAP_SEQUENCE ) {
				_map = new IloRemoteTupleSetMapBridge(getController(),_eltName);
			} else if ( type == ElementType.MAP_CONSTRAINT ) {
				_map = new IloRemoteConstraintMapBridge(getController(),_eltName);
			} else if ( type == ElementType.MAP_CUMUL_FUNCTION || type == ElementType.MAP_STATE_FUNCTION ) {
				_map = new IloRemoteFunctionMapBridge(getController(),_eltName);
			} else {
				_map = new IloRemoteMapBridge(getController(),_eltName);
			}
		}
		return _map;
	}

	/**
	 * Sends at most one request per cache generation; the role flags checked below are read from
	 * this same handler.
	 */
	private void queryElementInfos() {
		if ( _eltInfos == null ) {
			_eltInfos = new ModelElementInfoResultHandler();
			genericRequest(_eltInfos, "getElementInfos", getStringAsParam(_eltName));
			// only decision elements and post-processing results change between runs
			if ( !( _eltInfos.isDecisionExpr() || _eltInfos.isDecisionVar() || _eltInfos.isPostProcessing() ) ) {
				// From here on, notifications no longer call clearCache for this element, so
				// _eltInfos and any views stay cached.
				removeNotificationListener();
			}
		}
	}

}
