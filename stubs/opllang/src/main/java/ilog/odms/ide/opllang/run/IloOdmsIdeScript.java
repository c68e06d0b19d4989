// Stand-in for the IDE's script library IloOdmsIde, which the engine runs to answer the IDE's script
// requests: it answers the calls it knows from the model's elements, in the simple-data text that the
// IDE's result handlers parse (`name = value;`, the name being the method called), and saves a solution
// as the files of the same answers that the IDE reads back.
package ilog.odms.ide.opllang.run;

import ilog.concert.IloDiscreteDataCollection;
import ilog.concert.IloTupleSet;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementType.Type;
import ilog.opl.IloOplErrorHandler;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplModel.ScriptFrame;
import ilog.opl.IloOplRangeDefinition;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleSchema;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Evaluates script code of the form <tt>IloOdmsIde.namespace[count]("method", arguments);</tt>,
 * where the namespace (request, oplElement_request, set_request, tupleSet_request, map_request
 * and its kinds, indexer_request, location_request) chooses what the method is asked of, and the
 * indexer's <tt>_IloOdms_Indexer_getColumnsValue(map, dim, first, count)</tt> and
 * <tt>…getSummaryColumnValue</tt>. Rows are those of the IDE's bridges: a map's rows go through
 * its last dimension first, a map of tuple sets has a row per tuple (one for an empty set). The
 * debugger's calls <tt>IloOdmsIde.getFrames()</tt>, <tt>getZone()</tt>, <tt>getLocals(frame)</tt>
 * and <tt>getObject(frame, name)</tt> are answered from the script blocks being run.
 */
final class IloOdmsIdeScript {

  private static final Pattern CALL = Pattern.compile(
      "\\s*(?:IloOdmsIde\\.([A-Za-z_]+)|_IloOdms_Indexer_(\\w+))\\d*\\((.*)\\)\\s*;?\\s*", Pattern.DOTALL);

  private IloOdmsIdeScript() {
  }

  /**
   * @return the value of the code
   * @throws Exception when the code is no call that the library knows, or names no element of the
   *           model, as the engine's script failure
   */
  static String evaluate(String code, IloOplModel model) throws Exception {
    Matcher call = CALL.matcher(code);
    List<String> arguments = call.matches() ? arguments(call.group(3)) : null;
    String value = null;
    String method = null;
    if (model != null && arguments != null && call.group(2) != null) {
      method = call.group(2);
      value = answer("indexer", method, arguments, model);
    }
    else if (model != null && arguments != null && call.group(1).endsWith("request") && !arguments.isEmpty()) {
      method = arguments.remove(0);
      value = answer(call.group(1).replaceFirst("(.)_request$", "$1"), method, arguments, model);
    }
    else if (model != null && arguments != null) {
      method = call.group(1);
      value = debugger(method, arguments, model);
      if (method.equals("getZone")) {
        return value;
      }
      method = method.equals("getFrames") ? "frames" : method;
    }
    if (value == null) {
      throw new Exception("unknown script code: " + code);
    }
    return method + " = " + value + ";";
  }

  /**
   * @param kind the namespace without _request, or indexer for the indexer's functions
   * @return the value of the method, null for a method the library does not know
   */
  private static String answer(String kind, String method, List<String> arguments, IloOplModel model)
      throws Exception {
    if (kind.equals("request")) {
      return model(method, model);
    }
    IloOplElement element = model.getElement(arguments.get(0));
    if (element == null) {
      throw new Exception("no element named " + arguments.get(0));
    }
    if (kind.equals("indexer")) {
      return indexer(method, element, Integer.parseInt(arguments.get(1)), arguments, model);
    }
    int first = arguments.size() > 2 ? Integer.parseInt(arguments.get(1)) : 0;
    int count = arguments.size() > 2 ? Integer.parseInt(arguments.get(2)) : 0;
    switch (method) {
      case "getElementInfos":
        Type type = element.getElementType();
        IloOplElementDefinition definition = model.getModelDefinition().getElementDefinition(element.getName());
        return record("type", definition.getElementDefinitionType(), "leafType", definition.getLeaf()
            .getElementDefinitionType(), "decisionExpr", element.isDecisionExpression(), "decisionVar", element
            .isDecisionVariable(), "externalData", element.isExternalData(), "internalData", element.isInternalData(),
            "postProcessing", element.isPostProcessing(), "value", element.toStringDisplay().trim(), "expandable",
            type == Type.CONSTRAINT || (type == Type.INT || type == Type.NUM) && element.isDecisionExpression());
      case "getElementType":
        return quote(element.getElementType());
      case "getLocationInfos":
        IloOplLocation location = element.getLocation();
        return record("line", location.getLine(), "column", location.getColumn(), "endLine", location.getEndLine(),
            "endColumn", location.getEndColumn(), "source", location.getSource());
      case "getSize":
        return Integer.toString(set(element).getSize());
      case "getTextValue":
        List<String> texts = new ArrayList<String>();
        for (int i = first; i < Math.min(first + count, set(element).getSize()); i++) {
          texts.add(textValue(element, i));
        }
        return strings(texts);
      case "getTotalColumnNumber":
        return Integer.toString(((IloTupleSchema) element.asTupleSet().getSchema()).getTotalColumnNumber());
      case "getColumnInfo":
        return columns((IloTupleSchema) element.asTupleSet().getSchema(), true);
      case "getSortedRows":
        final IloTupleSet tuples = element.asTupleSet();
        final IloTupleSchema schema = (IloTupleSchema) tuples.getSchema();
        return ints(sorted(tuples.getSize(), row -> leaf(tuples.makeTuple(row), schema, Integer.parseInt(arguments
            .get(1)))));
      case "getValues":
        return kind.equals("tupleSet") ? tupleRows(element, first, count, model) : rows(mapValues(element, first,
            count, model));
      default:
        return map(method, element, arguments, model);
    }
  }

  /**
   * The debugger's calls, while a script is suspended: getFrames, the script blocks being run,
   * the innermost first, as <tt>&lt;number line source name access&gt;</tt>; getZone, the name
   * of the innermost block; getLocals(frame), the data elements, and getObject(frame, name), the
   * items of a set or the rows of an array, as <tt>&lt;name type value access&gt;</tt>, where an
   * access is null for a value without items.
   */
  private static String debugger(String method, List<String> arguments, IloOplModel model) throws Exception {
    List<ScriptFrame> frames = model.getScriptFrames();
    if (method.equals("getFrames")) {
      List<String> tuples = new ArrayList<String>();
      for (ScriptFrame frame : frames) {
        int number = tuples.size();
        tuples.add("<" + number + " " + frame.getLine() + " " + quote(frame.getSource()) + " "
            + quote(frame.getName()) + " " + quote(number) + ">");
      }
      return tuples.stream().collect(Collectors.joining(" ", "{", "}"));
    }
    if (method.equals("getZone")) {
      return frames.isEmpty() ? "" : frames.get(0).getName();
    }
    if (!method.equals("getLocals") && !method.equals("getObject")) {
      return null;
    }
    if (arguments.isEmpty() || Integer.parseInt(arguments.get(0)) >= frames.size()) {
      throw new Exception("no frame " + arguments);
    }
    List<String[]> variables = new ArrayList<String[]>();
    if (method.equals("getLocals")) {
      for (Iterator<IloOplElement> it = model.getElementIterator(false); it.hasNext();) {
        IloOplElement element = it.next();
        String type = element.getElementType().name();
        variables.add(new String[] { element.getName(), type, element.toStringDisplay(), type.startsWith("SET_")
            || type.startsWith("MAP_") ? ",\"" + element.getName() + "\"" : "null" });
      }
      return rows(variables);
    }
    IloOplElement element = model.getElement(arguments.get(1));
    if (element == null) {
      throw new Exception("no element named " + arguments.get(1));
    }
    String type = element.getElementType().name();
    if (type.startsWith("MAP_")) {
      SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
      for (int row = 0; row < map.getTotalSize(); row++) {
        variables.add(new String[] { indexes(map, row, model), type.substring(4), print(item(map, row), model),
            "null" });
      }
    }
    for (int i = 0; type.startsWith("SET_") && i < set(element).getSize(); i++) {
      variables.add(new String[] { "[" + i + "]", type.substring(4), type.equals("SET_TUPLE") ? print(
          new IloOplObject(element.asTupleSet().makeTuple(i)), model) : textValue(element, i), "null" });
    }
    return rows(variables);
  }

  private static String model(String method, IloOplModel model) {
    switch (method) {
      case "getElements":
        List<String> names = new ArrayList<String>();
        for (Iterator<IloOplElement> it = model.getElementIterator(false); it.hasNext();) {
          names.add(it.next().getName());
        }
        return strings(names);
      case "getInfo":
        IloOplErrorHandler handler = model.getSettings().getErrorHandler();
        return record("isCplex", model.hasCplex(), "isMip", model.hasCplex() && model.getCplex().isMIP(),
            "isSolutionAvailable", model.getSolutionGetter().isSolutionAvailable(), "hasMain", model
                .getModelDefinition().hasMain(), "isOk", handler == null || handler.ok());
      case "getSolutions":
        // the solution and the pool's, without objective: the stand-in finds none
        if (!model.getSolutionGetter().isSolutionAvailable()) {
          return "{<0 -1>}";
        }
        StringBuilder solutions = new StringBuilder("{<" + (model.getSolutionGetter().isIntermediateSolution() ? 1
            : 2) + " -1>");
        for (int i = 0; model.hasCplex() && i < model.getCplex().getSolnPoolNsolns(); i++) {
          solutions.append(" <3 ").append(i).append('>');
        }
        return solutions.append('}').toString();
      default:
        return null;
    }
  }

  private static String map(String method, IloOplElement element, List<String> arguments, IloOplModel model) {
    SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
    IloTupleSchema schema = valueSchema(element);
    int[][] rows = element.getElementType() == Type.MAP_SET_TUPLE ? tupleSetRows(element) : null;
    int first = arguments.size() > 2 ? Integer.parseInt(arguments.get(1)) : 0;
    int count = arguments.size() > 2 ? Integer.parseInt(arguments.get(2)) : 0;
    switch (method) {
      case "getInfo":
        return record("dimensions", map.getNbDim(), "totalSize", map.getTotalSize(), "isSet", model
            .getModelDefinition().getElementDefinition(element.getName()).asArray().getItem()
            .getElementDefinitionType() == ilog.opl.IloOplElementDefinitionType.Type.SET);
      case "getValueColumns":
        return Integer.toString(schema != null ? schema.getTotalColumnNumber() : 1);
      case "getColumnsInfo":
        if (schema != null) {
          return columns(schema, rows == null);
        }
        String type = type(item(map, 0));
        return "{" + record("type", type, "sortable", !type.equals("UNKNOWN")) + "}";
      case "getSortedValues":
        final int col = Integer.parseInt(arguments.get(1));
        return ints(sorted(map.getTotalSize(), row -> rows != null ? null : schema != null ? leaf(item(map, row)
            .asTuple(), schema, col) : item(map, row)));
      case "getIndexerValues":
        List<String> indexes = new ArrayList<String>();
        for (int row = first; row < Math.min(first + count, map.getTotalSize()); row++) {
          indexes.add(indexes(map, row, model));
        }
        return strings(indexes);
      case "getDisplayString":
        return quote(print(item(map, Integer.parseInt(arguments.get(1))), model));
      case "getMinMaxValueInRange":
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int end = Math.min(Integer.parseInt(arguments.get(4)), map.getTotalSize());
        for (int row = Integer.parseInt(arguments.get(3)); row < end; row++) {
          IloTuple tuple = item(map, row).asTuple();
          min = Math.min(min, leaf(tuple, schema, Integer.parseInt(arguments.get(1))).asInt());
          max = Math.max(max, leaf(tuple, schema, Integer.parseInt(arguments.get(2))).asInt());
        }
        return "{" + min + " " + max + "}";
      case "getTotalRows":
        return Integer.toString(rows.length);
      case "getMapIndexOfRows":
      case "getSetIndexOfRows":
        int[] indexOfRows = new int[rows.length];
        for (int row = 0; row < rows.length; row++) {
          indexOfRows[row] = rows[row][method.equals("getMapIndexOfRows") ? 0 : 1];
        }
        return ints(indexOfRows);
      case "getSetSize":
        int[] sizes = new int[map.getTotalSize()];
        for (int row = 0; row < sizes.length; row++) {
          sizes[row] = item(map, row).asTupleSet().getSize();
        }
        return ints(sizes);
      default:
        return null;
    }
  }

  private static String indexer(String method, IloOplElement element, int dim, List<String> arguments,
      IloOplModel model) {
    SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
    IloOplObject index = index(map, 0, dim);
    IloTupleSchema key = index.isTuple() ? ((IloTupleSchema) index.asTuple().getSchema())
        .getOrMakeSharedKeySchema() : null;
    int first = arguments.size() > 3 ? Integer.parseInt(arguments.get(2)) : 0;
    int end = arguments.size() > 3 ? first + Integer.parseInt(arguments.get(3)) : 0;
    int size = map.makeMapIndexer().get(dim).getSize();
    switch (method) {
      case "getInfo":
        IloOplElementDefinition indexer = model.getModelDefinition().getElementDefinition(element.getName())
            .asArray().getIndexer(dim);
        IloOplRangeDefinition range = indexer.getName() == null ? indexer.asRange() : null;
        return record("title", range == null ? indexer.getName() : (range.isSimpleLB() ? range.getSimpleLB()
            : range.getSimpleLBElement().getName()) + ".." + (range.isSimpleUB() ? range.getSimpleUB() : range
            .getSimpleUBElement().getName()), "size", size, "columns", key != null ? key.getTotalColumnNumber() : 1,
            "isComplex", key != null);
      case "getIndexerInfo":
        if (key != null) {
          return columns(key, false);
        }
        String type = type(index);
        return "{" + record("type", type, "sortable", !type.equals("UNKNOWN")) + "}";
      case "canSortDimensionColumn":
        return quote(key == null && !type(index).equals("UNKNOWN"));
      case "getSortedColumn":
        return ints(sorted(map.getTotalSize(), row -> index(map, row, dim)));
      case "getColumnsValue":
      case "getSummaryColumnValue":
        // by position in the dimension
        int stride = 1;
        for (int d = dim + 1; d < map.getNbDim(); d++) {
          stride *= map.makeMapIndexer().get(d).getSize();
        }
        List<String[]> values = new ArrayList<String[]>();
        List<String> summaries = new ArrayList<String>();
        for (int position = first; position < Math.min(end, size); position++) {
          values.add(indexValues(map, position * stride, dim, model));
          summaries.add(summary(index(map, position * stride, dim), model));
        }
        return method.equals("getColumnsValue") ? rows(values) : strings(summaries);
      default:
        return null;
    }
  }

  /**
   * Writes the solution into a folder: the file +model, and for each element the file
   * <tt>&lt;name&gt;Elt</tt>, with <tt>…Set</tt> for a set, <tt>…TupleSet</tt> for a set of
   * tuples, <tt>…Map</tt> and <tt>…Indexer&lt;d&gt;</tt> for an array and <tt>…TupleSetMap</tt>
   * for an array of tuple sets; each holds answers of the library as <tt>method = value;</tt>, a
   * capital letter of the name followed by +. An indexer's columns and summary are given for each
   * row of its map. Each source file that an element's location names is copied beside them.
   */
  static void save(String path, IloOplModel model) throws Exception {
    File folder = new File(path);
    folder.mkdirs();
    write(folder, "+model", "getInfo", model("getInfo", model), "thisOplModel_getElements", model("getElements",
        model), "thisOplModel_getSolutions", model("getSolutions", model));
    Set<String> sources = new HashSet<String>();
    for (Iterator<IloOplElement> it = model.getElementIterator(false); it.hasNext();) {
      IloOplElement element = it.next();
      String name = element.getName().replaceAll("(\\p{Lu})", "$1+");
      List<String> arguments = Arrays.asList(element.getName(), "0", Integer.toString(Integer.MAX_VALUE));
      write(folder, name + "Elt", "thisOplModel_getElementInfos", answer("oplElement", "getElementInfos",
          arguments, model), "thisOplModel_getValue", quote(element.toStringDisplay().trim()),
          "thisOplModel_getElementType", answer("oplElement", "getElementType", arguments, model),
          "getLocationInfos", answer("location", "getLocationInfos", arguments, model));
      String source = element.getLocation().getSource();
      if (source != null && sources.add(source)) {
        Files.copy(new File(source).toPath(), new File(folder, new File(source).getName()).toPath(),
            StandardCopyOption.REPLACE_EXISTING);
      }
      String type = element.getElementType().name();
      if (type.startsWith("SET_")) {
        write(folder, name + "Set", "getSize", answer("set", "getSize", arguments, model), "getTextValue", answer(
            "set", "getTextValue", arguments, model));
      }
      if (type.equals("SET_TUPLE")) {
        write(folder, name + "TupleSet", "getColumnInfo", answer("tupleSet", "getColumnInfo", arguments, model),
            "getTotalColumnNumber", answer("tupleSet", "getTotalColumnNumber", arguments, model), "getValues",
            answer("tupleSet", "getValues", arguments, model));
      }
      if (type.startsWith("MAP_")) {
        SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
        write(folder, name + "Map", "getInfo", map("getInfo", element, arguments, model), "getValues", rows(
            mapValues(element, 0, Integer.MAX_VALUE, model)), "getColumnsInfo", map("getColumnsInfo", element,
            arguments, model), "getValueColumns", map("getValueColumns", element, arguments, model));
        for (int dim = 0; dim < map.getNbDim(); dim++) {
          List<String> dimension = Arrays.asList(element.getName(), Integer.toString(dim));
          List<String[]> values = new ArrayList<String[]>();
          List<String> summaries = new ArrayList<String>();
          for (int row = 0; row < map.getTotalSize(); row++) {
            values.add(indexValues(map, row, dim, model));
            summaries.add(summary(index(map, row, dim), model));
          }
          write(folder, name + "Indexer" + dim, "getInfo", indexer("getInfo", element, dim, dimension, model),
              "getIndexerInfo", indexer("getIndexerInfo", element, dim, dimension, model), "getColumnsValue",
              rows(values), "getSummaryColumnValue", strings(summaries));
        }
      }
      if (type.equals("MAP_SET_TUPLE")) {
        List<String> none = Arrays.asList(element.getName());
        write(folder, name + "TupleSetMap", "getTotalRows", map("getTotalRows", element, none, model),
            "getSetSize", map("getSetSize", element, none, model), "getMapIndexOfRows", map("getMapIndexOfRows",
                element, none, model), "getSetIndexOfRows", map("getSetIndexOfRows", element, none, model));
      }
    }
  }

  private static void write(File folder, String file, String... keysAndValues) throws IOException {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      text.append(keysAndValues[i]).append(" = ").append(keysAndValues[i + 1]).append(";\n");
    }
    Files.write(new File(folder, file).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
  }

  // Elements

  private static IloDiscreteDataCollection set(IloOplElement element) throws Exception {
    switch (element.getElementType()) {
      case SET_INT:
        return element.asIntSet();
      case SET_NUM:
        return element.asNumSet();
      case SET_SYMBOL:
        return element.asSymbolSet();
      case SET_TUPLE:
        return element.asTupleSet();
      default:
        throw new Exception(element.getName() + " is no set");
    }
  }

  /**
   * The text of an item of a set: the number or the string, the position of a tuple.
   */
  private static String textValue(IloOplElement element, int index) {
    switch (element.getElementType()) {
      case SET_INT:
        return Integer.toString(element.asIntSet().getValue(index));
      case SET_NUM:
        return Double.toString(element.asNumSet().getValue(index));
      case SET_SYMBOL:
        return element.asSymbolSet().getValue(index);
      default:
        return Integer.toString(index);
    }
  }

  private static String tupleRows(IloOplElement element, int first, int count, IloOplModel model) {
    IloTupleSet tuples = element.asTupleSet();
    List<String[]> rows = new ArrayList<String[]>();
    for (int row = first; row < Math.min(first + (long) count, tuples.getSize()); row++) {
      rows.add(leaves(tuples.makeTuple(row), model));
    }
    return rows(rows);
  }

  private static IloTupleSchema valueSchema(IloOplElement element) {
    Type type = element.getElementType();
    return (IloTupleSchema) (type == Type.MAP_TUPLE ? element.asTupleMap().getSchema() : type == Type.MAP_SET_TUPLE
        ? element.asTupleSetMap().getSchema() : null);
  }

  /**
   * The rows of a map of tuple sets: a map row and a position in its set for each, a row of
   * position 0 for an empty set.
   */
  private static int[][] tupleSetRows(IloOplElement element) {
    SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
    List<int[]> rows = new ArrayList<int[]>();
    for (int row = 0; row < map.getTotalSize(); row++) {
      for (int i = 0; i < Math.max(1, item(map, row).asTupleSet().getSize()); i++) {
        rows.add(new int[] { row, i });
      }
    }
    return rows.toArray(new int[0][]);
  }

  private static List<String[]> mapValues(IloOplElement element, int first, int count, IloOplModel model) {
    SWIGTYPE_p_IloAbstractMapI map = (SWIGTYPE_p_IloAbstractMapI) element.asMap();
    Type type = element.getElementType();
    List<String[]> values = new ArrayList<String[]>();
    if (type == Type.MAP_SET_TUPLE) {
      int[][] rows = tupleSetRows(element);
      for (int row = first; row < Math.min(first + (long) count, rows.length); row++) {
        IloTupleSet set = item(map, rows[row][0]).asTupleSet();
        String[] blank = new String[valueSchema(element).getTotalColumnNumber()];
        Arrays.fill(blank, "");
        values.add(set.getSize() == 0 ? blank : leaves(set.makeTuple(rows[row][1]), model));
      }
      return values;
    }
    for (int row = first; row < Math.min(first + (long) count, map.getTotalSize()); row++) {
      IloOplObject item = item(map, row);
      values.add(type == Type.MAP_TUPLE ? leaves(item.asTuple(), model) : new String[] { print(item, model) });
    }
    return values;
  }

  /**
   * The columns of an index value at a row of its map: the key columns of a tuple, or the value.
   */
  private static String[] indexValues(SWIGTYPE_p_IloAbstractMapI map, int row, int dim, IloOplModel model) {
    IloOplObject index = index(map, row, dim);
    List<String> values = new ArrayList<String>();
    if (index.isTuple()) {
      IloTupleSchema schema = (IloTupleSchema) index.asTuple().getSchema();
      for (int col = 0; col < schema.getOrMakeSharedKeySchema().getTotalColumnNumber(); col++) {
        values.add(print(leaf(index.asTuple(), schema, schema.getTotalIndexFromKey(col)), model));
      }
    }
    else {
      values.add(print(index, model));
    }
    return values.toArray(new String[0]);
  }

  /**
   * The indexes of a row of a map, <tt>[index]</tt> for each dimension.
   */
  private static String indexes(SWIGTYPE_p_IloAbstractMapI map, int row, IloOplModel model) {
    String text = "[";
    for (int dim = 0; dim < map.getNbDim(); dim++) {
      text += (dim > 0 ? "][" : "") + summary(index(map, row, dim), model);
    }
    return text + "]";
  }

  private static IloOplObject item(SWIGTYPE_p_IloAbstractMapI map, int row) {
    MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(map);
    it.setRow(row);
    return it.getMapValue();
  }

  private static IloOplObject index(SWIGTYPE_p_IloAbstractMapI map, int row, int dim) {
    MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(map);
    it.setRow(row);
    return it.getIndexValue(dim);
  }

  private static IloOplObject leaf(ilog.concert.IloTuple tuple, IloTupleSchema schema, int col) {
    return ((IloTuple) tuple).getMapItem(schema.getSharedPathFromAbsolutePosition(col));
  }

  private static String[] leaves(ilog.concert.IloTuple tuple, IloOplModel model) {
    IloTupleSchema schema = (IloTupleSchema) tuple.getSchema();
    String[] values = new String[schema.getTotalColumnNumber()];
    for (int col = 0; col < values.length; col++) {
      values[col] = print(leaf(tuple, schema, col), model);
    }
    return values;
  }

  private static String print(IloOplObject value, IloOplModel model) {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(model);
    serializer.printObject(value);
    return serializer.getResult();
  }

  /**
   * The key of a tuple, or the value printed.
   */
  private static String summary(IloOplObject value, IloOplModel model) {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(model);
    if (value.isTuple()) {
      serializer.printTupleKey(value.asTuple());
    }
    else {
      serializer.printObject(value);
    }
    return serializer.getResult();
  }

  private static String type(IloOplObject value) {
    return value.isInt() ? "INTEGER" : value.isNum() ? "FLOAT" : value.isSymbol() ? "STRING" : "UNKNOWN";
  }

  /**
   * The leaf columns of a schema, a column of a tuple column titled after both: title, type and
   * whether it sorts (when asked for, an int, float or string column does).
   */
  private static String columns(IloTupleSchema schema, boolean sortable) {
    List<String> columns = new ArrayList<String>();
    columns(schema, "", sortable, columns);
    return columns.stream().collect(Collectors.joining(" ", "{", "}"));
  }

  private static void columns(IloTupleSchema schema, String prefix, boolean sortable, List<String> columns) {
    for (int col = 0; col < schema.getSize(); col++) {
      if (schema.isTuple(col)) {
        columns(schema.getTupleColumn(col), prefix + schema.getColumnName(col) + ".", sortable, columns);
        continue;
      }
      String type = schema.isInt(col) ? "INTEGER" : schema.isNum(col) ? "FLOAT" : schema.isSymbol(col) ? "STRING"
          : "UNKNOWN";
      columns.add(record("title", prefix + schema.getColumnName(col), "type", type, "sortable", sortable
          && !type.equals("UNKNOWN")));
    }
  }

  /**
   * The rows in the order of their values: ints and floats by value, strings ignoring case, other
   * values where they are.
   */
  private static int[] sorted(int size, IntFunction<IloOplObject> value) {
    Integer[] rows = new Integer[size];
    for (int row = 0; row < size; row++) {
      rows[row] = row;
    }
    Arrays.sort(rows, (row1, row2) -> {
      IloOplObject value1 = value.apply(row1);
      IloOplObject value2 = value.apply(row2);
      return value1 == null ? 0 : value1.isInt() ? Integer.compare(value1.asInt(), value2.asInt()) : value1.isNum()
          ? Double.compare(value1.asNum(), value2.asNum()) : value1.isSymbol() ? value1.asString()
          .compareToIgnoreCase(value2.asString()) : 0;
    });
    return Arrays.stream(rows).mapToInt(Integer::intValue).toArray();
  }

  // Text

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

  /**
   * A record <tt>#&lt;name:value …&gt;#</tt>: a number as it is, another value quoted; a null
   * value is left out.
   */
  private static String record(Object... fields) {
    StringBuilder record = new StringBuilder("#<");
    for (int i = 0; i < fields.length; i += 2) {
      if (fields[i + 1] != null) {
        record.append(record.length() > 2 ? " " : "").append(fields[i]).append(':').append(
            fields[i + 1] instanceof Number ? fields[i + 1] : quote(fields[i + 1]));
      }
    }
    return record.append(">#").toString();
  }

  private static String strings(List<String> values) {
    return values.stream().map(IloOdmsIdeScript::quote).collect(Collectors.joining(" ", "{", "}"));
  }

  private static String ints(int[] values) {
    return Arrays.stream(values).mapToObj(Integer::toString).collect(Collectors.joining(" ", "{", "}"));
  }

  private static String rows(List<String[]> rows) {
    return rows.stream().map(row -> Arrays.stream(row).map(IloOdmsIdeScript::quote).collect(Collectors.joining(" ",
        "<", ">"))).collect(Collectors.joining(" ", "{", "}"));
  }

  private static String quote(Object value) {
    return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
