/*
 * Exposes one named model element read from persisted files. The constructor registers four result
 * handlers under string keys and then processes the element's file, and the getters read their
 * answers from those handlers. The map, set and tuple set views are built on first request from
 * the same name and path and kept in fields. Function views are built anew on each call, and the
 * class of the map view depends on the recorded element type.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.LocationResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.ModelElementInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.ModelElementTypeResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.StringResultHandler;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.ILocationBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

public class IloPersistentModelElementBridge extends IloPersistentBridge implements IModelElementBridge{
	
	/**
	 * Each key names one recorded query; the constructor registers a handler under it and the
	 * private getters below cast back to that handler class, so a key and its handler class must
	 * change together.
	 */
	private static final String GET_LOCATION_INFOS        = "getLocationInfos"; //$NON-NLS-1$
	private static final String THIS_OPL_MODEL_GET_ELEMENT_TYPE = "thisOplModel_getElementType"; //$NON-NLS-1$
	private static final String THIS_OPL_MODEL_GET_VALUE = "thisOplModel_getValue"; //$NON-NLS-1$
	private static final String THIS_OPL_MODEL_GET_ELEMENT_INFOS = "thisOplModel_getElementInfos"; //$NON-NLS-1$
	
	/**
	 * The element name, which also decides the file names read here and by every view built from
	 * this element.
	 */
	protected String        _name;
	/**
	 * These view fields are null until the matching method first runs, then hold the cached view.
	 */
	protected IMapBridge    _map;
	protected ISetBridge    _set;
	protected ITupleSetBridge _tupleSet;
	protected ILocationBridge _location;
	
  public IloPersistentModelElementBridge(String name, String path){
  	super(path);
  	_name = name;
  	// Handlers are registered before processFile is called, so each key already has a handler when
  	// the file is processed.
  	addDataHandler(THIS_OPL_MODEL_GET_ELEMENT_INFOS   , new ModelElementInfoResultHandler());
  	addDataHandler(THIS_OPL_MODEL_GET_VALUE  , new StringResultHandler());
  	addDataHandler(THIS_OPL_MODEL_GET_ELEMENT_TYPE, new ModelElementTypeResultHandler());
  	addDataHandler(GET_LOCATION_INFOS        , new LocationResultHandler());
  	processFile(getFileName());
  }
	
  private String getFileName(){
  	// The element file is the mixed form of the name plus "Elt"; the set and tuple set views use
  	// "Set" and "TupleSet" on the same mixed form.
  	return getMixedName(_name)+ "Elt"; //$NON-NLS-1$
  }
  
  public IFunctionBridge asFunction() {
  	// Not cached, unlike the other views: each call constructs a new function bridge.
  	return new IloPersistentFunctionBridge(_name, getPath());
  }
  
  public IMapBridge asMap() {
  	// Chooses the map class from the recorded type: tuple set and sequence maps get a view with
  	// row index arrays, interval maps get min/max range scanning, cumul and state function maps
  	// get a function map, and every other type gets a plain map.
  	if (_map==null){
  		ElementType type = getElementType();
  		if (type == ElementType.MAP_SET_TUPLE || type == ElementType.MAP_SEQUENCE )
  			_map = new IloPersistentTupleSetMapBridge(_name,getPath());
  		else if (type == ElementType.MAP_INTERVAL)
  			_map = new IloPersistentTupleMapBridge(_name,getPath());
  		else if (type == ElementType.MAP_CUMUL_FUNCTION ||
  				     type == ElementType.MAP_STATE_FUNCTION )
  			_map = new IloPersistentFunctionMapBridge(_name, getPath());
  		else
  			_map = new IloPersistentMapBridge(_name,getPath());
  	}
  	return _map;
  }
  
  private ElementType getElementType(){
  	return getElementTypeHandler().getType();
  }
  
  public ISetBridge asSet() {
  	if(_set == null){
  		_set = new IloPersistentSetBridge(_name, getPath());
  	}
  	return _set;
  }

  public ITupleSetBridge asTupleSet() {
  	if(_tupleSet == null){
  		_tupleSet = new IloPersistentTupleSetBridge(_name, getPath());
  	}
  	return _tupleSet;
  }

  /**
   * Always null: no tuple view is recorded.
   */
  public ITupleBridge asTuple() {
  	return null;
  }

  public Type getLeafType() {
  	return getElementInfoHandler().getLeafType();
  }

  public ILocationBridge getLocation() {
  	if(_location == null){
  		// The location is copied field by field from the handler once and cached, so later calls
  		// return the same object.
  		IloPersistentLocationBridge  location = new IloPersistentLocationBridge(getPath());
  		location.setColumn(getLocationHandler().getColumn());
  		location.setEndColumn(getLocationHandler().getEndColumn());
  		location.setEndLine(getLocationHandler().getEndLine());
  		location.setLine(getLocationHandler().getLine());
  		location.setSource(getLocationHandler().getSource());
     	_location = location;
  	}
  	return _location;
  }

  public String getName() {
	  return _name;
  }

  public Type getType() {
  	return getElementInfoHandler().getType();
  }
  
  public String getValue() {
  	return getValueHandler().getResult();
  }

  public boolean isDecisionExpression() {
  	return getElementInfoHandler().isDecisionExpr();
  }

  public boolean isDecisionVariable() {
  	return getElementInfoHandler().isDecisionVar();
  }

  public boolean isExpandable() {
  	return false;
  }

  public boolean isExternalData() {
  	return getElementInfoHandler().isExternalData();
  }

  public boolean isInternalData() {
  	return getElementInfoHandler().isInternalData();
  }

  public boolean isPostProcessing() {
  	return getElementInfoHandler().isPostProcessing();
  }
	
  /**
   * The cast holds because the constructor registered a ModelElementInfoResultHandler under this key.
   */
  private ModelElementInfoResultHandler getElementInfoHandler(){
		return (ModelElementInfoResultHandler)getHandler(THIS_OPL_MODEL_GET_ELEMENT_INFOS);
	}
	
  private StringResultHandler getValueHandler(){
		return (StringResultHandler)getHandler(THIS_OPL_MODEL_GET_VALUE);
	}
	
  private ModelElementTypeResultHandler getElementTypeHandler(){
		return (ModelElementTypeResultHandler)getHandler(THIS_OPL_MODEL_GET_ELEMENT_TYPE);
	}
	
  private LocationResultHandler getLocationHandler(){
		return (LocationResultHandler)getHandler(GET_LOCATION_INFOS);
	}
}
