// Stand-in for the OPL engine's Java API type ilog.opl.IloOplRunConfiguration: declares only what the core calls.
package ilog.opl;

import ilog.concert.IloException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One run configuration of a project: its model, data and settings files, its settings, its error
 * handler and the model it builds.
 */
public class IloOplRunConfiguration {

  private File _model;
  final List<File> _data = new ArrayList<File>();
  final List<File> _settingsFiles = new ArrayList<File>();
  private final IloOplSettings _settings = new IloOplSettings();
  private IloOplErrorHandler _errorHandler;

  /**
   * Takes the files the configuration refers to, relative to the project directory.
   */
  IloOplRunConfiguration(File dir, Element config) {
    NodeList refs = config.getElementsByTagName("ref");
    for (int i = 0; i < refs.getLength(); i++) {
      Element ref = (Element) refs.item(i);
      File file = new File(dir, ref.getAttribute("name"));
      String type = ref.getAttribute("type");
      if (type.equals("model") && _model == null) {
        _model = file;
      }
      else if (type.equals("data")) {
        _data.add(file);
      }
      else if (type.equals("setting")) {
        _settingsFiles.add(file);
      }
    }
  }

  /**
   * The handler receives the errors, fatal errors and warnings of this configuration; without
   * one they go to the handler of its settings.
   */
  public void setErrorHandler(IloOplErrorHandler handler) {
    _errorHandler = handler;
  }

  IloOplErrorHandler getErrorHandler() {
    return _errorHandler != null ? _errorHandler : _settings.getErrorHandler();
  }

  public IloOplSettings getSettings() {
    return _settings;
  }

  /**
   * Builds the model of this configuration.
   * 
   * @throws IloException when the configuration names no model
   */
  public IloOplModel getOplModel() throws IloException {
    if (_model == null) {
      throw new IloException("the run configuration has no model");
    }
    return new IloOplModel(this, _model);
  }
}
