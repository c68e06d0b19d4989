/*
 * Flattens an OPL map whose values are tuple sets into display rows: one row per tuple of each
 * set, and one blank row per empty set. On its first call, getTotalRows builds two parallel arrays
 * that turn a display row into a map entry index and a position in that entry's set.
 * getMapIndexOfRow, getSetIndexOfRow and getValues read those arrays, so getTotalRows must run
 * before them. Cell text comes from the value schema helper, which reads a freshly made tuple for
 * each cell.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSet;
import ilog.concert.IloTupleSetMap;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

public class IloCollocatedTupleSetMapBridge extends
		IloCollocatedTupleMapBridge implements ITupleSetMapBridge {
	// Row mapping: an empty set still takes one displayed row
	private int _allRows;
	/**
	 * Map entry index of each display row. It stays null until getTotalRows builds it, and that
	 * null test is also what decides whether the mapping is cached.
	 */
	private int[] _mapIndices;
	/**
	 * Position inside the entry's set for each display row, or 0 for the blank row of an empty
	 * set.
	 */
	private int[] _setIndices;

	public IloCollocatedTupleSetMapBridge(IloCollocatedModelBridge model,
			String name) {
		super(model, name);
	}

	@Override
	public IloCollocatedSchemaHelper createValueSchemaHelper() {
		IloTupleSetMap tupleSetMap = asTupleSetMap();
		return new IloCollocatedSchemaHelper(getOplModel(), getName(),
				tupleSetMap.getSchema());
	}

	protected IloTupleSetMap asTupleSetMap() {
		return getOplElement().asTupleSetMap();
	}

	public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
		return IloCollocatedMapUtils.getTupleSetMapImpl(getOplElement()
				.asTupleSetMap());
	}

	@Override
	public int getTotalRows() {
		if (_mapIndices == null) {
			IloTupleSetMap tupleSetMap = asTupleSetMap();

			// Count total rows: one per set element, or one for an empty set
			int maprows = tupleSetMap.getTotalSize();
			int allRows = 0;
			int idx;
			IloOplObject obj;
			MapValuesAndIndexersIterator it;
			idx = 0;
			it = new MapValuesAndIndexersIterator(getMapImpl());
			for (idx = 0; idx < maprows; idx++) {
				it.setRow(idx);
				obj = it.getMapValue();
				IloTupleSet set = obj.asTupleSet();
				int setSize = set.getSize();
				allRows += (setSize == 0) ? 1 : setSize;
			}
			_allRows = allRows;

			// The second pass fills both arrays in map order; for entries with set sizes 2, 0 and
			// 1, allRows is 4, _mapIndices is [0, 0, 1, 2] and _setIndices is [0, 1, 0, 0].
			_mapIndices = new int[allRows];
			_setIndices = new int[allRows];

			int row = 0;
			for (idx = 0; idx < maprows; idx++) {
				it.setRow(idx);
				obj = it.getMapValue();
				IloTupleSet set = obj.asTupleSet();
				int setSize = set.getSize();
				if (setSize == 0) {
					_mapIndices[row] = idx;
					_setIndices[row] = 0;
					row += 1;
				} else {
					for (int idx2 = 0; idx2 < setSize; idx2++) {
						_mapIndices[row] = idx;
						_setIndices[row] = idx2;
						row += 1;
					}
				}
			}
		}
		return _allRows;
	}

	@Override
	public int getMapIndexOfRow(int row) {
		return _mapIndices[row];
	}

	@Override
	public int getSetIndexOfRow(int row) {
		return _setIndices[row];
	}

	@Override
	public String[] getValues(int row) {
		int columns = getValueColumns();
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(
				getMapImpl());
		int rowIndex = getMapIndexOfRow(row);
		int setIndex = getSetIndexOfRow(row);
		String values[] = new String[columns];
		IloOplObject item;

		// Checked before the map value is read, so no tuple is made for the blank row of an empty
		// set.
		if (getSetSize(rowIndex) == 0) {
			// Empty set: blank value columns.
			for (int col = 0; col < columns; col++)
				values[col] = ""; //$NON-NLS-1$
			return values;
		}
		it.setRow(rowIndex);
		item = it.getMapValue();

		for (int col = 0; col < columns; col++)
			values[col] = getValueColumnValueSpecial(item, setIndex, col);
		return values;
	}

	String getValueColumnValueSpecial(final IloOplObject item, int setIndex,
			int col) {
		IloTupleSet set;
		IloTuple tuple;

		set = item.asTupleSet();
		// A new tuple is made for every column, so one row with n columns makes n tuples; each is
		// ended once its content is read.
		tuple = set.makeTuple(setIndex); // row in the set.
		String value = getValueSchemaHelper().getTotalContent(tuple, col);
		((ilog.opl_core.cppimpl.IloTuple) tuple).end();
		return value;
	}

	/**
	 * Opens a new iterator on the map and returns the size of the set at the given entry index;
	 * getValues calls it once per row.
	 */
	public int getSetSize(int index) {
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(
				getMapImpl());
		it.setRow(index);
		IloOplObject item = it.getMapValue();
		IloTupleSet set = item.asTupleSet();

		return set.getSize();
	}

	@Override
	public ITupleSchemaBridge getSchema() {
		return null;
	}
}
