// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.IRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import java.io.Serializable;

/**
 * A message from the IDE to the engine. Requests travel between processes, so they are
 * serializable.
 */
public interface IRequest extends Serializable {
}
