/*
 * Base for comparators that order row indices of a collocated table by delegating to doCompare,
 * with helpers for int, double and case-insensitive string comparisons. The dimension pair is
 * fixed at construction and read by subclasses.
 */
package ilog.odms.ide.core.bridge.collocated;

import java.util.Comparator;

/**
 * abstract class for special comparators.
 */
public abstract class IloAbstractCollocatedComparator
    implements Comparator<Integer>
{
    private int _dim;
    private int _subdim;
    
    protected IloAbstractCollocatedComparator(int dim, int subdim)
    {
        _dim = dim;
        _subdim = subdim;
    }
    
    public int getDim()
    {
        return _dim;
    }
    
    public int getSubDim()
    {
        return _subdim;
    }
    
    /**
     * Unboxes both indices, so a null index throws NullPointerException.
     */
    public int compare(Integer o1, Integer o2)
    {
        return doCompare(o1.intValue(), o2.intValue());
    }
    
    /**
     * The real comparator.
     * @param i1 rank one
     * @param i2 rank two
     * @return -1, 0, 1
     */
    protected abstract int doCompare(int i1, int i2);
    
    protected int compareInt(int i1, int i2)
    {
        if (i1 == i2)
            return 0;
        return ((i1 < i2) ? (-1) : 1);
    }
    
    protected int compareNum(double i1, double i2)
    {
		// Double.compare places NaN above every other value and -0.0 below 0.0, which keeps the
		// order total.
		return Double.compare(i1, i2);
    }
    
    protected int compareString(String i1, String i2)
    {
        return i1.compareToIgnoreCase(i2);
    }
}
