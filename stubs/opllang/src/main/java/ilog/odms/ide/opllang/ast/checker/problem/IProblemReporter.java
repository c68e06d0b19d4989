// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.ast.checker.problem.IProblemReporter:
// declares only what the core calls.
package ilog.odms.ide.opllang.ast.checker.problem;

/**
 * Receives the problems found in a model file.
 */
public interface IProblemReporter {

  void reportError(ErrorMessage error);
}
