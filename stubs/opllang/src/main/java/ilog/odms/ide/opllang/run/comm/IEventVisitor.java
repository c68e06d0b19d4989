// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.IEventVisitor: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Receives each kind of event through {@link IEvent#acceptVisitor(IEventVisitor)}.
 */
public interface IEventVisitor {

  void visitCreated(CreatedEvent event);

  void visitTerminated(TerminatedEvent event);

  void visitDoneModel(DoneModelEvent event);

  void visitPrepareModel(PrepareModelEvent event);

  void visitSolveModel(SolveModelEvent event);

  void visitSuspended(SuspendedEvent event);

  void visitResumed(ResumedEvent event);

  void visitScriptResult(ScriptResultEvent event);

  void visitProgress(ProgressEvent event);

  void visitStatus(StatusEvent event);

  void visitSolution(SolutionEvent event);

  void visitException(ExceptionEvent event);

  void visitData(DataEvent event);

  void visitError(ErrorEvent event);

  void visitSave(SaveSolutionEvent event);
}
