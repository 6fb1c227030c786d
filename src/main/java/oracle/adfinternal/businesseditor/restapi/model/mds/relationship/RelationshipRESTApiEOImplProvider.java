/*
 * Supplies the REST layer with the command objects for the relationship resource it wraps, and
 * tags its logging with the Relationships area. Each command getter casts the stored entity to
 * RelationshipEOImpl, so the provider has to be built around that type. The POST variant without a
 * map passes null as its changed attributes. The resource data provider is a fresh, empty map on
 * every call.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.HashMap;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post.POSTRelationship;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put.PUTRelationship;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class RelationshipRESTApiEOImplProvider extends BaseRESTApiImplProvider {

  public RelationshipRESTApiEOImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.Relationships;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    // null stands for no changed-attribute map, unlike the overload below that forwards the
    // caller's map.
    return new POSTRelationship((RelationshipEOImpl) eoImpl, null);
  }

  @Override
  public MacroCommand getPOSTCommand(Map<String, Object> changedAttributeMap) {
    return new POSTRelationship((RelationshipEOImpl) eoImpl, changedAttributeMap);
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTRelationship((RelationshipEOImpl) eoImpl, changedAttributeMap);
  }

  @Override
  public Map<Enum, Object> getDataProviderForResource() {
    // A new mutable map with no entries on each call, so callers never share state through it.
    Map<Enum, Object> retMap = new HashMap<Enum, Object>();
    return retMap;
  }
}
