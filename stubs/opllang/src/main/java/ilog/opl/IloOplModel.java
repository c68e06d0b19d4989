// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModel: declares only what the core calls.
// It does not optimise: its data elements come from the data files, its problem counters are counts
// of that data (one column or variable per data value, one row or constraint per data element), and
// a solve finds a solution without objective once the model is generated.
package ilog.opl;

import ilog.cp.IloCP;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A model built from a run configuration: its definition, its elements once generated, and the
 * engine (CPLEX or CP) that solves it.
 */
public class IloOplModel {

  private final IloOplRunConfiguration _configuration;
  private final File _file;
  private IloOplModelDefinition _definition = new IloOplModelDefinition("");
  private final Map<String, IloOplElement> _elements = new LinkedHashMap<String, IloOplElement>();
  private boolean _generated;
  private boolean _solved;
  private boolean _failed;
  private IloCplex _cplex;
  private IloCP _cp;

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
   * Generates the model: reads the data files into elements. A file that cannot be read or holds
   * a syntax error is reported to the error handler and the model stays not generated.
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
    if (hasCplex()) {
      getCplex().extract(values, _elements.size());
    }
    else {
      getCP().extract(values, _elements.size());
    }
    _generated = true;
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
   * Runs the model's main block: the stand-in runs no script statement, but generates the model
   * when the block calls generate(). 0 means success, -1 that an error was reported.
   */
  public int main() {
    if (_definition._main != null && _definition._main.contains(".generate(")) {
      generate();
    }
    return _failed ? -1 : 0;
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
