// Stand-in for the OPL engine's Java API type ilog.concert.cppimpl.IloNumExprArg: declares only what the core calls.
package ilog.concert.cppimpl;

/**
 * A native numeric expression.
 */
public class IloNumExprArg {
}
