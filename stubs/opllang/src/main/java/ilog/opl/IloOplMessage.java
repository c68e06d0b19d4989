// Stand-in for the OPL engine's Java API type ilog.opl.IloOplMessage: declares only what the core calls.
package ilog.opl;

/**
 * A message of the engine: its text and the id of its catalog entry.
 */
public class IloOplMessage {

  private final String _localized;
  private final String _messageCatalogId;

  public IloOplMessage(String localized, String messageCatalogId) {
    _localized = localized;
    _messageCatalogId = messageCatalogId;
  }

  public String getLocalized() {
    return _localized;
  }

  public String getMessageCatalogId() {
    return _messageCatalogId;
  }
}
