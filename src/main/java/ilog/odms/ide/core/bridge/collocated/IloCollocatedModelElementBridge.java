/*
 * Wraps one named element of an OPL model held by a model bridge, and looks the element up again
 * by name whenever it is queried. Answers about type, value and flags come from that lookup. A
 * missing element, or an exception while reading the element or its definition, gives null,
 * UNKNOWN, false, an empty string or a message string instead of an error. OPL definition types
 * are translated into the bridge's own Type through a map that is built on first use. Map, set,
 * tuple-set, function and location views are created on first request and cached, so later calls
 * return the same object.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.ILocationBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementType;
import ilog.opl.IloOplModel;

import java.util.HashMap;
import java.util.Map;

public class IloCollocatedModelElementBridge implements IModelElementBridge {
	String _name;
	/**
	 * Owning model bridge; every lookup goes through its getOplModel(), so results follow whatever
	 * OPL model that bridge holds at the time of the call.
	 */
	IloCollocatedModelBridge	_model = null;
	public IloCollocatedModelElementBridge(IloCollocatedModelBridge model, String name)
	{
		_name = name;
		_model = model;
	}
 	/**
 	 * Returns null when the bridge has no OPL model, when the model has no element of this name,
 	 * or when either call throws; the flag methods below rely on this null to return false.
 	 */
 	public  IloOplElement getOplElement()
	{
		IloOplModel opl = _model.getOplModel();
		try {
			if (opl ==null || (!opl.hasElement(getName()))) return null;
			return opl.getElement(getName());
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public  IloOplModel getOplModel()
	{
		return _model.getOplModel();
	}

	public  String getName()
	{
		return _name;
	}
	/**
	 * Built by initMap on first use and reused afterwards; definition types with no entry here
	 * come out as UNKNOWN.
	 */
	private Map<ilog.opl.IloOplElementDefinitionType.Type, Type> _typeFromType = null;
	/**
	 * Fills the map only while it is still null, so repeated calls cost one null check.
	 */
	private void initMap()
	{
		if (_typeFromType==null) 
		{
			_typeFromType = new HashMap<ilog.opl.IloOplElementDefinitionType.Type, Type> ();
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.ARRAY, Type.ARRAY); 
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.BOOLEAN, Type.BOOLEAN);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.CONSTRAINT, Type.CONSTRAINT);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.CUMUL_FUNCTION, Type.CUMUL_FUNCTION);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.FLOAT, Type.FLOAT);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.FUNCTION, Type.FUNCTION);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.INTEGER, Type.INTEGER);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.INTERVAL, Type.INTERVAL);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.MAX, Type.MAX);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.RANGE, Type.RANGE);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.SEQUENCE, Type.SEQUENCE);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.SET, Type.SET);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.STATE_FUNCTION, Type.STATE_FUNCTION);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.STRING, Type.STRING);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.TEMPLATE, Type.TEMPLATE);
			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.TUPLE, Type.TUPLE);

			_typeFromType.put(ilog.opl.IloOplElementDefinitionType.Type.TUPLE_SCHEMA, Type.TUPLE_SCHEMA);
		}
	}
	 public Type getTypeFromDefinitionType(ilog.opl.IloOplElementDefinitionType.Type type)
	 {
		 initMap();
		 Type ret =  _typeFromType.get(type);
		 // A definition type with no entry makes get return null, which becomes Type.UNKNOWN, so
		 // callers never receive null.
		 return ret ==null ? Type.UNKNOWN : ret ;
	 }
	 public  Type getType()
	{
		try {
			// Throwable is caught so that any failure, such as a missing model or definition,
			// gives UNKNOWN instead of an error.
			IloOplElementDefinition def = getOplModel().getModelDefinition().getElementDefinition(getName());
			return getTypeFromDefinitionType(def.getElementDefinitionType());
		}
		catch (Throwable e)
		{
			return Type.UNKNOWN;
		}
		
	}
	 public  Type getLeafType()
	{
		try {
			IloOplElementDefinition def = getOplModel().getModelDefinition().getElementDefinition(getName());
			// Same as getType but reads the type of the definition's leaf; asMap uses this to send
			// decision variables with a FLOAT leaf to the num-var map view.
			return getTypeFromDefinitionType(def.getLeaf().getElementDefinitionType());
		}
		catch (Throwable e)
		{
			return Type.UNKNOWN;
		}
		
	}
	public  String getValue()
	{
		IloOplElement oplElement = getOplElement();
		if (oplElement!=null)
		{
			try 
			{
				// The display text is trimmed, so surrounding whitespace never reaches the caller.
				return oplElement.toStringDisplay().trim();
			}
			catch (Throwable e)
			{
				// The error is logged under the element's name and its text is returned; if
				// logging also throws, both exception texts are joined, so the caller still gets a
				// string.
				try
				{
					IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(oplElement.getName(), e);
					
					return e.toString();
				}
				catch (Throwable t)
				{
					return e.toString() + " " + t.toString();
				}
			}
		}
		// An element that cannot be found shows as an empty string.
		return "";
	}
	
	/**
	 * True for constraints, and for int or num elements only when they are decision expressions;
	 * any other type, or a missing element, gives false.
	 */
	public  boolean isExpandable()
	{
		IloOplElement oplElement = getOplElement();
		if (oplElement!=null)
		{
			IloOplElementType.Type type = oplElement.getElementType();
			if (type == IloOplElementType.Type.CONSTRAINT)
				return true;
			else if (type == IloOplElementType.Type.INT || type==IloOplElementType.Type.NUM)
			{
				if (oplElement.isDecisionExpression())
					return true;
			}
		}
		return false;
	}
	
	public boolean isDecisionExpression()
	{
		IloOplElement oplElement = getOplElement();
		return oplElement!=null ? oplElement.isDecisionExpression() : false;
	}
	
	public boolean isDecisionVariable()
	{
		IloOplElement oplElement = getOplElement();
		return oplElement!=null ? getOplElement().isDecisionVariable() : false;
	}
	
	public boolean isExternalData()
	{
		IloOplElement oplElement = getOplElement();
		return oplElement!=null ? getOplElement().isExternalData() : false;
	}
	
	public boolean isInternalData()
	{IloOplElement oplElement = getOplElement();
	return oplElement!=null ? getOplElement().isInternalData() : false;
	}
	
	public boolean isPostProcessing()
	{
		IloOplElement oplElement = getOplElement();
		return oplElement!=null ? getOplElement().isPostProcessing() : false;
	}
	/**
	 * Cached views, each created once on first request and never reset.
	 */
	private IMapBridge _map;
	private ISetBridge _set;
	private ILocationBridge _location;
	private ITupleSetBridge _tupleSet;
	private IFunctionBridge _function;
	public IMapBridge asMap()
	{
		// The concrete map class is chosen once, from the element's state at the first successful
		// call; a null element returns null without caching, so a later call can try again.
		if (_map==null)
		{
			
			IloOplElement element = getOplElement();
			if (element==null) return null;
			String name = getName();
			IloOplElementType.Type type= element.getElementType();
			// Tested before the element-type branches, so a decision variable whose leaf type is
			// FLOAT gets the num-var map even when its element type would match a later branch.
			if (isDecisionVariable() && getLeafType()==Type.FLOAT)
				_map = new IloCollocatedNumVarMapBridge(_model, name);
			else if (type==IloOplElementType.Type.MAP_TUPLE || type==IloOplElementType.Type.MAP_INTERVAL)
				_map = new IloCollocatedTupleMapBridge(_model, name);
			else if (type==IloOplElementType.Type.MAP_SET_TUPLE || type==IloOplElementType.Type.MAP_SEQUENCE)
				_map = new IloCollocatedTupleSetMapBridge(_model, name);
			else if (type==IloOplElementType.Type.MAP_CONSTRAINT)
				_map = new IloCollocatedConstraintMapBridge(_model, name);
			else if (type==IloOplElementType.Type.MAP_STATE_FUNCTION || type==IloOplElementType.Type.MAP_CUMUL_FUNCTION)
				_map = new IloCollocatedFunctionMapBridge(_model, name);
			else 
				_map = new IloCollocatedMapBridge(_model, name);
		}
		return _map;
	}
	
	public ISetBridge asSet()
	{
		if (_set==null)
		{
			// Unlike asMap, the element is not checked here; the set bridge looks it up by name
			// when it is queried.
			_set = new IloCollocatedSetBridge(_model, getName());
		}
		return _set;
	}
	
	public ILocationBridge getLocation ()
	{
		if (_location==null)
			_location = new IloCollocatedLocationBridge(getOplElement());
		return _location;
	}
	
	public ITupleBridge asTuple()
	{
		// This bridge provides no tuple view.
		return null;
	}
	public ITupleSetBridge asTupleSet()
	{
		if (_tupleSet==null)
		{
			_tupleSet = new IloCollocatedTupleSetBridge(_model, getName());
		}
		return _tupleSet;
	}
	public IFunctionBridge asFunction()
	{
		if (_function==null)
		{
			_function = new IloCollocatedFunctionBridge(_model, getName());
		}
		return _function;
	}

}
