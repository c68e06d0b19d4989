// Stand-in for the IDE's script library IloOdmsIde, which the engine runs to answer the IDE's script
// requests: it answers the calls it knows from the model's elements, in the simple-data text that the
// IDE's result handlers parse (`name = value;`, the name being the method called).
package ilog.odms.ide.opllang.run;

import ilog.opl.IloOplElement;
import ilog.opl.IloOplErrorHandler;
import ilog.opl.IloOplModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates script code of the form <tt>IloOdmsIde.function[count](arguments);</tt>.
 */
final class IloOdmsIdeScript {

  private static final Pattern CALL = Pattern.compile("\\s*IloOdmsIde\\.([A-Za-z_]+)\\d*\\((.*)\\)\\s*;?\\s*",
      Pattern.DOTALL);

  private IloOdmsIdeScript() {
  }

  /**
   * @return the value of the code
   * @throws Exception when the code is no call that the library knows, as the engine's script
   *           failure
   */
  static String evaluate(String code, IloOplModel model) throws Exception {
    Matcher call = CALL.matcher(code);
    List<String> arguments = call.matches() ? arguments(call.group(2)) : null;
    if (model != null && arguments != null && call.group(1).equals("request") && !arguments.isEmpty()) {
      String method = arguments.get(0);
      if (method.equals("getElements")) {
        StringBuilder names = new StringBuilder();
        for (Iterator<IloOplElement> it = model.getElementIterator(false); it.hasNext();) {
          names.append(' ').append(quote(it.next().getName()));
        }
        return "getElements = {" + names + " };";
      }
      if (method.equals("getInfo")) {
        IloOplErrorHandler handler = model.getSettings().getErrorHandler();
        return "getInfo = #<isCplex:" + quote(model.hasCplex()) + " isMip:"
            + quote(model.hasCplex() && model.getCplex().isMIP()) + " isSolutionAvailable:"
            + quote(model.getSolutionGetter().isSolutionAvailable()) + " hasMain:"
            + quote(model.getModelDefinition().hasMain()) + " isOk:"
            + quote(handler == null || handler.ok()) + ">#;";
      }
      if (method.equals("getSolutions")) {
        // one final solution (type 2, not in the pool) without objective
        return model.getSolutionGetter().isSolutionAvailable() ? "getSolutions = {<2 -1>};"
            : "getSolutions = {};";
      }
    }
    throw new Exception("unknown script code: " + code);
  }

  /**
   * Splits the arguments at the commas outside strings; a string argument loses its quotes.
   */
  private static List<String> arguments(String text) {
    List<String> arguments = new ArrayList<String>();
    Matcher argument = Pattern.compile("\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,\"]+)\\s*,?").matcher(text);
    while (argument.find()) {
      arguments.add(argument.group(2) != null ? argument.group(2).replaceAll("\\\\(.)", "$1")
          : argument.group(1).trim());
    }
    return arguments;
  }

  private static String quote(Object value) {
    return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
