// Stand-in for the OPL engine's Java API type ilog.opl.IloOplRangeDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of a range; each bound is a literal or a named element.
 */
public class IloOplRangeDefinition {

  private final String _lb;
  private final String _ub;

  IloOplRangeDefinition(String lb, String ub) {
    _lb = lb;
    _ub = ub;
  }

  private static boolean isLiteral(String bound) {
    return bound.matches("[+-]?\\d+");
  }

  public boolean isSimpleLB() {
    return isLiteral(_lb);
  }

  public String getSimpleLB() {
    return _lb;
  }

  public boolean isSimpleLBElement() {
    return !isLiteral(_lb);
  }

  public IloOplElementDefinition getSimpleLBElement() {
    return new IloOplElementDefinition(IloOplElementDefinitionType.Type.INTEGER, _lb, null);
  }

  public boolean isSimpleUB() {
    return isLiteral(_ub);
  }

  public String getSimpleUB() {
    return _ub;
  }

  public boolean isSimpleUBElement() {
    return !isLiteral(_ub);
  }

  public IloOplElementDefinition getSimpleUBElement() {
    return new IloOplElementDefinition(IloOplElementDefinitionType.Type.INTEGER, _ub, null);
  }
}
