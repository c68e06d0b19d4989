/*
 * Maps the solution state of an OPL model and its engine to small integer codes. Each method
 * checks solution availability and intermediate status before asking the engine for its status,
 * and any exception along the way yields 0 or false.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.cppimpl.IloAlgorithm;
import ilog.cp.IloCP;
import ilog.opl.IloCplex;
import ilog.opl.IloOplModel;

/**
 * Utility class offering some methods dealing on the solution of opl runs.
 *
 */
public class IloSolutionUtils {

	/**
	 * Get the type of solution from Cplex: 0 none available, 1 intermediate,
	 * 2 final, 4 relaxed.
	 */
	public static int getCplexSolutionType(IloOplModel opl, IloCplex cplex) {
		try {
			if (!opl.getSolutionGetter().isSolutionAvailable())
				return 0;
			if (opl.getSolutionGetter().isIntermediateSolution())
				return 1;
			// Reached only with an available, non-intermediate solution; optimal statuses give 2,
			// and feasible or relaxed statuses give 4.
			IloCplex.CplexStatus status = cplex.getCplexStatus();
			if (status == IloCplex.CplexStatus.Optimal
					|| status == IloCplex.CplexStatus.OptimalTol
					|| status == IloCplex.CplexStatus.OptimalPopulated
					|| status == IloCplex.CplexStatus.OptimalPopulatedTol
					|| status == IloCplex.CplexStatus.OptimalInfeas
					|| status == IloCplex.CplexStatus.MultiObjOptimal)
				return 2;
			else if (status == IloCplex.CplexStatus.Feasible
					|| status == IloCplex.CplexStatus.AbortRelaxed
					|| status == IloCplex.CplexStatus.FeasibleRelaxedInf
					|| status == IloCplex.CplexStatus.FeasibleRelaxedQuad
					|| status == IloCplex.CplexStatus.FeasibleRelaxedSum
					|| status == IloCplex.CplexStatus.OptimalRelaxedInf
					|| status == IloCplex.CplexStatus.OptimalRelaxedQuad
					|| status == IloCplex.CplexStatus.OptimalRelaxedSum)
				return 4;
			// Any other CPLEX status with an available solution also counts as final.
			return 2;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Get the type of solution from CP Engine: 0 none available,
	 * 1 intermediate, 2 final.
	 */
	public static int getCpSolutionType(IloOplModel opl, IloCP cp) {
		try {
			if (!opl.getSolutionGetter().isSolutionAvailable()) {
				return 0;
			}
			if (opl.getSolutionGetter().isIntermediateSolution()) {
				return 1;
			}
			// The CP status is read through the engine implementation; Optimal or Feasible gives
			// 2, and every other status gives 1, the same code as an intermediate solution.
			IloAlgorithm.Status status = cp.getCPImpl().getStatus();
			if (status == IloAlgorithm.Status.Optimal
					|| status == IloAlgorithm.Status.Feasible) {
				return 2;
			} else {
				return 1;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static boolean hasModelSolution(IloOplModel opl) {
		try {
			return opl.getSolutionGetter().isSolutionAvailable();
		} catch (Exception e) {
			// An exception while querying is reported as no solution.
			return false;
		}
	}
}
