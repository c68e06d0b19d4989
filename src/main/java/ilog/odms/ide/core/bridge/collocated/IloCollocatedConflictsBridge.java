/*
 * Exposes conflict analysis of a collocated run through IConflictsBridge, holding the run
 * controller and the conflict iterator taken from its OPL model. The row-based accessors report no
 * rows: size is 0, row lookups return null and no column can be sorted.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.internal.core.run.collocated.IloCollocatedRunController;
import ilog.odms.ide.opllang.interfaces.IConflictsBridge;
import ilog.odms.ide.opllang.interfaces.ILocationBridge;
import ilog.opl.IloOplConflictIterator;

/**
 * The collocated conflict bridge is used to expose conflicts analysis
 * to the IDE
 */
public class IloCollocatedConflictsBridge
    implements IConflictsBridge
{

    private final IloCollocatedRunController _controller;
    private final IloOplConflictIterator _conflictIterator;
    
    /**
     * The constructor.
     * 
     * @param controller The current run controller
     */
    public IloCollocatedConflictsBridge(IloCollocatedRunController controller)
    {
        _controller = controller;
        // The iterator is captured once here, so the controller must already have an OPL model; if
        // getOplModelOrNull returns null, this line throws NullPointerException.
        _conflictIterator = _controller.getOplModelOrNull().getConflictIterator();
    }
    
    /**
     * @return The accesser to the clients classes
     */
    public IloOplConflictIterator getConflictsIterator()
    {
        return _conflictIterator;
    }


    public int getTotalSize()
    {
        return 0;
    }


    public String getExtractable(int row)
    {
        return null;
    }


    public Type getType(int row)
    {
        return null;
    }


    public ILocationBridge getLocation(int row)
    {
        return null;
    }


    public boolean canSortValue(int col)
    {
        return false;
    }


    public int[] getSortedRows(int col)
    {
        // Builds the identity order of length getTotalSize; for example size 3 gives {0, 1, 2},
        // and with size 0 the array is empty.
        final int size = getTotalSize();
        final int[] rows = new int[size];
        for (int idx = 0; idx < size; idx++) {
            rows[idx] = idx;
        }
        return rows;
    }
}
