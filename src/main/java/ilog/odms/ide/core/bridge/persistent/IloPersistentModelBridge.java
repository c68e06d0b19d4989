/*
 * Loads model-level data from the +model file in the given path: the element names, the solutions
 * and the model flags. Element bridges and the solution list are built on first request and then
 * cached. isOk here reports the flag read from the file rather than whether parsing succeeded.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.DefaultSolution;
import ilog.odms.ide.core.bridge.remote.handler.ModelInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.ModelSolutionsResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.StringSetResultHandler;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import java.util.HashMap;

/**
 * Default programming bridge to emulate a remote IloOML model
 * element (See IModelBridge) based on the information found into
 * the model file.
 */
public class IloPersistentModelBridge extends IloPersistentBridge implements IModelBridge {

	private static final String GET_INFO = "getInfo";
	private static final String THIS_OPL_MODEL_GET_ELEMENTS = "thisOplModel_getElements";
	private static final String THIS_OPL_MODEL_GET_SOLUTIONS = "thisOplModel_getSolutions";
	
	/**
	 * Null until getElements runs; keyed by element name.
	 */
	protected HashMap<String, IloPersistentModelElementBridge> _elements = null;
	
	public IloPersistentModelBridge(String path) {
		super(path);
		addDataHandler(THIS_OPL_MODEL_GET_SOLUTIONS, new ModelSolutionsResultHandler());
		addDataHandler(THIS_OPL_MODEL_GET_ELEMENTS, new StringSetResultHandler());
		addDataHandler(GET_INFO, new ModelInfoResultHandler());
		processFile(getFileName());
	}

	private String getFileName() {
		return "+model";
	}
	
	public IModelElementBridge getElement(String name) {
		if (_elements == null) {
			getElements();
		}
		// Returns null for a name that is not in the file's element list.
		return _elements.get(name);
	}

	public IModelElementBridge[] getElements() {
		if (_elements == null) {
			_elements = new HashMap<String, IloPersistentModelElementBridge>();
			StringSetResultHandler rh = (StringSetResultHandler)getHandler(THIS_OPL_MODEL_GET_ELEMENTS);
			for (String str: rh.getResult()) {
				// A repeated name keeps only the last bridge created for it.
				_elements.put(str,new IloPersistentModelElementBridge(str,getPath()));
			}
		}
		// The array follows HashMap iteration order, not the order of names in the file.
		return _elements.values().toArray(new IModelElementBridge[_elements.size()]);
	}
	
	DefaultSolution[] _solutions = null;
	
	public ISolutionBridge[] getSolutions() {
		if (_solutions == null) {
			ModelSolutionsResultHandler rh = (ModelSolutionsResultHandler)getHandler(THIS_OPL_MODEL_GET_SOLUTIONS);
			// Always a single entry: the first parsed solution with pool index -1 supplies its
			// objectives, type and pool index. If no solution has that index, the entry stays at
			// type 0 with no objective.
			_solutions = new DefaultSolution[1];
			_solutions[0] = new DefaultSolution();
			for (ISolutionBridge sol: rh.getResult()) {
				if (sol.getPoolIndex()==-1) {
					if (sol.hasObjective()) {
						// setObjectives also sets the single objective from the first value.
						_solutions[0].setObjectives(sol.getObjectives());
					}
					_solutions[0].setPoolIndex(-1);
					_solutions[0].setType(sol.getType());
					break;
				}
			}
		}
		return _solutions;
	}

	public boolean hasMain() {
		return getInfoHandler().getHasMain();
	}

	public boolean isCplex() {
		return getInfoHandler().getIsCplex();
	}

	public boolean isMip() {
		return getInfoHandler().getIsMip();
	}

	public boolean isOk() {
		// Overrides the base isOk, so a failed parse does not show through this method.
		return getInfoHandler().getIsOk();
	}

	public boolean isSolutionAvailable() {
		return getInfoHandler().getIsSolutionAvailable();
	}

	private ModelInfoResultHandler getInfoHandler() {
		return (ModelInfoResultHandler)getHandler(GET_INFO);
	}

}
