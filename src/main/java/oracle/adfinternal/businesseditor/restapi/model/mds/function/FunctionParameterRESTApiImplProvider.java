/*
 * Serves function-parameter resources: reads build one attribute map per parameter of a function's
 * operation definition, while create and delete hand the current parameter entity to command
 * objects. The two constructors choose the mode. The view-object one passes null to the base, so
 * the inherited eoImpl is empty. The POST, DELETE and data-provider methods cast eoImpl to
 * ParameterEOImpl and so belong to the entity mode. Parameter lists start from the parent function
 * row, reached through the row context, and then come from a global or row-level lookup in
 * FunctionUtil.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.delete.DELETEParameter;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.post.POSTParameter;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class FunctionParameterRESTApiImplProvider
  extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
  private final ProgrammaticViewObjectImpl voImpl;

  public FunctionParameterRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    // No entity backs this mode, so it is meant for listing parameters through
    // getUserDataForResources, which never touches eoImpl.
    super(null);
    this.voImpl = voImpl;
  }

  public FunctionParameterRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  public MacroCommand getPOSTCommand() {
    return new POSTParameter((ParameterEOImpl) eoImpl);
  }

  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    // Not applicable
    return null;
  }

  public MacroCommand getDELETECommand() {
    return new DELETEParameter((ParameterEOImpl) eoImpl);
  }

  public List<Map> getUserDataByKey(Key key) {
    // Not applicable
    return null;
  }
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
        // A parameter only exists under a function, so the parent function row, exposed by the
        // master row data provider, supplies every key for the lookup.
        RowContext rowContext = dataFilter.getRowContext();

        // Parent object is a Map
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        if (boDataProvider instanceof Map) {
          // Keys are FunctionEOImpl attribute names; a missing key yields null, while a value of
          // another type makes the cast throw ClassCastException.
          Long functionSeqNum =
            (Long) ((Map) boDataProvider).get(FunctionEOImpl.AttributesEnum.seqNum.name());
          String functionId =
            (String) ((Map) boDataProvider).get(FunctionEOImpl.AttributesEnum.id.name());
          String boFullName =
            (String) ((Map) boDataProvider).get(FunctionEOImpl.AttributesEnum.businessObjectFullName.name());
          String boApiName =
            (String) ((Map) boDataProvider).get(FunctionEOImpl.AttributesEnum.businessObjectApiName.name());
          return getParameterList(functionSeqNum, functionId, boFullName, boApiName);
        }
        // A parent that is not a Map, including a null one, yields an empty list rather than null.
        return new ArrayList<>();
  }

  private List<Map> getParameterList(Long functionSeqNum, String functionId, String boFullName,String boApiName) {
        List<Map> pList = new ArrayList<Map>();
        // A null or empty business object full name selects a global function; otherwise the
        // function is looked up on that business object. If no operation is found, the list stays
        // empty.
        OperationDefinitionImpl op =
          (boFullName == null || boFullName.length() == 0) ? FunctionUtil.findGlobalFunction(functionId) :
          FunctionUtil.findRowFunction(boFullName, functionId);
        if (op != null) {
          HashMap<String, String> params = op.getParameters();
          // Each entry maps parameter name to type, and rows follow HashMap iteration order, which
          // is not stable. For example, {amount=Number, code=String} yields two rows sharing the
          // same function and business object fields.
          for (Map.Entry<String, String> param : params.entrySet()) {
            pList.add(getUserDataMap(functionSeqNum, functionId, boFullName, boApiName, param.getKey(),param.getValue()));
          }
        }
        return pList;
  }

  private Map getUserDataMap(Long functionSeqNum, String functionId,
                             String boFullName, String boApiName,
                             String name, String type){
    // Keys are the ParameterEOImpl attribute names as strings, matching the entity's attribute
    // set.
    Map<String,Object> map = new HashMap<String,Object>();
    map.put(ParameterEOImpl.AttributesEnum.functionSeqNum.name(), functionSeqNum);
    map.put(ParameterEOImpl.AttributesEnum.functionId.name(), functionId);
    map.put(ParameterEOImpl.AttributesEnum.name.name(), name);
    map.put(ParameterEOImpl.AttributesEnum.type.name(), type);
    map.put(ParameterEOImpl.AttributesEnum.businessObjectFullName.name(), boFullName);
    map.put(ParameterEOImpl.AttributesEnum.businessObjectApiName.name(), boApiName);
    return map;
  }
  public Map<Enum,Object> getDataProviderForResource() {
         ParameterEOImpl param = (ParameterEOImpl)eoImpl;
        // Unlike getUserDataMap, keys are the enum constants themselves and the business object
        // names are left out.
        Map<Enum,Object> retMap = new HashMap<Enum,Object>();
        retMap.put(ParameterEOImpl.AttributesEnum.functionSeqNum, param.getfunctionSeqNum());
        retMap.put(ParameterEOImpl.AttributesEnum.functionId, param.getfunctionId());
        retMap.put(ParameterEOImpl.AttributesEnum.name, param.getname());
        retMap.put(ParameterEOImpl.AttributesEnum.type, param.gettype());
        return retMap;
     }
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    // Tags this provider's log output with the function-parameters area.
    return RESTBusinessEditorLogger.RESTFunctionalArea.FunctionParameters;
  }

}
