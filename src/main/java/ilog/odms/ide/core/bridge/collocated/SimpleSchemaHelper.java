/*
 * Schema helper that overrides all three comparator factories to return null, so it builds no int,
 * num or string comparator and keeps only the schema handling of the helper it extends.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

// Simple helper with no sort capabilities for speeding up the display
class SimpleSchemaHelper extends IloCollocatedSchemaHelper{

	public SimpleSchemaHelper(IloOplModel model, String name,
			IloTupleSchema schema) {
		super(model, name, schema);
	}

	@Override
	protected Comparator<Integer> createIntComparator(int col) {
		return null;
	}

	@Override
	protected Comparator<Integer> createNumComparator(int col) {
		return null;
	}

	@Override
	protected Comparator<Integer> createStringComparator(int col) {
		return null;
	}

}
