/*
 * Shows an OPL set element as display strings by position, choosing the access method from the
 * element's type: int, num, symbol or tuple set. The element is looked up again by name on each
 * call.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloIntSet;
import ilog.concert.IloNumSet;
import ilog.concert.IloSymbolSet;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementType;

public class IloCollocatedSetBridge extends IloCollocatedModelElementBridge implements ISetBridge
{
	public IloCollocatedSetBridge(IloCollocatedModelBridge model, String name)
	{
		super(model, name);
	}
	public int getSize()
	{
		IloOplElement element = getOplElement();
		IloOplElementType.Type type = element.getElementType();
		// Each set type has its own accessor, so the element type decides which one is used.
		if (type==IloOplElementType.Type.SET_INT)
			return element.asIntSet().getSize();
		else if (type== IloOplElementType.Type.SET_NUM)
			return element.asNumSet().getSize();
		else if (type==IloOplElementType.Type.SET_SYMBOL)
			return element.asSymbolSet().getSize();
		else if (type==IloOplElementType.Type.SET_TUPLE)
			return element.asTupleSet().getSize();
		// should never happen
		return -1;
	}
	
	public 	String getTextValue(int index)
	{
		// Positions at or past the size give an empty string; num values use Double.toString, so 2
		// shows as "2.0".
		if (index>= getSize()) return "";
		IloOplElement element = getOplElement();
		IloOplElementType.Type type = element.getElementType();
		if (type==IloOplElementType.Type.SET_INT)
		{
			IloIntSet intSet = element.asIntSet();
			return Integer.toString(intSet.getValue(index));
		}
		else if (type== IloOplElementType.Type.SET_NUM)
		{
			IloNumSet numSet =  element.asNumSet();
			return Double.toString(numSet.getValue(index));
			
		}
		else if (type==IloOplElementType.Type.SET_SYMBOL)
		{
			IloSymbolSet symbolSet =  element.asSymbolSet();
			return symbolSet.getValue(index);
		}
		// tuple sets and other sets show the index
		return Integer.toString(index);
	}

}
