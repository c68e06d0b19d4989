/*
 * Schema helper for a plain tuple set. Each comparator factory returns a comparator of the
 * matching type over the helper's OPL element seen as a tuple set, passing the column as both dim
 * and subdim.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

public class IloCollocatedTupleSetSchemaHelper extends
		IloCollocatedSchemaHelper {

	public IloCollocatedTupleSetSchemaHelper(IloOplModel model, String name,
			IloTupleSchema schema) {
		super(model, name, schema);
	}

	@Override
	protected Comparator<Integer> createIntComparator(int col) {
		return new TotalTupleSetIntComparator(getOplElement().asTupleSet(),
				col, col);
	}

	@Override
	protected Comparator<Integer> createNumComparator(int col) {
		return new TotalTupleSetNumComparator(getOplElement().asTupleSet(),
				col, col);
	}

	@Override
	protected Comparator<Integer> createStringComparator(int col) {
		return new TotalTupleSetStringComparator(getOplElement().asTupleSet(),
				col, col);
	}
}
