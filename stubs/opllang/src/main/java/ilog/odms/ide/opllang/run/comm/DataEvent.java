// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.DataEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.DataInfo;

/**
 * Data information sent by the engine.
 */
public class DataEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final DataInfo _info;

  public DataEvent(DataInfo info) {
    _info = info;
  }

  public DataInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitData(this);
  }
}
