/*
 * Builds a one-line, localized description of a solution from its type code and objective values.
 * The objectives are formatted first and joined with "; ". The type code then picks a message, and
 * the objective string is bound into it only when the solution has an objective. Pool solutions
 * also bind their pool index.
 */
package ilog.odms.ide.core.bridge;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;

import org.eclipse.osgi.util.NLS;

public class PrintableDefaultSolution
{
    /**
     * Objectives whose absolute value is below this bound, negative or positive, use the
     * scientific format instead of the locale number format; for example -2.5e-7 prints as
     * -2.5E-7.
     */
    private static final double _prec = 1e-6;
    /**
     * Default-locale number format, so the decimal and grouping separators follow the user's
     * locale.
     */
    private static final NumberFormat _normalFormat = NumberFormat.getNumberInstance();
    private static final NumberFormat _scientificFormat = new DecimalFormat("0.#####E0"); //$NON-NLS-1$
    
    public static String asString(ISolutionBridge sb)
    {
        StringBuilder builder = new StringBuilder();
        if (sb.hasObjective()) {
            double[] objectives = sb.getObjectives();
            for (int i= 0; i < objectives.length; i++) {
                if (i != 0)   builder.append("; "); //$NON-NLS-1$
                if (Math.abs(objectives[i]) < _prec) {
                    builder.append(_scientificFormat.format(objectives[i]));
                } else {
                    builder.append(_normalFormat.format(objectives[i]));
                }
            }
        }
        // With the two objectives 12.5 and 3e-8 this is "12.5; 3E-8" in an English locale; without
        // an objective it stays empty and is never bound.
        String objstring = builder.toString();
        // Codes 0, 2 and 3 pick singular or plural wording by objective count, while codes 1, 4
        // and any other code always use the singular message.
        switch (sb.getType()) {
            case 0:
                if (sb.hasObjective()) {
                    if (sb.getObjectives().length == 1)
                        return NLS.bind(IloMessages.no_solution_with_objective , objstring);
                    return NLS.bind(IloMessages.no_solution_with_objectives , objstring);
                }
                return IloMessages.no_solution;
            case 1:
                if (sb.hasObjective()) {
                    return NLS.bind(IloMessages.feasible_solution_with_objective , objstring);
                }
                return IloMessages.feasible_solution;
            case 2:
                if (sb.hasObjective()) {
                	if (sb.getObjectives().length == 1)
                        return NLS.bind(IloMessages.solution_with_objective , objstring);
                    return NLS.bind(IloMessages.solution_with_objectives , objstring);
                }
                return IloMessages.solution;
            // The pool index is the first bound argument and the objective string is the second.
            case 3:
                if (sb.hasObjective()) {
                	if (sb.getObjectives().length == 1)
                        return NLS.bind(IloMessages.pool_solution_with_objective , sb.getPoolIndex(),
                            objstring);
                    return NLS.bind(IloMessages.pool_solution_with_objectives , sb.getPoolIndex(),
                        objstring);
                }
                return NLS.bind(IloMessages.pool_solution , sb.getPoolIndex());
            case 4:
                if (sb.hasObjective()) {
                    return NLS.bind(IloMessages.relaxed_solution_with_objective , objstring);
                }
                return IloMessages.relaxed_solution;
            default:
                if (sb.hasObjective()) {
                    return NLS.bind(IloMessages.unknown_solution_with_objective , objstring);
                }
                return IloMessages.unknown_solution;
        }
    }
}
