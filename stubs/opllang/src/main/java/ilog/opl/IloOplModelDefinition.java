// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModelDefinition: declares only what the core calls.
package ilog.opl;

import ilog.opl.IloOplElementDefinitionType.Type;
import ilog.opl_core.cppimpl.IloTupleSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The definition of a model, as read from its source. The stand-in reads of the text only whether
 * it says <tt>using CP;</tt>, its script blocks (<tt>execute</tt>, <tt>main</tt>), its tuple
 * types and the declarations of its ranges and data: <tt>type name[index]… = …;</tt>, where a
 * type is int, float, string, a tuple type or a set <tt>{type}</tt> and an index is a range
 * <tt>lb..ub</tt> or the name of a range or a set declared before.
 */
public class IloOplModelDefinition {

  private static final Pattern TUPLE = Pattern.compile("\\btuple\\s+(\\w+)\\s*\\{([^}]*)\\}");
  private static final Pattern FIELD = Pattern.compile("\\s*(key\\s+)?(\\w+)\\s+(\\w+)\\s*");
  private static final Pattern DECLARATION = Pattern.compile(
      "(?:(?<=[;{}])|^)\\s*(\\{\\s*\\w+\\s*\\}|\\w+)\\s+(\\w+)\\s*((?:\\[[^\\]]*\\]\\s*)*)=\\s*([^;]*);");
  private static final Pattern DIMENSION = Pattern.compile("\\[\\s*([^\\]]*?)\\s*\\]");
  private static final Pattern RANGE = Pattern.compile("([+-]?\\d+|\\w+)\\s*\\.\\.\\s*([+-]?\\d+|\\w+)");

  private static final Pattern COMMENT = Pattern.compile("(?s)/\\*.*?\\*/|//[^\n]*");
  private static final Pattern BLOCK = Pattern.compile("\\b(execute(?:\\s+\\w+)?|main)\\s*\\{");

  /**
   * A script block of the model, execute (followed by its name when it has one) or main, and its
   * statements: the lines of its body that hold code, each with its line number.
   */
  static class Block {

    final String _name;
    final List<Integer> _lines = new ArrayList<Integer>();
    final List<String> _statements = new ArrayList<String>();

    Block(String name) {
      _name = name;
    }
  }

  private final IloOplModelSource _source = new IloOplModelSource();

  final boolean _usingCP;

  /** The script blocks in the order of the text. */
  final List<Block> _blocks = new ArrayList<Block>();

  private final Map<String, IloTupleSchema> _tuples = new HashMap<String, IloTupleSchema>();
  private final Map<String, IloOplElementDefinition> _definitions = new HashMap<String, IloOplElementDefinition>();

  IloOplModelDefinition(String text) {
    // comments become blanks, keeping the lines
    String code = COMMENT.matcher(text).replaceAll(comment -> comment.group().replaceAll("[^\n]", " "));
    _usingCP = Pattern.compile("\\busing\\s+CP\\s*;").matcher(code).find();
    for (Matcher block = BLOCK.matcher(code); block.find();) {
      int depth = 1;
      int end = block.end();
      for (; end < code.length() && depth > 0; end++) {
        depth += code.charAt(end) == '{' ? 1 : code.charAt(end) == '}' ? -1 : 0;
      }
      Block statements = new Block(block.group(1).replaceAll("\\s+", " "));
      int line = code.substring(0, block.end()).split("\n", -1).length;
      for (String statement : code.substring(block.end(), end - 1).split("\n", -1)) {
        if (!statement.replaceAll("[{}\\s]", "").isEmpty()) {
          statements._lines.add(line);
          statements._statements.add(statement.trim());
        }
        line++;
      }
      _blocks.add(statements);
    }
    for (Matcher tuple = TUPLE.matcher(code); tuple.find();) {
      _tuples.put(tuple.group(1), schema(tuple.group(2)));
    }
    for (Matcher declaration = DECLARATION.matcher(code); declaration.find();) {
      declare(declaration.group(1), declaration.group(2), declaration.group(3), declaration.group(4).trim());
    }
  }

  private void declare(String type, String name, String dimensions, String value) {
    IloOplElementDefinition definition = type.equals("range") ? range(name, value)
        : type(type, dimensions.isEmpty() ? name : null);
    if (definition != null && !dimensions.isEmpty()) {
      definition = new IloOplElementDefinition(Type.ARRAY, name, definition);
      for (Matcher dimension = DIMENSION.matcher(dimensions); dimension.find();) {
        String index = dimension.group(1);
        IloOplElementDefinition indexer = index.contains("..") ? range(null, index) : _definitions.get(index);
        if (indexer == null) {
          return;
        }
        definition._indexers.add(indexer);
      }
    }
    if (definition != null) {
      _definitions.put(name, definition);
    }
  }

  /**
   * @return the definition of a type, null for a type the stand-in does not know
   */
  private IloOplElementDefinition type(String type, String name) {
    Type scalar = type.equals("int") ? Type.INTEGER : type.equals("float") ? Type.FLOAT
        : type.equals("string") ? Type.STRING : null;
    if (scalar != null) {
      return new IloOplElementDefinition(scalar, name, null);
    }
    if (type.startsWith("{")) {
      IloOplElementDefinition item = type(type.substring(1, type.length() - 1).trim(), null);
      return item != null ? new IloOplElementDefinition(Type.SET, name, item) : null;
    }
    IloTupleSchema schema = _tuples.get(type);
    if (schema == null) {
      return null;
    }
    IloOplElementDefinition tuple = new IloOplElementDefinition(Type.TUPLE, name, null);
    tuple._schema = schema;
    return tuple;
  }

  private static IloOplElementDefinition range(String name, String value) {
    Matcher bounds = RANGE.matcher(value);
    if (!bounds.matches()) {
      return null;
    }
    IloOplElementDefinition range = new IloOplElementDefinition(Type.RANGE, name, null);
    range._lb = bounds.group(1);
    range._ub = bounds.group(2);
    return range;
  }

  /**
   * The columns of a tuple type: <tt>[key] type name;</tt> each, of a scalar or tuple type.
   */
  private IloTupleSchema schema(String body) {
    List<String> names = new ArrayList<String>();
    List<Object> kinds = new ArrayList<Object>();
    List<Boolean> keys = new ArrayList<Boolean>();
    for (String field : body.split(";")) {
      Matcher column = FIELD.matcher(field);
      IloOplElementDefinition type = column.matches() ? type(column.group(2), null) : null;
      if (type != null && type.kind() != null) {
        names.add(column.group(3));
        kinds.add(type.kind());
        keys.add(column.group(1) != null);
      }
    }
    boolean[] key = new boolean[keys.size()];
    for (int i = 0; i < key.length; i++) {
      key[i] = keys.get(i);
    }
    return new IloTupleSchema(names.toArray(new String[0]), kinds.toArray(), key);
  }

  public IloOplModelSource getModelSource() {
    return _source;
  }

  public boolean hasMain() {
    return _blocks.stream().anyMatch(block -> block._name.equals("main"));
  }

  /**
   * The stand-in never finds an objective.
   */
  public boolean hasObjective() {
    return false;
  }

  /**
   * @return the definition of a declared element or range, or of a data element that the model
   *         does not declare once the model is generated; null for another name
   */
  public IloOplElementDefinition getElementDefinition(String name) {
    return _definitions.get(name);
  }

  void define(String name, IloOplElementDefinition definition) {
    _definitions.put(name, definition);
  }
}
