// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.DataInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;

/**
 * Data information sent by the engine, as text.
 */
public class DataInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _text;

  public DataInfo(String text) {
    _text = text;
  }

  public String getText() {
    return _text;
  }
}
