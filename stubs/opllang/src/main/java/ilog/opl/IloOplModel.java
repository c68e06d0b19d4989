// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModel: declares only what the core calls.
// It does not optimise: its data elements come from the data files, its problem counters are counts
// of that data (one column or variable per data value, one row or constraint per data element), and
// a solve finds a solution without objective once the model is generated.
package ilog.opl;

import ilog.cp.IloCP;
import ilog.opl.IloOplElementDefinitionType.Type;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleSchema;
import ilog.opl_core.cppimpl.IloTupleSet;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A model built from a run configuration: its definition, its elements once generated, and the
 * engine (CPLEX or CP) that solves it.
 */
public class IloOplModel {

  /**
   * A script block being run: its name, its source file and the line of its statement being run.
   */
  public static class ScriptFrame {

    private final String _name;
    private final String _source;
    private int _line;

    ScriptFrame(String name, String source) {
      _name = name;
      _source = source;
    }

    public String getName() {
      return _name;
    }

    public String getSource() {
      return _source;
    }

    public int getLine() {
      return _line;
    }
  }

  private final IloOplRunConfiguration _configuration;
  private final File _file;
  private IloOplModelDefinition _definition = new IloOplModelDefinition("");
  private final Map<String, IloOplElement> _elements = new LinkedHashMap<String, IloOplElement>();
  private boolean _generated;
  private boolean _solved;
  private boolean _failed;
  private IloCplex _cplex;
  private IloCP _cp;
  private final LinkedList<ScriptFrame> _frames = new LinkedList<ScriptFrame>();
  private Runnable _scriptDebugger;

  IloOplModel(IloOplRunConfiguration configuration, File file) {
    _configuration = configuration;
    _file = file;
  }

  /**
   * Reads the model file, which gives the definition, and checks that the settings files can be
   * read; a file that cannot be read is reported to the error handler.
   */
  public void load() {
    String text = read(_file);
    for (File settings : _configuration._settingsFiles) {
      read(settings);
    }
    if (text != null) {
      _definition = new IloOplModelDefinition(text);
    }
  }

  public IloOplModelDefinition getModelDefinition() {
    return _definition;
  }

  public IloOplSettings getSettings() {
    return _configuration.getSettings();
  }

  /**
   * Generates the model: reads the data files into elements, typed by their definitions. A file
   * that cannot be read or holds a syntax error, or data that does not fit its definition, is
   * reported to the error handler and the model stays not generated.
   */
  public void generate() {
    if (_generated) {
      return;
    }
    List<IloOplElement> elements = new ArrayList<IloOplElement>();
    for (File file : _configuration._data) {
      String text = read(file);
      if (text == null) {
        return;
      }
      try {
        elements.addAll(new IloOplDataReader(file.getPath(), text).read());
      }
      catch (IloOplDataReader.SyntaxError e) {
        report(e.getMessage(), e._location);
        return;
      }
    }
    int values = 0;
    for (IloOplElement element : elements) {
      _elements.put(element.getName(), element);
      values += IloOplDataReader.count(element._value);
    }
    try {
      for (IloOplElement element : _elements.values()) {
        typed(element);
      }
    }
    catch (IloOplDataReader.SyntaxError e) {
      _elements.clear();
      report(e.getMessage(), e._location);
      return;
    }
    if (hasCplex()) {
      getCplex().extract(values, _elements.size());
    }
    else {
      getCP().extract(values, _elements.size());
    }
    _generated = true;
    run("execute");
  }

  public boolean isGenerated() {
    return _generated;
  }

  /**
   * True unless the model says <tt>using CP;</tt>.
   */
  public boolean hasCplex() {
    return !_definition._usingCP;
  }

  public IloCplex getCplex() {
    if (_cplex == null && hasCplex()) {
      _cplex = new IloCplex();
    }
    return _cplex;
  }

  public boolean hasCP() {
    return _definition._usingCP;
  }

  public IloCP getCP() {
    if (_cp == null && hasCP()) {
      _cp = new IloCP();
    }
    return _cp;
  }

  /**
   * Solves the generated model with its engine; true when a solution was found.
   */
  public boolean solveAlgorithm() {
    _solved = hasCplex() ? getCplex().solve() : getCP().solve();
    return _solved;
  }

  /**
   * Runs the model's main block. 0 means success, -1 that an error was reported.
   */
  public int main() {
    run("main");
    return _failed ? -1 : 0;
  }

  /**
   * Runs the statements of the script blocks of a kind (execute or main) in order, telling the
   * script debugger before each. The stand-in carries out no statement but a call of generate().
   */
  private void run(String kind) {
    for (IloOplModelDefinition.Block block : _definition._blocks) {
      if (!block._name.startsWith(kind)) {
        continue;
      }
      ScriptFrame frame = new ScriptFrame(block._name, _file.getAbsolutePath());
      _frames.addFirst(frame);
      for (int i = 0; i < block._lines.size(); i++) {
        frame._line = block._lines.get(i);
        if (_scriptDebugger != null) {
          _scriptDebugger.run();
        }
        if (block._statements.get(i).contains(".generate(")) {
          generate();
        }
      }
      _frames.removeFirst();
    }
  }

  /**
   * @param debugger told before each statement of a script block is run, null for none
   */
  public void setScriptDebugger(Runnable debugger) {
    _scriptDebugger = debugger;
  }

  /**
   * @return the script blocks being run, the innermost first
   */
  public List<ScriptFrame> getScriptFrames() {
    return _frames;
  }

  public IloOplSolutionGetter getSolutionGetter() {
    return new IloOplSolutionGetter(_solved, _elements.size(), _cplex != null ? _cplex.getNcols()
        : _cp != null ? _cp.getInfo(IloCP.IntInfo.NumberOfVariables) : 0);
  }

  public IloOplConflictIterator getConflictIterator() {
    return null;
  }

  /**
   * Iterates over the elements of the generated model, in the order of the data files.
   */
  public Iterator<IloOplElement> getElementIterator(boolean own) {
    return _elements.values().iterator();
  }

  public boolean hasElement(String name) {
    return _elements.containsKey(name);
  }

  public IloOplElement getElement(String name) {
    return _elements.get(name);
  }

  /**
   * Types the data of an element by its definition, inferred from the data when the model does
   * not declare the element; the elements that an index refers to are typed first.
   */
  private Object typed(IloOplElement element) throws IloOplDataReader.SyntaxError {
    if (element._definition == null) {
      IloOplElementDefinition definition = _definition.getElementDefinition(element.getName());
      if (definition == null) {
        definition = infer(element.getName(), element._value);
        _definition.define(element.getName(), definition);
      }
      element._definition = definition;
      element._value = convert(element._value, definition, element);
    }
    return element._value;
  }

  private Object convert(Object data, IloOplElementDefinition definition, IloOplElement element)
      throws IloOplDataReader.SyntaxError {
    IloOplElementDefinition item = definition._item;
    if (definition.getElementDefinitionType() == Type.SET) {
      List<Object> set = item._schema != null ? new IloTupleSet(item._schema) : new ArrayList<Object>();
      for (Object value : group(data, '{', element)._items) {
        set.add(convert(value, item, element));
      }
      return set;
    }
    if (definition.getElementDefinitionType() == Type.ARRAY) {
      List<List<Object>> indexes = new ArrayList<List<Object>>();
      for (IloOplElementDefinition indexer : definition._indexers) {
        indexes.add(index(indexer, element));
      }
      List<Object> items = new ArrayList<Object>();
      flatten(data, 0, indexes, item, items, element);
      return new SWIGTYPE_p_IloAbstractMapI(indexes, items, item._item != null ? item._item._schema : item._schema);
    }
    if (definition.kind() == null) {
      throw error(element, definition.getElementDefinitionType() + " data is not supported");
    }
    return scalar(data, definition.kind(), element);
  }

  /**
   * @param kind Integer.class, Double.class, String.class or a tuple schema
   */
  private Object scalar(Object data, Object kind, IloOplElement element) throws IloOplDataReader.SyntaxError {
    if (kind == Integer.class && data instanceof Integer || kind == String.class && data instanceof String) {
      return data;
    }
    if (kind == Double.class && data instanceof Number) {
      return Double.valueOf(((Number) data).doubleValue());
    }
    if (!(kind instanceof IloTupleSchema)) {
      throw error(element, (kind == Integer.class ? "int" : kind == Double.class ? "float" : "string") + " expected");
    }
    IloTupleSchema schema = (IloTupleSchema) kind;
    List<Object> values = group(data, '<', element)._items;
    if (values.size() != schema.getSize()) {
      throw error(element, "tuple of " + schema.getSize() + " fields expected");
    }
    Object[] fields = new Object[values.size()];
    for (int col = 0; col < fields.length; col++) {
      fields[col] = scalar(values.get(col), schema.isTuple(col) ? schema.getTupleColumn(col) : schema.isInt(col)
          ? Integer.class : schema.isNum(col) ? Double.class : String.class, element);
    }
    return new IloTuple(schema, fields);
  }

  /**
   * Adds the items of the array data of one dimension to the items of a map, row by row.
   */
  private void flatten(Object data, int dim, List<List<Object>> indexes, IloOplElementDefinition item,
      List<Object> items, IloOplElement element) throws IloOplDataReader.SyntaxError {
    List<Object> values = group(data, '[', element)._items;
    if (values.size() != indexes.get(dim).size()) {
      throw error(element, "array of " + indexes.get(dim).size() + " items expected in dimension " + (dim + 1));
    }
    for (Object value : values) {
      if (dim + 1 < indexes.size()) {
        flatten(value, dim + 1, indexes, item, items, element);
      }
      else {
        items.add(convert(value, item, element));
      }
    }
  }

  /**
   * @return the values of an array dimension: those of its range, or the items of its set
   */
  @SuppressWarnings("unchecked")
  private List<Object> index(IloOplElementDefinition indexer, IloOplElement element)
      throws IloOplDataReader.SyntaxError {
    List<Object> values = new ArrayList<Object>();
    if (indexer.getElementDefinitionType() == Type.RANGE) {
      for (int i = bound(indexer._lb, element), ub = bound(indexer._ub, element); i <= ub; i++) {
        values.add(Integer.valueOf(i));
      }
      return values;
    }
    IloOplElement set = _elements.get(indexer.getName());
    Object value = set != null ? typed(set) : null;
    if (!(value instanceof List)) {
      throw error(element, "no set data for the index " + indexer.getName());
    }
    return (List<Object>) value;
  }

  private int bound(String bound, IloOplElement element) throws IloOplDataReader.SyntaxError {
    if (bound.matches("[+-]?\\d+")) {
      return Integer.parseInt(bound);
    }
    IloOplElement data = _elements.get(bound);
    Object value = data != null ? typed(data) : null;
    if (!(value instanceof Integer)) {
      throw error(element, "no int data for the range bound " + bound);
    }
    return (Integer) value;
  }

  private static IloOplDataReader.Group group(Object data, char kind, IloOplElement element)
      throws IloOplDataReader.SyntaxError {
    if (!(data instanceof IloOplDataReader.Group) || ((IloOplDataReader.Group) data)._kind != kind) {
      throw error(element, (kind == '{' ? "set" : kind == '[' ? "array" : "tuple") + " expected");
    }
    return (IloOplDataReader.Group) data;
  }

  private static IloOplDataReader.SyntaxError error(IloOplElement element, String message) {
    return new IloOplDataReader.SyntaxError("data error: " + element.getName() + ": " + message,
        element.getLocation());
  }

  /**
   * The definition of data that the model does not declare: a scalar, a set of its first item, an
   * array indexed from 1 whose item is its first item that is no array, or a tuple whose columns
   * are named by their position from 1.
   */
  private static IloOplElementDefinition infer(String name, Object data) {
    if (!(data instanceof IloOplDataReader.Group)) {
      return new IloOplElementDefinition(data instanceof Integer ? Type.INTEGER : data instanceof Double ? Type.FLOAT
          : Type.STRING, name, null);
    }
    List<Object> values = ((IloOplDataReader.Group) data)._items;
    char kind = ((IloOplDataReader.Group) data)._kind;
    if (kind == '<') {
      IloOplElementDefinition tuple = new IloOplElementDefinition(Type.TUPLE, name, null);
      String[] names = new String[values.size()];
      Object[] kinds = new Object[names.length];
      for (int col = 0; col < names.length; col++) {
        names[col] = Integer.toString(col + 1);
        kinds[col] = infer(null, values.get(col)).kind();
      }
      tuple._schema = new IloTupleSchema(names, kinds, new boolean[names.length]);
      return tuple;
    }
    IloOplElementDefinition item = values.isEmpty() ? new IloOplElementDefinition(Type.INTEGER, null, null)
        : infer(null, values.get(0));
    if (kind == '{') {
      return new IloOplElementDefinition(Type.SET, name, item);
    }
    boolean nested = item.getElementDefinitionType() == Type.ARRAY;
    IloOplElementDefinition array = new IloOplElementDefinition(Type.ARRAY, name, nested ? item._item : item);
    IloOplElementDefinition range = new IloOplElementDefinition(Type.RANGE, null, null);
    range._lb = "1";
    range._ub = Integer.toString(values.size());
    array._indexers.add(range);
    if (nested) {
      array._indexers.addAll(item._indexers);
    }
    return array;
  }

  /**
   * @return the text of the file, or null when it cannot be read, which is reported
   */
  private String read(File file) {
    try {
      return Files.readString(file.toPath());
    }
    catch (IOException e) {
      report("cannot read " + file.getPath() + " (" + e.getClass().getSimpleName() + ")",
          new IloOplLocation(file.getPath(), -1, -1, -1, -1));
      return null;
    }
  }

  /**
   * Reports an error to the handler of the run configuration.
   */
  private void report(String message, IloOplLocation location) {
    _failed = true;
    IloOplErrorHandler handler = _configuration.getErrorHandler();
    if (handler != null) {
      handler.report(2, new IloOplMessage(message, null), location);
    }
  }
}
