/*
 * Adds access to whole tuples for comparators, turning the comparator's dimension into a position
 * inside the tuple's schema so the map item at that column can be fetched.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;
import ilog.opl_core.cppimpl.IloOplObject;

/**
 * comparator implementation which has access to the full-Tuple.
 */
abstract class IloAbstractTotalTupleComparator
    extends IloAbstractCollocatedComparator
{
    public IloAbstractTotalTupleComparator(int dim, int subdim)
    {
        super(dim, subdim);
    }
    
    public abstract IloTuple getTuple(int index);

    public abstract IloTupleSchema getTupleSchema();

    
    
    /**
     * @param i Which value
     * @return The oplmapitem
     */
    public IloOplObject getMapItem(int i)
    {
        // getDim is taken as an absolute column position; the schema converts it into the path
        // that getMapItem follows inside the tuple.
        int col = getDim();
        IloTuple tuple = getTuple(i);
        // Both casts require the tuple and the schema to be the cppimpl implementations; any other
        // implementation throws ClassCastException.
        ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple) tuple;
        IloTupleSchema schema = getTupleSchema();
        ilog.opl_core.cppimpl.IloTupleSchema schemai = (ilog.opl_core.cppimpl.IloTupleSchema) schema;
        IloIntArray path = schemai.getSharedPathFromAbsolutePosition(col);
        // try to get the map item.
        return tuplei.getMapItem(path);
    }

}
