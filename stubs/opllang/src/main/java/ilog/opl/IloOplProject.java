// Stand-in for the OPL engine's Java API type ilog.opl.IloOplProject: declares only what the core calls.
package ilog.opl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A project opened from its directory and its descriptor: &lt;project&gt; … &lt;configs&gt;
 * &lt;config name="…"&gt; &lt;ref name="path" type="model|data|setting"/&gt; …
 */
public class IloOplProject {

  private final File _dir;
  private final Element _descriptor;

  IloOplProject(String dir, InputStream descriptor) {
    _dir = new File(dir);
    try {
      _descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor)
          .getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException | IOException e) {
      throw new IllegalArgumentException("cannot read the descriptor of project " + dir, e);
    }
  }

  /**
   * Makes the run configuration of the given name.
   */
  public IloOplRunConfiguration makeRunConfiguration(String name) {
    NodeList configs = _descriptor.getElementsByTagName("config");
    for (int i = 0; i < configs.getLength(); i++) {
      Element config = (Element) configs.item(i);
      if (name.equals(config.getAttribute("name"))) {
        return new IloOplRunConfiguration(_dir, config);
      }
    }
    throw new IllegalArgumentException("no run configuration " + name + " in project " + _dir);
  }
}
