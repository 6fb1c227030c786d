/*
 * Exposes custom Groovy functions as REST resource rows and hands out the POST, PUT and DELETE
 * commands for them. A function is either global or attached to a business object. The provider is
 * built from either a view object, for the query methods, or an entity, for the commands and the
 * single-resource data map. Each read goes through FunctionUtil. A null or empty business object
 * full name selects a global function; otherwise the row function on that object's view definition
 * is used. Every row map carries the declaration type, the id, both object names and an etag taken
 * from the function's code source cache key.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.delete.DELETEFunction;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.post.POSTFunction;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.put.PUTFunction;
import oracle.jbo.DataFilter;
import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class FunctionRESTApiImplProvider
  extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider, BusinessEditorConstants {
  /**
   * Set only by the view-object constructor and null otherwise, so getUserDataByKey needs a
   * provider built from a view object.
   */
  private final ProgrammaticViewObjectImpl voImpl;
  /**
   * Bind parameter name whose value, when present, narrows a resource query to a single function
   * id.
   */
  private static final String ROW_FINDER_ID = "Bind_RowFinderId";

  public FunctionRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    // No entity is handed to the base here, so the command methods and getDataProviderForResource,
    // which cast eoImpl, need the entity constructor instead.
    super(null);
    this.voImpl = voImpl;
  }

  public FunctionRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  public MacroCommand getPOSTCommand() {
    // Each command casts eoImpl to FunctionEOImpl, so the provider must wrap a function entity.
    return new POSTFunction((FunctionEOImpl) eoImpl);
  }

  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTFunction((FunctionEOImpl) eoImpl, changedAttributeMap);
  }

  public MacroCommand getDELETECommand() {
    return new DELETEFunction((FunctionEOImpl) eoImpl);
  }

  /**
   * Finds the entity by key in the view object's transaction, then checks that the function still
   * exists in the live definitions. The result holds at most one map, and it is empty when either
   * lookup fails.
   */
  public List<Map> getUserDataByKey(Key key) {
    FunctionEOImpl eo =
      (FunctionEOImpl) FunctionEOImpl.getDefinitionObject().findByPrimaryKey(voImpl.getDBTransaction(), key);
    if (eo == null) {
      return new ArrayList<Map>();
    }
    String functionId = eo.getid();
    String boFullName = eo.getbusinessObjectFullName();
    // An empty string is treated the same as null, which makes this a global function.
    if (boFullName == null || boFullName.length() == 0) {
      // global function
      return getGlobalFunction(functionId);
    }
    else {
      List<Map> data = new ArrayList<Map>();
      // Finding the entity row is not enough: the row function must still be present on the
      // object's view definition, or the list stays empty.
      if (FunctionUtil.findRowFunction(boFullName, functionId) != null) {
        String boApiName = eo.getbusinessObjectApiName();
        data.add(getUserDataMap(functionId, boFullName, boApiName));
      }
      return data;
    }
  }

  /**
   * A master row that is a Map means the request is nested under a business object, whose apiName
   * and fullName select that object's functions. Otherwise global functions are returned. A
   * Bind_RowFinderId value narrows either branch to one function.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    RowContext rowContext = dataFilter.getRowContext();

    // Parent object is a Map
    Object boDataProvider = rowContext.getMasterRowDataProvider();
    Map<String,Object> params=dataFilter.getBindParameterValues();
    // A missing key gives null, which means list every function.
    String functionId = params.containsKey(ROW_FINDER_ID)?(String)params.get(ROW_FINDER_ID):null;
    if (boDataProvider instanceof Map) {
        String boApiName =
          (String) ((Map) boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
        String boFullName =
          (String) ((Map) boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
        return getObjectFunctionList(boFullName, boApiName, functionId);
    } else {
        return  (functionId==null)?getGlobalFunctionList():getGlobalFunction(functionId);
    }
  }

  /*-----------------------------------------------------------------------
   * METHOD:      getObjectFunctionList
   *----------------------------------------------------------------------*/
  /**
   * Return object methods as Map list.
   *
   * @param boFullName Business Object full name
   * @param boApiName Business Object API name
   * @param functionId Id of the function - if null return all else return only that function
   */
  private List<Map> getObjectFunctionList(String boFullName,
                                          String boApiName,
                String functionId) {
    List<Map> opList = new ArrayList<Map>();
    // Without a full name there is no view definition to search, so the result is an empty list.
    if (boFullName == null) {
      return opList;
    }
    if (functionId != null) {
      if (FunctionUtil.findRowFunction(boFullName, functionId) != null) {
        opList.add(getUserDataMap(functionId, boFullName, boApiName));
      }
    } else {
      Map<String, OperationDefinitionImpl> opMap =
        FunctionUtil.getRowFunctions(boFullName);
      // The keys of the row-operation map serve as the function ids in the returned rows.
      for (String id : opMap.keySet()) {
        opList.add(getUserDataMap(id, boFullName, boApiName));
      }
    }
    return opList;
  }

  private List<Map> getGlobalFunctionList() {
    List<Map> opList = new ArrayList<Map>();
    Map<String, OperationDefinitionImpl> opMap =
      FunctionUtil.getGlobalFunctions();
    // Global rows use each operation's name as the id, which matches how findGlobalFunction looks
    // operations up by name.
    for (OperationDefinitionImpl op : opMap.values()) {
      opList.add(getUserDataMap(op.getName()));
    }
    return opList;
  }

  private List<Map> getGlobalFunction(String functionId) {
      List<Map> opList = new ArrayList<Map>();
      OperationDefinitionImpl op = FunctionUtil.findGlobalFunction(functionId);
      if (op!=null){
          opList.add(getUserDataMap(op.getName()));
      }
      return opList;
  }
  private Map<String, String> getUserDataMap(String functionId) {
    return getUserDataMap(functionId, null, null);
  }

  /**
   * Builds one row of string values. For example, with functionId "f1" and a null full name, the
   * row gets declarationType GlobalFunction, null object attributes, and an etag from the global
   * operation named "f1".
   */
  private Map<String, String> getUserDataMap(String functionId,
                                             String businessObjectFullName,
                                             String businessObjectApiName) {
    Map<String, String> map = new HashMap<String, String>();
    // set global function if the object type  missing
    if (businessObjectFullName == null ||
        businessObjectFullName.isEmpty()) {
      map.put("declarationType",
              Declaration.DeclarationType.GlobalFunction.name());
    } else {
      map.put("declarationType",
              Declaration.DeclarationType.ObjectFunction.name());
    }
    map.put(FunctionEOImpl.AttributesEnum.id.name(), functionId);
    map.put(FunctionEOImpl.AttributesEnum.businessObjectFullName.name(),
            businessObjectFullName);
    map.put(FunctionEOImpl.AttributesEnum.businessObjectApiName.name(),
            businessObjectApiName);
    // Uses the same null-or-empty test as declarationType, so the etag always comes from the same
    // kind of function as the declared type.
    OperationDefinitionImpl function = (businessObjectFullName == null ||
                                        businessObjectFullName.length() ==
                                        0) ?
                                       FunctionUtil.findGlobalFunction(functionId) :
                                       FunctionUtil.findRowFunction(businessObjectFullName,
                                                                    functionId);
    String cacheKey =
      FunctionUtil.getCacheKeyStringFromObject(function.getCodeSource().getCacheKey());
    map.put(FunctionEOImpl.AttributesEnum.etag.name(), cacheKey);
    return map;
  }

  /**
   * Reads the entity's id and object names, looks up the live function definition, and fills the
   * complete attribute map. Description, insertText and example come from the override bundle
   * rather than from the definition.
   */
  public Map<Enum, Object> getDataProviderForResource() {
    FunctionEOImpl funct = (FunctionEOImpl) eoImpl;
    String boFullName = funct.getbusinessObjectFullName();
    String id = funct.getid();
    OperationDefinitionImpl function =
      (boFullName == null || boFullName.length() == 0) ?
      FunctionUtil.findGlobalFunction(id) :
      FunctionUtil.findRowFunction(boFullName, id);
    Map<Enum, Object> retMap = new HashMap<Enum, Object>();
    retMap.put(FunctionEOImpl.AttributesEnum.id, id);
    // Object names are added only when set, so a global function's map has no object keys.
    if (boFullName != null)
      retMap.put(FunctionEOImpl.AttributesEnum.businessObjectFullName,
                 boFullName);
    String boApiName = funct.getbusinessObjectApiName();
    if (boApiName != null)
      retMap.put(FunctionEOImpl.AttributesEnum.businessObjectApiName, boApiName);
    retMap.put(FunctionEOImpl.AttributesEnum.name,
               function.getMethodName());
    retMap.put(FunctionEOImpl.AttributesEnum.description,
               getTranslatableProperty(boFullName, id,
                                       FunctionEOImpl.AttributesEnum.description));
    retMap.put(FunctionEOImpl.AttributesEnum.body,
               function.getMethodBody());
    retMap.put(FunctionEOImpl.AttributesEnum.returnType,
               function.getReturnType());
    // The flag is true only for elevated access; createFunction maps it back the same way, true to
    // elevated and anything else to local.
    retMap.put(FunctionEOImpl.AttributesEnum.allowAllUsersToRunFlag,
               ExprEval.Privilege.elevated.equals(function.getAccess()));
    retMap.put(FunctionEOImpl.AttributesEnum.insertText,
               getTranslatableProperty(boFullName, id,
                                       FunctionEOImpl.AttributesEnum.insertText));
    retMap.put(FunctionEOImpl.AttributesEnum.example,
               getTranslatableProperty(boFullName, id,
                                       FunctionEOImpl.AttributesEnum.example));
    retMap.put(FunctionEOImpl.AttributesEnum.etag,
               FunctionUtil.getCacheKeyStringFromObject(function.getCodeSource().getCacheKey()));
    ExprDef.Visibility visibility = function.getVisibility();
    if (visibility == null) {
      // Default to public when no visibility is set
      visibility = ExprDef.Visibility.Public;
    }
    retMap.put(FunctionEOImpl.AttributesEnum.visibility,
               visibility.toString());

    return retMap;
  }

  private String getTranslatableProperty(String boFullName, String id,
                                         FunctionEOImpl.AttributesEnum resourceType) {
    // The resource id for a description is "<fullName>.function.<id>_helpText" for an object
    // function, or "globalOperation.<id>_helpText" for a global one.
    String resId = FunctionUtil.getResourceIdFor(boFullName, id, resourceType);
    return OverrideBundleUtil.getResourceString(resId);
  }

  /**
   * Files this provider's log output under the Functions area.
   */
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.Functions;
  }

}
