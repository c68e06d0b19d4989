/*
 * Builds solution bridges from tuples: startTuple resets the per-tuple state, each numeric item
 * fills the type, then the pool index, then the objectives by position, and endTuple turns the
 * collected values into a DefaultSolution appended to the list that getResult copies out.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.bridge.DefaultSolution;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import java.util.ArrayList;

/**
 * Reads one tuple per solution: <type poolIndex [objectives]>, e.g. {<2 -1 [12.5]> <3 0 [13]>}; a
 * solution with an empty objective list has no objective. Always reports success.
 */
public class ModelSolutionsResultHandler extends IloNopDataScriptResultHandler {

    private final ArrayList<ISolutionBridge> _solutions = new ArrayList<ISolutionBridge>();
    private final ArrayList<Double> _objectives = new ArrayList<Double>();
    /**
     * Position of the next numeric item within the current tuple; int and num items share it.
     */
    private int _count;
    private int _type;
    private int _poolIndex;

    @Override
    public boolean isOk () {
        return true;
    }

    @Override
    public void startTuple () {
        _count = 0;
        _type = 0;
        // Stays -1 when a tuple carries only its type.
        _poolIndex = -1;
        // The list is reused across tuples, so without this objectives would pile up.
        _objectives.clear();
    }

    @Override
    public void addIntItem (int value) {
        addNumber(value);
    }

    @Override
    public void addNumItem (double value) {
        addNumber(value);
    }

    private void addNumber (double value) {
        // Example: <3 0 [13 14]> gives type 3, pool index 0 and objectives 13 and 14; a type of
        // 2.9 truncates to 2.
        switch (_count++) {
        case 0:
            _type = (int) value;
            break;
        case 1:
            _poolIndex = (int) value;
            break;
        default:
            _objectives.add(Double.valueOf(value));
        }
    }

    @Override
    public void endTuple () {
        DefaultSolution solution = new DefaultSolution(_type);
        solution.setPoolIndex(_poolIndex);
        // With no objectives, setObjectives is skipped entirely.
        if (!_objectives.isEmpty()) {
            double[] objectives = new double[_objectives.size()];
            for (int i = 0; i < objectives.length; i++) {
                objectives[i] = _objectives.get(i).doubleValue();
            }
            solution.setObjectives(objectives);
        }
        _solutions.add(solution);
    }

    /**
     * The solutions in arrival order; empty when none arrived.
     */
    public ISolutionBridge[] getResult () {
        return _solutions.toArray(new ISolutionBridge[_solutions.size()]);
    }
}
