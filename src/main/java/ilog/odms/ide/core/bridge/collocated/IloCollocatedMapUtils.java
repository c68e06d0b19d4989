/*
 * Resolves the native abstract map handle behind an OPL map element, so that callers can iterate
 * its rows with a values-and-indexers iterator. getMapImpl(IloOplElement) switches on the element
 * type, converts the element to the matching map view and hands it to a typed helper. Each helper
 * downcasts the public map interface to its implementation class and asks it for the handle. An
 * element type not covered by any branch yields null.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloConstraintMap;
import ilog.concert.IloCumulFunctionExprMap;
import ilog.concert.IloIntMap;
import ilog.concert.IloIntSetMap;
import ilog.concert.IloIntervalVarMap;
import ilog.concert.IloMap;
import ilog.concert.IloNumMap;
import ilog.concert.IloNumSetMap;
import ilog.concert.IloPiecewiseFunctionExprMap;
import ilog.concert.IloStateFunctionExprMap;
import ilog.concert.IloSymbolMap;
import ilog.concert.IloSymbolSetMap;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSetMap;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementType;
import ilog.opl_core.cppimpl.IloIntervalSequenceVarMap;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

public class IloCollocatedMapUtils {

	/**
	 * Branches are checked in order and the first match returns. Callers shown here pass the
	 * result straight into a MapValuesAndIndexersIterator without checking for null.
	 */
	public static SWIGTYPE_p_IloAbstractMapI getMapImpl(final IloOplElement element) {
		IloOplElementType.Type type = element.getElementType();
		if (type == IloOplElementType.Type.MAP_INT) {
			return getIntMapImpl(element.asIntMap());
		}
		if (type == IloOplElementType.Type.MAP_NUM) {
			return getNumMapImpl(element.asNumMap());
		}
		if (type == IloOplElementType.Type.MAP_SYMBOL) {
			return getStringMapImpl(element.asSymbolMap());
		}
		if (type == IloOplElementType.Type.MAP_TUPLE) {
			return getTupleMapImpl(element.asTupleMap());
		}
		if (type == IloOplElementType.Type.MAP_SET_INT) {
			return getIntSetMapImpl(element.asIntSetMap());
		}
		if (type == IloOplElementType.Type.MAP_SET_NUM) {
			return getNumSetMapImpl(element.asNumSetMap());
		}
		if (type == IloOplElementType.Type.MAP_SET_SYMBOL) {
			return getSymbolSetMapImpl(element.asSymbolSetMap());
		}
		if (type == IloOplElementType.Type.MAP_SET_TUPLE) {
			return getTupleSetMapImpl(element.asTupleSetMap());
		}
		if (type == IloOplElementType.Type.MAP_SEQUENCE) {
			// The view is cast to the implementation class because this helper takes that class
			// rather than an interface.
			return getSequenceMapImpl((IloIntervalSequenceVarMap) element.asIntervalSequenceVarMap());
		}
		if (type == IloOplElementType.Type.MAP_INTERVAL) {
			return getTupleMapImpl(element.asTupleMap());
		}
		if (type == IloOplElementType.Type.MAP_CONSTRAINT) {
			return getConstraintMapImpl(element.asConstraintMap());
		}
		if (type == IloOplElementType.Type.MAP_CUMUL_FUNCTION || type == IloOplElementType.Type.MAP_PIECEWISE
				|| type == IloOplElementType.Type.MAP_STATE_FUNCTION) {
			return getPiecewiseMapImpl(element.asPiecewiseFunctionExprMap());
		}
		return null;
	}

	public static SWIGTYPE_p_IloAbstractMapI getMapImpl(final IloMap map) {
		return null;
	}

	/**
	 * Each helper below throws ClassCastException if the map passed in is not the matching
	 * implementation class from the cppimpl package.
	 */
	public static SWIGTYPE_p_IloAbstractMapI getIntMapImpl(final IloIntMap map) {
		return ((ilog.opl_core.cppimpl.IloIntMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getNumMapImpl(final IloNumMap map) {
		return ((ilog.opl_core.cppimpl.IloNumMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getStringMapImpl(final IloSymbolMap map) {
		return ((ilog.opl_core.cppimpl.IloSymbolMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getIntSetMapImpl(final IloIntSetMap map) {
		return ((ilog.opl_core.cppimpl.IloIntSetMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getNumSetMapImpl(final IloNumSetMap map) {
		return ((ilog.opl_core.cppimpl.IloNumSetMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getSymbolSetMapImpl(final IloSymbolSetMap map) {
		return ((ilog.opl_core.cppimpl.IloSymbolSetMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getTupleSetMapImpl(final IloTupleSetMap map) {
		return ((ilog.opl_core.cppimpl.IloTupleSetMap) map).getMapImpl();
	}

	/**
	 * This is the only helper without a cast, since its parameter already has the implementation
	 * type.
	 */
	public static SWIGTYPE_p_IloAbstractMapI getSequenceMapImpl(final IloIntervalSequenceVarMap map) {
		return map.getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getIntervalMapImpl(final IloIntervalVarMap map) {
		return ((ilog.opl_core.cppimpl.IloIntervalVarMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getCumulMapImpl(final IloCumulFunctionExprMap map) {
		return ((ilog.opl_core.cppimpl.IloCumulFunctionExprMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getPiecewiseMapImpl(final IloPiecewiseFunctionExprMap map) {
		return ((ilog.opl_core.cppimpl.IloPiecewiseFunctionExprMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getStateMapImpl(final IloStateFunctionExprMap map) {
		return ((ilog.opl_core.cppimpl.IloStateFunctionExprMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getConstraintMapImpl(final IloConstraintMap map) {
		return ((ilog.opl_core.cppimpl.IloConstraintMap) map).getMapImpl();
	}

	public static SWIGTYPE_p_IloAbstractMapI getTupleMapImpl(final IloTupleMap map) {
		return ((ilog.opl_core.cppimpl.IloTupleMap) map).getMapImpl();
	}

}
