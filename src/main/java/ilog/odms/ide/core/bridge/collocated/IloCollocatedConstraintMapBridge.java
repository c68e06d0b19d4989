/*
 * Presents a map of constraints as a table whose value columns are the constraint, then its slack,
 * then its dual when the solver can supply them. Each cell is fetched on demand by building a
 * script expression from the map name and row and passing it to executeStringRequest.
 * getValueColumns, getValueColumnValue, getValueColumnType and getValueColumnTitle must all keep
 * the same column order 0, 1, 2.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

public class IloCollocatedConstraintMapBridge
    extends IloCollocatedMapBridge
{
    public IloCollocatedConstraintMapBridge(IloCollocatedModelBridge model, String name)
    {
        super(model, name);
    }

    public int getValueColumns()
    {
        // Column count: 1 without CPLEX or without a solution; 2 (constraint and slack) for a MIP
        // with a solution; 3 (adding the dual) for a non-MIP model with a solution.
        int numcolumns = 1;
        // if CPLEX exists, and the solution then add columns
        IloOplModel model = getOplModel();
        if (model.hasCplex()) {
            if (model.getSolutionGetter().isSolutionAvailable()) {
                numcolumns++;
                if (!model.getCplex().isMIP()) {
                    numcolumns++;
                }
            }
        }
        return numcolumns;
    }

    protected String getValue(int row)
    {
        final String name = getOplElement().getName();
        // For a map named ct and row 4 the expression is IloOdmsIde.getCtArrayValue("ct", 4), with
        // the name passed as a quoted string argument.
        final String expression = new StringBuilder()
                .append("IloOdmsIde.getCtArrayValue(\"").append(name).append("\", ") //$NON-NLS-1$ //$NON-NLS-2$
                .append(Integer.toString(row))
                .append(")").toString(); //$NON-NLS-1$
        return executeStringRequest(expression);
    }

    protected String getSlack(int row)
    {
        final String name = getOplElement().getName();
        final String expression = new StringBuilder()
                .append("IloOdmsIde.getCtArraySlack(\"").append(name).append("\", ") //$NON-NLS-1$ //$NON-NLS-2$
                .append(Integer.toString(row))
                .append(")").toString(); //$NON-NLS-1$
        return executeStringRequest(expression);
    }

    protected String getDual(int row)
    {
        final String name = getOplElement().getName();
        final String expression = new StringBuilder()
                .append("IloOdmsIde.getCtArrayDual(\"").append(name).append("\", ") //$NON-NLS-1$ //$NON-NLS-2$
                .append(Integer.toString(row))
                .append(")").toString(); //$NON-NLS-1$
        return executeStringRequest(expression);
    }

    /**
     * The item argument is not used, since each cell is fetched by row alone; any column past 2
     * gives an empty string.
     */
    String getValueColumnValue(IloOplObject item, int row, int col)
    {
        switch (col) {
            case 0:
                return getValue(row);
            case 1:
                return getSlack(row);
            case 2:
                return getDual(row);
            default:
                return ""; //$NON-NLS-1$
        }
    }

    
    /**
     * @param col Which Column
     * @return The bridge type associated with it
     */
    public IModelElementBridge.Type getValueColumnType(final int col)
    {
        // Column 0 holds the constraint itself, and slack and dual are numbers, so every other
        // column is FLOAT.
        if (col == 0)
            return IModelElementBridge.Type.CONSTRAINT;
        return IModelElementBridge.Type.FLOAT;
    }

    /**
     * @param col Which column.
     * @return The value column title
     */
    public String getValueColumnTitle(final int col)
    {
        switch (col) {
            case 0:
                return IloMessages.bridge_constraint;
            case 1:
                return IloMessages.bridge_slack;
            case 2:
                return IloMessages.bridge_dual;
            default:
                // Reached only for columns past the dual, which getValueColumns never counts.
                return super.getValueColumnTitle(col);
        }
    }

    public boolean canSortValue(int col)
    {
        return false;
    }

}
