// Stand-in for the OPL engine's Java API type ilog.opl.IloOplRangeDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of a range; each bound is a literal or a named element.
 */
public class IloOplRangeDefinition {

  public boolean isSimpleLB() {
    return false;
  }

  public String getSimpleLB() {
    return null;
  }

  public boolean isSimpleLBElement() {
    return false;
  }

  public IloOplElementDefinition getSimpleLBElement() {
    return null;
  }

  public boolean isSimpleUB() {
    return false;
  }

  public String getSimpleUB() {
    return null;
  }

  public boolean isSimpleUBElement() {
    return false;
  }

  public IloOplElementDefinition getSimpleUBElement() {
    return null;
  }
}
