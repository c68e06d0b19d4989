package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.opllang.interfaces.ILocationBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplLocation;

/**
 * Exposes an element's source location. When there is no element or it has no location, every
 * getter returns -1, or null for the source.
 */
public class IloCollocatedLocationBridge implements ILocationBridge
{
  private final IloOplLocation _location;
  
  @Deprecated
  public IloCollocatedLocationBridge(IloOplElement element) {
    _location = element != null ? element.getLocation() : null;
  }
  
  
  @Override
  public int getColumn() {
    if(_location != null){
      return _location.getColumn();
    }
    return -1;
  }

  @Override
  public int getEndColumn() {
    if(_location != null){
      return _location.getEndColumn();
    }
    return -1;

  }

  @Override
  public int getEndLine() {
    if(_location != null){
      return _location.getEndLine();
    }
    return -1;
  }

  @Override
  public int getLine() {
    if(_location != null){
      return _location.getLine();
    }
    return -1;
  }

  @Override
  public String getSource() {
    if(_location != null){
      return _location.getSource();
    }
    return null;
  }
}
