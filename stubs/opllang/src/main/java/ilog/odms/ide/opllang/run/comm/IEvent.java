// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.IEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import java.io.Serializable;

/**
 * A message from the engine to the IDE. Events travel between processes, so they are
 * serializable.
 */
public interface IEvent extends Serializable {

  /**
   * Calls the visit method of the visitor that matches this event.
   */
  void acceptVisitor(IEventVisitor visitor);
}
