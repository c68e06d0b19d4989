// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.ast.ASTParser:
// declares only what the core calls. It does not analyse the text and reports no problems.
package ilog.odms.ide.opllang.ast;

import ilog.odms.ide.opllang.ast.node.OplNode;

/**
 * Parses the text of a model file into a syntax tree. The same parser can parse again after its
 * source or file name changes.
 */
public class ASTParser {

  private char[] _source;
  private String _fileName;
  private OplNode _ast;

  public void setSource(char[] source) {
    _source = source;
  }

  /**
   * @param fileName the path of the file the source comes from
   */
  public void setFileName(String fileName) {
    _fileName = fileName;
  }

  /**
   * Builds the tree of the current source and file name.
   */
  public void parse() {
    _ast = new OplNode(_fileName);
  }

  /**
   * @return the root of the last parse, or null before the first parse
   */
  public OplNode getAST() {
    return _ast;
  }
}
