// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteNotification:
// declares only what the core calls.
package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.run.comm.IEvent;

import javax.management.Notification;

/**
 * A JMX notification that carries one run event from the remote oplrun process to the IDE.
 */
public class IloOplrunRemoteNotification extends Notification {

  private static final long serialVersionUID = 1L;

  private static final String TYPE = "ilog.odms.ide.opllang.run.event";

  private final IEvent _event;

  public IloOplrunRemoteNotification(Object source, long sequenceNumber, IEvent event) {
    super(TYPE, source, sequenceNumber);
    _event = event;
  }

  public IEvent getEvent() {
    return _event;
  }
}
