// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.ast.node.OplNode:
// declares only what the core calls.
package ilog.odms.ide.opllang.ast.node;

/**
 * The root node of the syntax tree of a model file.
 */
public class OplNode {

  private final String _fileName;

  /**
   * @param fileName the path of the parsed file
   */
  public OplNode(String fileName) {
    _fileName = fileName;
  }

  /**
   * @return the path of the parsed file, as given to the parser
   */
  public String getFileName() {
    return _fileName;
  }
}
