/*
 * Map view for float decision-variable arrays that adds a reduced-cost column and a
 * sensitivity-range column next to the value when CPLEX holds a suitable continuous solution. For
 * each row, those two cells are fetched by building a script expression and passing it to
 * executeStringRequest.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloException;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloCplex;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

public class IloCollocatedNumVarMapBridge extends IloCollocatedMapBridge
{
	public IloCollocatedNumVarMapBridge(IloCollocatedModelBridge model, String name)
	{
		super(model, name);
	}
	public int getValueColumns()
	{
		IloOplModel model = getOplModel();		
		if (model.hasCplex())
		{
			IloCplex cplex = model.getCplex();
			try
			{
				IloCplex.CplexStatus cplexStatus = cplex.getCplexStatus();
				// The extra columns appear only for a problem that is neither MIP nor QP and whose
				// status is Optimal, OptimalTol, SolLim or NodeLimFeas; a MIP, for example, falls
				// through to the base column count.
				if (!cplex.isMIP() && !cplex.isQP() && (cplexStatus == IloCplex.CplexStatus.Optimal || cplexStatus == IloCplex.CplexStatus.OptimalTol || cplexStatus == IloCplex.CplexStatus.SolLim || cplexStatus == IloCplex.CplexStatus.NodeLimFeas))
				{
					return 3;
				}
			}
			catch (IloException e)
			{
			}
		}
		
		// Also reached when there is no CPLEX or the status query throws IloException.
		return super.getValueColumns();				
	}	
	  
	/**
	 * Holds the single infinity sign character, which replaces the word Infinity in
	 * sensitivity-range text.
	 */
	public final static String infinity = new String(new char[] {'\u221E'});

	protected String getReducedCost(int row)
	{
		String name = getOplElement().getName();
		// For element x and row 3 the expression is IloOdmsIde.getVarArrayRC("x", 3).
		String expression = "IloOdmsIde.getVarArrayRC(\"" + name + "\", " + Integer.toString(row) + ")";  
		return executeStringRequest(expression);
	}
	
	protected String getSensitivityRange(int row)
	{
		String name = getOplElement().getName();
		String expression = "IloOdmsIde.getVarArraySR(\"" + name + "\", " + Integer.toString(row) + ")";
		return executeStringRequest(expression).replaceAll("Infinity",infinity);
	}
		
	/**
	 * Column 0 comes from the base map; 1 is the reduced cost and 2 the sensitivity range.
	 */
	String getValueColumnValue(IloOplObject item, int row, int col)
	{
		switch (col)
		{
			case 1: return getReducedCost(row);
			case 2: return getSensitivityRange(row);
		}
		return super.getValueColumnValue(item, row, col);
	}
	
	public IModelElementBridge.Type getValueColumnType(int col)
	{
		if (col == 0)
			return super.getValueColumnType(col);
		// Both extra columns are reported as UNKNOWN type.
		return IModelElementBridge.Type.UNKNOWN;
	}	
	
	public String getValueColumnTitle(int col)
	{
		switch (col)
	    {
		case 1: return ilog.odms.ide.core.IloMessages.bridge_reducedcost;
		case 2: return ilog.odms.ide.core.IloMessages.bridge_sensitivityrange;
	    }    		
		return  super.getValueColumnTitle(col);
	}
}
