/*
 * Supplies relationship rows for a programmatic view object by delegating to the singleton
 * RelationshipSupplierHelper. A key lookup returns a list with at most one map, and a resource
 * query returns the helper's full relationship list.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class AllRelationshipRESTApiVOImplProvider implements RESTApiVOImplProvider, RelationshipConstants
{
  private final ProgrammaticViewObjectImpl voImpl;

  public AllRelationshipRESTApiVOImplProvider(ProgrammaticViewObjectImpl voImpl)
  {
    this.voImpl = voImpl;
  }

  public List<Map> getUserDataByKey(Key key)
  {
    List<Map> data = new ArrayList<Map>();

    //
    // only return a relationship matched the key
    //
    String relationshipApiName = (String)key.getKeyValues()[0];
    Map rel = RelationshipSupplierHelper.getInstance().getRelationship(relationshipApiName);
    // A null result from the helper leaves the list empty rather than adding a null entry, so
    // callers can test isEmpty.
    if (rel != null)
    {
      data.add(rel);
    }

    return data;
  }

  public List<Map> getUserDataForResources(DataFilter dataFilter) 
  {
    // The dataFilter argument is not consulted, so every call returns the same full list.
    return RelationshipSupplierHelper.getInstance().getAllRelationships();
  }
}
