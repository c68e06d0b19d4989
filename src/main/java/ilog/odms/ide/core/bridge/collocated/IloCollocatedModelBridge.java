/*
 * Exposes the OPL model held by a collocated run controller to the IDE: flags for the solver kind,
 * solution availability and errors, the list of displayable model elements, and a summary of
 * solutions with their objective values. Every query reads the model from the controller again.
 * When that model is null, the query answers false, an empty result or a default solution. Element
 * bridges are created by name, with this bridge as their parent.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloException;
import ilog.concert.IloObjective;
import ilog.concert.cppimpl.IloNumExprArg;
import ilog.cp.IloCP;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.bridge.DefaultSolution;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.internal.core.run.collocated.IloCollocatedRunController;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;
import ilog.opl.IloCplex;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplModel;

import java.util.ArrayList;
import java.util.Iterator;

public class IloCollocatedModelBridge implements IModelBridge {

	/**
	 * Source of the current model. The model itself is not kept in a field here.
	 */
	private final IloCollocatedRunController _controller;

	@Deprecated
	public IloCollocatedModelBridge(final IloOplModel opl) {
		// Takes the controller from the run singleton and rejects any model that is not the very
		// instance the controller holds, compared by reference.
		_controller = (IloCollocatedRunController) IloRunSingleton.getInstance().getRunController();
		if (opl != _controller.getOplModel()) {
			throw new IllegalStateException("IloOplModel missmatch");
		}
	}

	public IloCollocatedModelBridge(final IloCollocatedRunController controller) {
		_controller = controller;
	}

	public IloOplModel getOplModel() {
		return _controller.getOplModelOrNull();
	}

	public boolean isCplex() {
		IloOplModel opl = getOplModel();
		return (opl != null) ? opl.hasCplex() : false;
	}

	public boolean isMip() {
		if (isCplex()) {
			return getOplModel().getCplex().isMIP();
		}
		return false;
	}

	public boolean isSolutionAvailable() {
		IloOplModel opl = getOplModel();
		return (opl != null) ? opl.getSolutionGetter().isSolutionAvailable() : false;
	}

	public boolean hasMain() {
		IloOplModel opl = getOplModel();
		return (opl != null) ? opl.getModelDefinition().hasMain() : false;
	}

	private boolean canBeShown(final IloOplModel model, final IloOplElement element) {
		// Filtering applies only to compiled model sources; for any other source every element is
		// shown.
		if (model.getModelDefinition().getModelSource().isCompiled()) {
			boolean dvar = element.isDecisionVariable();
			if (dvar) {
				return false;
			}
			boolean dexpr = element.isDecisionExpression();
			if (dexpr) {
				return false;
			}
			boolean internal = element.isInternalData();
			if (internal) {
				return false;
			}
			IloOplElementDefinition def = model.getModelDefinition().getElementDefinition(element.getName());
			// Elements whose definition ends in a constraint leaf are hidden as well.
			IloOplElementDefinitionType.Type leaf = def.getLeaf().getElementDefinitionType();
			boolean constraint = leaf == IloOplElementDefinitionType.Type.CONSTRAINT;
			if (constraint) {
				return false;
			}
		}
		return true;
	}

	public IModelElementBridge[] getElements() {
		IloOplModel opl = getOplModel();
		// Elements are listed only after the model is generated. Before that, or with no model, an
		// empty array is returned.
		if (opl != null && opl.isGenerated()) {
			Iterator<IloOplElement> iter = opl.getElementIterator(false);
			ArrayList<IModelElementBridge> elements = new ArrayList<IModelElementBridge>();
			while (iter.hasNext()) {
				IloOplElement oplElement = iter.next();
				// enforce owner
				oplElement.setOwn(true);
				// filter elements
				if (canBeShown(opl, oplElement)) {
					IModelElementBridge element = new IloCollocatedModelElementBridge(this, oplElement.getName());
					elements.add(element);
				}

			}
			return elements.toArray(new IModelElementBridge[elements.size()]);
		}
		return new IModelElementBridge[0];
	}

	/**
	 * Does not check that an element with this name exists.
	 */
	public IModelElementBridge getElement(final String name) {
		return new IloCollocatedModelElementBridge(this, name);
	}

	/**
	 * Pool -1 reads the current solution, and any other value reads that pool entry. A
	 * multi-criteria objective yields one value per criterion, so three criteria give a length-3
	 * array; otherwise the result is a single-element array.
	 */
	public double[] getObjValues(final IloCplex cplex, final int pool) throws IloException {
		double[] result = null;
		IloObjective objective = cplex.getObjective();
		ilog.concert.cppimpl.IloObjective objectiveImpl = (ilog.concert.cppimpl.IloObjective) objective;
		if (objectiveImpl.isMultiCrit()) {
			int criteria = objectiveImpl.getNumCriteria();
			result = new double[criteria];
			for (int idx = 0; idx < criteria; idx++) {
				IloNumExprArg criterion = objectiveImpl.getCriterion(idx);
				result[idx] = (pool == -1) ? cplex.getValue(criterion) : cplex.getValue(criterion, pool);
			}
			return result;
		}
		result = new double[1];
		result[0] = (pool == -1) ? cplex.getObjValue() : cplex.getObjValue(pool);
		return result;
	}

	public ISolutionBridge[] getSolutions() {
		IloOplModel model = getOplModel();
		if (model == null) {
			return ISolutionBridge.DEFAULT;
		}
		ArrayList<ISolutionBridge> solutions = new ArrayList<ISolutionBridge>();
		if (model.hasCplex()) {
			IloCplex cplex = model.getCplex();
			if (IloSolutionUtils.hasModelSolution(model)) {
				try {
					int solutionType = IloSolutionUtils.getCplexSolutionType(model, cplex);
					DefaultSolution entry = new DefaultSolution(solutionType);
					// The entry is added before its objectives are set, so if a later call throws,
					// the entry stays in the result without them.
					solutions.add(entry);
					final boolean hasModelObjective = model.getModelDefinition().hasObjective();
					if (hasModelObjective) {
						entry.setObjectives(getObjValues(cplex, -1));
					}
					entry.setPoolIndex(-1);
					// pool
					if (solutionType == 2) {
						for (int idx = 0; idx < cplex.getSolnPoolNsolns(); idx++) {
							DefaultSolution poolEntry = new DefaultSolution(3);
							poolEntry.setPoolIndex(idx);
							if (hasModelObjective) {
								poolEntry.setObjectives(getObjValues(cplex, idx));
							}
							solutions.add(poolEntry);
						}
					}
				} catch (Exception e) {
					// Any failure is logged, and the solutions gathered so far are still returned.
					IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
				}
			}
		} else if (model.hasCP()) {
			IloCP cp = model.getCP();
			if (IloSolutionUtils.hasModelSolution(model)) {
				try {
					int solutionType = IloSolutionUtils.getCpSolutionType(model, cp);
					DefaultSolution entry = new DefaultSolution(solutionType);
					// For CP the objective values come directly from the solver rather than from
					// getObjValues.
					if (cp.hasObjective()) {
						double[] objectiveValues = cp.getObjValues();
						entry.setObjectives(objectiveValues);
					}
					entry.setPoolIndex(-1);
					solutions.add(entry);
				} catch (IloException e) {
				}
			}
		}
		// no solution were found create a default one with status 0
		if (solutions.size() == 0) {
			// When a model is present, callers always receive at least one entry.
			solutions.add(new DefaultSolution(0));
		}
		return solutions.toArray(new ISolutionBridge[solutions.size()]);
	}

	public boolean isOk() {
		IloOplModel opl = getOplModel();
		return (opl != null) ? opl.getSettings().getErrorHandler().ok() : false;
	}

}
