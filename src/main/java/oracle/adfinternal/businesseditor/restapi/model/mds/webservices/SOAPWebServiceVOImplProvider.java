/*
 * Lists SOAP web service connections as view rows, reading the SOAP data control reference names
 * from SOAPDCHelper on each call. Listing rows carry only the id, while a lookup by key also adds
 * the declaration type and an etag.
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
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class SOAPWebServiceVOImplProvider implements RESTApiVOImplProvider, BusinessEditorConstants {
  private final ProgrammaticViewObjectImpl voImpl;

  public SOAPWebServiceVOImplProvider(ProgrammaticViewObjectImpl voImpl) {
    this.voImpl = voImpl;
  }

  /**
   * The first key value is the connection name. The result holds one map when SOAPDCHelper lists
   * that name and is empty otherwise.
   */
  public List<Map> getUserDataByKey(Key key) {
    List<Map> data = new ArrayList<Map>();
    String name = (String) key.getKeyValues()[0];
    List<String> dcList = SOAPDCHelper.getAllSOAPWebServiceDataControlReferences();
    if (dcList.contains(name)) {
      Map<String, String> map = new HashMap<String, String>();
      map.put("declarationType", Declaration.DeclarationType.WebService.name());
      map.put(SOAPWebServiceEOImpl.AttributesEnum.id.name(), name);
      // The etag comes from RESTDCHelper.getEtagForWSConnection, the same call the REST view
      // provider makes, keyed only by the connection name.
      map.put(SOAPWebServiceEOImpl.AttributesEnum.etag.name(), RESTDCHelper.getEtagForWSConnection(name));
      data.add(map);
    }
    return data;
  }

  /**
   * The filter is not read. Each SOAP data control reference becomes one row holding just its id.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    List<Map> retList = new ArrayList<Map>();
    List<String> dcList = SOAPDCHelper.getAllSOAPWebServiceDataControlReferences();
    for (String dcName : dcList) {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put(SOAPWebServiceEOImpl.AttributesEnum.id.name(), dcName);
      retList.add(map);
    }
    return retList;
  }
}
