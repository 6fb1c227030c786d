/*
 * Serves the methods (child operations) of a REST web service connection in two roles. As a view
 * provider it lists one row map per operation of the data control named by the master row. As an
 * entity provider it supplies create, update and delete commands plus the values of one operation.
 * Both roles look the data control up by resource id through RESTDCHelper and apply the same rules
 * to turn a ChildOperation into attribute values: String keys for rows and enum keys for the
 * entity. Code samples stored in MDS are loaded through getCodeSample.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.ADFRestDCHelper;
import oracle.adf.businesseditor.model.views.RESTWebServiceMethodsRowImpl;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.delete.DELETERESTMethod;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.post.POSTRESTMethod;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.put.PUTRESTMethod;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;
import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class RESTWebServiceMethodsImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {
  /**
   * Set only by the view-role constructor. The methods here do not read it.
   */
  private final ProgrammaticViewObjectImpl voImpl;
  /**
   * Identifies this class when building the code-sample error message.
   */
  private final static String CLASS_NAME = RESTWebServiceMethodsImplProvider.class.getName();

  /**
   * View-role constructor, which passes no entity to the base class. The command methods and
   * getDataProviderForResource cast the entity, so they need an instance built with the entity
   * constructor.
   */
  public RESTWebServiceMethodsImplProvider(ProgrammaticViewObjectImpl voImpl) {
    super(null);
    this.voImpl = voImpl;
  }

  /**
   * Entity-role constructor; voImpl stays null.
   */
  public RESTWebServiceMethodsImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    return new POSTRESTMethod((RESTWebServiceMethodsEOImpl) eoImpl);
  }

  @Override
  public MacroCommand getDELETECommand() {
    return new DELETERESTMethod((RESTWebServiceMethodsEOImpl) eoImpl);
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    // changedAttributeMap is not read, so the update command receives the whole entity.
    return new PUTRESTMethod((RESTWebServiceMethodsEOImpl) eoImpl);
  }

  /**
   * Always returns an empty list, so a lookup by key yields no rows. Rows come only through
   * getUserDataForResources.
   */
  public List<Map> getUserDataByKey(Key key) {
    return Collections.emptyList();
  }

  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    // The master row is the parent web service. When its data provider is a Map, the entry under
    // the id attribute name gives the REST data control whose operations become the rows. Any
    // other provider, or a null id, gives an empty list.
    RowContext rowContext = dataFilter.getRowContext();
    Object boDataProvider = rowContext.getMasterRowDataProvider();
    if (boDataProvider instanceof Map) {
      String restId = (String) ((Map) boDataProvider).get(RESTWebServiceEOImpl.AttributesEnum.id.name());
      return getOperationsList(restId);
    }
    return new ArrayList<Map>();
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.WebServices;
  }

  /**
   * Scans all child operations of the data control and returns the enum-keyed values of the first
   * one whose ID equals displayName. If restId is null, the data control is not found or no ID
   * matches, the result is an empty map.
   */
  private Map<Enum, Object> getOperationMap(String restId, String displayName) {
    Map<Enum, Object> map = new HashMap<Enum, Object>();
    if (restId != null) {
      RestURLDCDefinition dcdef = null;
      if (restId != null) {
        dcdef = RESTDCHelper.getRESTWebServiceDataControlReference(restId);
        if (dcdef != null) {
          for (ChildOperation op : dcdef.getAllChildOperations()) {
            if (displayName.equals(op.getID())) {
              return getUserDataEnumMap(restId, op);
            }

          }
        }
      }
    }
    return map;
  }

  /**
   * Builds one String-keyed map per child operation, in the order the data control returns them. A
   * null restId or an unknown data control gives an empty list.
   */
  private List<Map> getOperationsList(String restId) {
    List<Map> pList = new ArrayList<Map>();
    if (restId != null) {
      RestURLDCDefinition dcdef = null;
      if (restId != null) {
        dcdef = RESTDCHelper.getRESTWebServiceDataControlReference(restId);
        if (dcdef != null) {
          for (ChildOperation op : dcdef.getAllChildOperations()) {
            pList.add(getUserDataMap(restId, op));
          }
        }
      }
    }
    return pList;
  }

  private Map getUserDataMap(String restId, ChildOperation op) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.resourceId.name(), restId);
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.displayName.name(), op.getID());
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodName.name(), op.getHttpMethod());
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType.name(), "_schema_URL_");
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType.name(), "_schema_URL_");
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodIncluded.name(), true);
    // A child media type of exactly "XSD" gives "XML". Anything else, including null, gives
    // "JSON".
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.formatType.name(),
            "XSD".equals(op.getChildMediaType()) ? "XML" : "JSON");
    if (op.getInputXSDLoc() != null && op.getInputXSDLoc().trim().length() > 0) {
      if (op.getInputXSDLoc().startsWith("oramds://")) {
        // means point to code sample 
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestCodeSample.name(), getCodeSample(restId, op, true));
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType.name(), "_code_sample");
      } else {
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestSchema.name(), op.getInputXSDLoc());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType.name(), "_schema_URL_");
      }
    }
    if (op.getXSDLocation() != null && op.getXSDLocation().trim().length() > 0) {
      if (op.getXSDLocation().startsWith("oramds://")) {
        // means point to code sample 
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseCodeSample.name(), getCodeSample(restId, op, false));
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType.name(), "_code_sample");
      } else {
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseSchema.name(), op.getXSDLocation());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType.name(), "_schema_URL_");
      }
    }
    return map;
  }

  /**
   * Holds the same content as getUserDataMap, but keyed by the AttributesEnum constants
   * themselves, which is the form getDataProviderForResource returns.
   */
  private Map<Enum, Object> getUserDataEnumMap(String restId, ChildOperation op) {
    Map<Enum, Object> map = new HashMap<Enum, Object>();
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.resourceId, restId);
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.displayName, op.getID());
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodName, op.getHttpMethod());
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType, "_schema_URL_");
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType, "_schema_URL_");
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodIncluded, true);
    map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.formatType,
            "XSD".equals(op.getChildMediaType()) ? "XML" : "JSON");
    if (op.getInputXSDLoc() != null && op.getInputXSDLoc().trim().length() > 0) {
      if (op.getInputXSDLoc().startsWith("oramds://")) {
        // means point to code sample 
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestCodeSample, getCodeSample(restId, op, true));
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType, "_code_sample");
      } else {
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestSchema, op.getInputXSDLoc());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType, "_schema_URL_");
      }
    }
    if (op.getXSDLocation() != null && op.getXSDLocation().trim().length() > 0) {
      if (op.getXSDLocation().startsWith("oramds://")) {
        // means point to code sample 
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseCodeSample, getCodeSample(restId, op, false));
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType, "_code_sample");
      } else {
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseSchema, op.getXSDLocation());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType, "_schema_URL_");
      }
    }
    return map;
  }


  @Override
  public Map<Enum, Object> getDataProviderForResource() {
    // The entity carries the resource id and the display name. Together they pick the single
    // operation whose current values are returned.
    RESTWebServiceMethodsEOImpl restMethod = (RESTWebServiceMethodsEOImpl) eoImpl;
    Map<Enum, Object> retMap = getOperationMap(restMethod.getResourceId(), restMethod.getDisplayName());
    return retMap;
  }

  /**
   * Builds the MDS path of a stored sample from the resource id, HTTP method and mode, then loads
   * that document. The file name joins restid, the code-sample attribute name, "_code_sample" and
   * a suffix. For example, restid "Emp", a request and JSON mode give
   * "EmpRequestCodeSample_code_sample.json". Any failure while building the path or reading is
   * rethrown as a JboException carrying the ERR_CODE_SAMPLE message.
   */
  private String getCodeSample(String restid, ChildOperation op, boolean request) {
    String sample = "";
    try {
      // Only a media type of exactly "JSON" selects JSON; every other value selects XML. This test
      // differs from formatType, where only "XSD" selects XML.
      String mode = "JSON".equals(op.getChildMediaType()) ? "JSON" : "XML";
      String schemaPath =
          ADFRestDCHelper.getSchemaMdsPath(restid, op.getHttpMethod(),
                                           mode,
                                           restid +
                                           (request ? RESTWebServiceMethodsRowImpl.AttributesEnum.RequestCodeSample.name() : RESTWebServiceMethodsRowImpl.AttributesEnum.ResponseCodeSample.name()) +
                                           "_code_sample" + ("JSON".equals(mode) ? ".json" : ".xml"));
      sample = ADFRestDCHelper.getSchemaDocumentFromMDS(schemaPath, mode);
      return sample;
    } catch (Exception e) {
      throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_CODE_SAMPLE", null));
    }
  }
}
