// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModelDefinition: declares only what the core calls.
package ilog.opl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The definition of a model, as read from its source. The stand-in reads of the text only whether
 * it says <tt>using CP;</tt> and the body of its main block.
 */
public class IloOplModelDefinition {

  private final IloOplModelSource _source = new IloOplModelSource();

  final boolean _usingCP;

  /** The text between the braces of the main block, null when the model has none. */
  final String _main;

  IloOplModelDefinition(String text) {
    String code = text.replaceAll("(?s)/\\*.*?\\*/|//[^\n]*", " ");
    _usingCP = Pattern.compile("\\busing\\s+CP\\s*;").matcher(code).find();
    Matcher main = Pattern.compile("\\bmain\\s*\\{").matcher(code);
    String body = null;
    if (main.find()) {
      int depth = 1;
      int end = main.end();
      for (; end < code.length() && depth > 0; end++) {
        depth += code.charAt(end) == '{' ? 1 : code.charAt(end) == '}' ? -1 : 0;
      }
      body = code.substring(main.end(), end - 1);
    }
    _main = body;
  }

  public IloOplModelSource getModelSource() {
    return _source;
  }

  public boolean hasMain() {
    return _main != null;
  }

  /**
   * The stand-in never finds an objective.
   */
  public boolean hasObjective() {
    return false;
  }

  public IloOplElementDefinition getElementDefinition(String name) {
    return null;
  }
}
