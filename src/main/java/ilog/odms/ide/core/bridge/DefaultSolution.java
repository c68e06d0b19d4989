/*
 * Holds one solver solution's kind, pool index and objective values, and renders it as a localized
 * one-line label. Setters fill the fields, and asString reads them back through the getters. It
 * formats the objective text first, then lets the type choose the message key. The with-objective
 * variant is used only once setObjective or setObjectives has run.
 */
package ilog.odms.ide.core.bridge;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class to implement a solution.
 */
public class DefaultSolution implements ISolutionBridge {

	protected int _type;
	protected int _poolIndex;
	protected double _objective;
	protected double[] _objectives;
	protected boolean _hasObjective;
	/**
	 * Below this magnitude asString switches to scientific notation, so tiny nonzero objectives
	 * don't round away under the six-digit normal format.
	 */
	private static final double _prec = 1.0E-6;
	private NumberFormat _normalFormat = NumberFormat.getNumberInstance();
	/**
	 * The mantissa keeps at most five fraction digits: 1.234567E-7 formats as 1.23457E-7.
	 */
	private NumberFormat _scientificFormat = new DecimalFormat("0.#####E0");

	public DefaultSolution() {
		_type = 0;
		_hasObjective = false;
		// Caps normal output at six fraction digits to match _prec: 1234.5678912 prints as
		// 1,234.567891 in an English locale.
		_normalFormat.setMaximumFractionDigits(6);
	}

	public DefaultSolution(int type) {
		_type = type;
		_hasObjective = false;
		_normalFormat.setMaximumFractionDigits(6);
	}

	public void setType(int type) {
		_type = type;
	}

	public void setObjective(double value) {
		_objective = value;
		// Keeps the array view in step with the single value, so getObjectives returns a
		// one-element array after this call.
		_objectives = new double[] { value };
		_hasObjective = true;
	}

	/**
	 * Sets every objective of the solution, one per criterion; the first one is also the single
	 * objective.
	 */
	public void setObjectives(double[] values) {
		_objectives = values;
		// values must hold at least one element; the array is stored as given, not copied.
		_objective = values[0];
		_hasObjective = true;
	}

	public void setPoolIndex(int value) {
		_poolIndex = value;
	}

	public double getObjective() {
		return _objective;
	}

	public double[] getObjectives() {
		return _objectives;
	}

	public int getPoolIndex() {
		return _poolIndex;
	}

	public int getType() {
		return _type;
	}

	public boolean hasObjective() {
		return _hasObjective;
	}
	
	public String asString() {
		String objstring = null;
		if (hasObjective()) {
			double objective = getObjective();
			
			if ((Math.abs(objective) < _prec)) {
				objstring = _scientificFormat.format(objective);
			} else {
				objstring = _normalFormat.format(objective);
			}
		}
		
		// Only type 3 messages carry the pool index, bound as the first argument before the
		// objective text; any type outside 0 to 4 falls through to the unknown messages.
		switch (getType()) {
		case 0:
			if (hasObjective()) {
				return NLS.bind(IloMessages.no_solution_with_objective , objstring);
			}
			return IloMessages.no_solution;
		case 1:
			if (hasObjective()) {
				return NLS.bind(IloMessages.feasible_solution_with_objective , objstring);
			}
			return IloMessages.feasible_solution;
		case 2:
			if (hasObjective()) {
				return NLS.bind(IloMessages.solution_with_objective , objstring);
			}
			return IloMessages.solution;
		case 3:
			if (hasObjective()) {
				return NLS.bind(IloMessages.pool_solution_with_objective , Integer.valueOf(getPoolIndex()), objstring);
			}
			return NLS.bind(IloMessages.pool_solution , Integer.valueOf(getPoolIndex()));
		case 4:
			if (hasObjective()) {
				return NLS.bind(IloMessages.relaxed_solution_with_objective , objstring);
			}
			return IloMessages.relaxed_solution;
		default:
			if (hasObjective()) {
				return NLS.bind(IloMessages.unknown_solution_with_objective , objstring);
			}
			return IloMessages.unknown_solution;
		}
		
	}
}
