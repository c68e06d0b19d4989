/*
 * Flattens a tuple schema, including nested tuple columns, into "total" columns that have dotted
 * names, types and optional comparators, and reads a tuple's cell at a flat column position. The
 * constructor walks the schema once and fills three parallel lists. The base class creates no
 * comparators, so columns become sortable only in subclasses that override the create methods.
 * Cell text is obtained by turning the flat position into a path, fetching the object at that path
 * and printing it through the data serializer.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

import java.util.ArrayList;
import java.util.Comparator;

public class IloCollocatedSchemaHelper {
	/**
	 * These three lists run in parallel, are indexed by flat column position and are filled only
	 * by computeColumnInfo.
	 */
	private final ArrayList<String> _columnNames = new ArrayList<String>();
	private final ArrayList<IModelElementBridge.Type> _columnTypes = new ArrayList<IModelElementBridge.Type>();
	private final ArrayList<Comparator<Integer>> _columnComparators = new ArrayList<Comparator<Integer>>();
	private final IloOplModel _model;
	private final String _name;
	private final IloTupleSchema _schema;
	
	public IloCollocatedSchemaHelper(IloOplModel model, String name, IloTupleSchema schema )
	{
		_model = model;
		_name = name;
		_schema = schema;
		try {
			// Any exception during the walk is swallowed, which leaves the lists filled only up to
			// the column where it occurred.
			computeColumnInfo(_schema, "");
		}
		catch (Exception e)
		{
			
		}
	}
	public IloTupleSchema 	getTupleSchema()
	{
		return _schema;
	}

	/**
	 * The element is looked up by name on each call.
	 */
	public IloOplElement getOplElement() {
		  return getOplModel().getElement(_name);
	}
	public IloOplModel getOplModel() {
		   return _model;
	 }

	public int getTotalColumnNumber()
	{
        // The column count comes from the schema itself, not from the size of the lists; the cast
        // assumes the C++-backed schema implementation.
        ilog.opl_core.cppimpl.IloTupleSchema schema = (ilog.opl_core.cppimpl.IloTupleSchema) getTupleSchema();					
        return schema.getTotalColumnNumber();
	}
	public String getTotalColumnName(int col)
	{
		return _columnNames.get(col);
	}
	public IModelElementBridge.Type getTotalColumnType(int col)
	{
		return _columnTypes.get(col);
	}
	
	public Comparator<Integer> getTotalColumnComparator(int col)
	{
		return _columnComparators.get(col);
	}
	public boolean canSortTotalColumn(int col)
	{
		if (getTotalColumnComparator(col) != null)
		{
			return true;
		}
		return false;
	}
	/**
	 * The base versions return null, so canSortTotalColumn is false for every column unless a
	 * subclass overrides these.
	 */
	protected  Comparator<Integer> createIntComparator(int col)
	{
		return null;
	}

	protected  Comparator<Integer> createNumComparator(int col)
	{
		return null;
	}

	protected  Comparator<Integer> createStringComparator(int col)
	{
		return null;
	}
	/**
	 * Depth-first walk: for a schema (a int, p (x num, y string)) it records "a", "p.x", "p.y" at
	 * positions 0, 1, 2 with types INTEGER, FLOAT, STRING; the tuple column p itself adds no
	 * entry.
	 */
	protected void computeColumnInfo(IloTupleSchema schema, String namePrefix)
	{
		for (int i=0; i<schema.getSize(); i++)
		{
			if (schema.isTuple(i))
			{
				String subPrefix = namePrefix + schema.getColumnName(i) + ".";		
		        ilog.opl_core.cppimpl.IloTupleSchema schemaI = (ilog.opl_core.cppimpl.IloTupleSchema) schema;		         
		        IloTupleSchema subSchema = schemaI.getTupleColumn(i);
				computeColumnInfo(subSchema, subPrefix);
				continue;
			}
			String colName = schema.getColumnName(i);
		    // Read before this column's comparator is appended; because every leaf column appends
		    // exactly one comparator (possibly null), the size equals the flat index of this
		    // column.
		    int absColumn  = _columnComparators.size();
		    _columnNames.add(namePrefix + colName);
		    Comparator<Integer> comp = null;
		    if (schema.isInt(i))
		    {
		    	_columnTypes.add(IModelElementBridge.Type.INTEGER);
		    	comp = createIntComparator(absColumn);
		    }
		    else if (schema.isNum(i))
		    {
		    	_columnTypes.add(IModelElementBridge.Type.FLOAT);
		    	comp = createNumComparator(absColumn);
		    }
		    else if (schema.isSymbol(i))
		    {
		    	_columnTypes.add(IModelElementBridge.Type.STRING);
		    	comp = createStringComparator(absColumn);
		    }
		    else
		    {
		    	// Unrecognised column kinds get UNKNOWN and a null comparator, which makes them
		    	// unsortable.
		    	_columnTypes.add(IModelElementBridge.Type.UNKNOWN);	
		    }		    
		    _columnComparators.add(comp);
		}

	}
	
	public String getTotalContent(IloTuple tuple, int col )
	{
        ilog.opl_core.cppimpl.IloTupleSchema schema = (ilog.opl_core.cppimpl.IloTupleSchema) getTupleSchema();
		
        ilog.opl_core.cppimpl.IloTuple myTuple = (ilog.opl_core.cppimpl.IloTuple) tuple;
        
        // The schema turns the flat position into a path through the nested tuples, and that path
        // selects the item.
        IloIntArray path = schema.getSharedPathFromAbsolutePosition(col);
        
        IloOplObject index = myTuple.getMapItem(path);
        
    	IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
    	serializer.printObject(index);
    	
    	return serializer.getResult();
	}
	
	
	/**
	 * Returns one string per flat column, in flat column order.
	 */
	public String[] getValues(IloTuple tuple)
	{
		int cols = getTotalColumnNumber();
		String[] contents = new String[cols];
		for (int idx = 0; idx< cols; idx++)  
		{
			contents[idx] = getTotalContent(tuple, idx );
		}
		return contents;
	}
	
	/**
	 * Reads the cell as an int through the same path lookup as getTotalContent; the tuple map's
	 * min/max scan uses this.
	 */
	public int getIntColumnValue(IloTuple tuple, int col )
	{

        ilog.opl_core.cppimpl.IloTupleSchema schema = (ilog.opl_core.cppimpl.IloTupleSchema) getTupleSchema();					
        ilog.opl_core.cppimpl.IloTuple myTuple = (ilog.opl_core.cppimpl.IloTuple) tuple;
        IloIntArray path = schema.getSharedPathFromAbsolutePosition(col);
        return myTuple.getIntValue(path);
	}
}
