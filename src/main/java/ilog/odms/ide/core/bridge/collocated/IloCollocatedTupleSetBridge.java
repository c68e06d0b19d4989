/*
 * Presents one OPL tuple set as a table of rows and columns. Row count and row values come
 * straight from the tuple set. Column count, titles, types and comparators come from a schema
 * helper built once in the constructor. getSortedRows returns a permutation of row indices for
 * showing rows in column order, and isTotalColumnSortable tests the same comparator, so the two
 * always agree on whether a column can be sorted.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSet;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

import java.util.Arrays;
import java.util.Comparator;

public class IloCollocatedTupleSetBridge extends IloCollocatedSetBridge implements
		ITupleSetBridge {
	private final IloCollocatedSchemaHelper _helper;

	public IloCollocatedTupleSetBridge(IloCollocatedModelBridge model, String name) {
		super(model, name);
		IloTupleSet tupleSet = getOplElement().asTupleSet();
		_helper = new IloCollocatedTupleSetSchemaHelper(model.getOplModel(),
				name, tupleSet.getSchema());
	}

	public IloCollocatedSchemaHelper getHelper() {
		return _helper;
	}

	@Override
	public int getSize() {
		return getOplElement().asTupleSet().getSize();
	}

	@Override
	public int[] getSortedRows(int column) {
		int size = getSize();
		Integer[] naturalOrder = new Integer[size];
		int idx;
		for (idx = 0; idx < size; idx++) {
			naturalOrder[idx] = idx;
		}
		// Without a comparator for the column, the identity order is returned unchanged; for
		// example, 3 rows give [0, 1, 2]. Arrays.sort on an object array is stable, so rows with
		// equal keys keep their natural order.
		Comparator<Integer> comp = _helper.getTotalColumnComparator(column);
		if (comp != null) {
			Arrays.sort(naturalOrder, comp);
		}
		int[] result = new int[size];
		for (idx = 0; idx < size; idx++) {
			result[idx] = naturalOrder[idx];
		}
		return result;
	}

	@Override
	public int getTotalColumnNumber() {
		return getHelper().getTotalColumnNumber();
	}

	@Override
	public String getTotalColumnTitle(int col) {
		return getHelper().getTotalColumnName(col);
	}

	@Override
	public String[] getValues(int row) {
		IloTupleSet tupleSet = getOplElement().asTupleSet();
		IloTuple tuple = tupleSet.makeTuple(row);
		String[] values = getHelper().getValues(tuple);
		ilog.opl_core.cppimpl.IloTuple myTuple = (ilog.opl_core.cppimpl.IloTuple) tuple;
		myTuple.end();
		return values;
	}

	@Override
	public IModelElementBridge.Type getTotalColumnType(int col) {
		return getHelper().getTotalColumnType(col);
	}

	@Override
	public boolean isTotalColumnSortable(int column) {
		if (getHelper().getTotalColumnComparator(column) != null)
			return true;
		return false;
	}

	@Override
	public ITupleSchemaBridge getSchema() {
		return null;
	}

}
