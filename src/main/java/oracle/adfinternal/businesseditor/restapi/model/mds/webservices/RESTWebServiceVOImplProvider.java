/*
 * Lists REST web service connections as view rows, reading the REST data control reference names
 * from RESTDCHelper on each call. Listing rows carry only the id, while a lookup by key also adds
 * the declaration type and the connection's etag.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class RESTWebServiceVOImplProvider implements RESTApiVOImplProvider, BusinessEditorConstants {
  private final ProgrammaticViewObjectImpl voImpl;

  public RESTWebServiceVOImplProvider(ProgrammaticViewObjectImpl voImpl) {
    this.voImpl = voImpl;
  }

  /**
   * The first key value is the connection name. The result holds one map when that name is among
   * the REST data control references and is empty otherwise.
   */
  public List<Map> getUserDataByKey(Key key) {
    List<Map> data = new ArrayList<Map>();
    String name = (String) key.getKeyValues()[0];
    List<String> dcList = RESTDCHelper.getAllRESTWebServiceDataControlReferences();
    if (dcList.contains(name)) {
      Map<String, String> map = new HashMap<String, String>();
      map.put("declarationType", Declaration.DeclarationType.WebService.name());
      map.put(RESTWebServiceEOImpl.AttributesEnum.id.name(), name);
      map.put(RESTWebServiceEOImpl.AttributesEnum.etag.name(), RESTDCHelper.getEtagForWSConnection(name));
      data.add(map);
    }
    return data;
  }

  /**
   * The filter is not read. Every REST data control reference becomes one row, in the order the
   * helper returns them.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    List<Map> retList = new ArrayList<Map>();
    List<String> dcList = RESTDCHelper.getAllRESTWebServiceDataControlReferences();
    for (String dc : dcList) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put(RESTWebServiceEOImpl.AttributesEnum.id.name(), dc);
      retList.add(map);
    }
    return retList;
  }
}
