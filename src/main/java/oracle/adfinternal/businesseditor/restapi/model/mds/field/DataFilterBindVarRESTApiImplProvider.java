/*
 * Exposes the bind variables of the view accessor behind a lookup field's list of values as REST
 * rows, and routes updates of those rows to a PUT command. getUserDataForResources takes the
 * business object and field names from the master row map. getBindVariables then resolves the
 * customized view definition, its PDef view object, the field's list binding and that binding's
 * view accessor, and lets BindVariablesReader turn the accessor's variables into maps. Each map is
 * tagged with the business object and field names so the row can be tied back to its parent. POST
 * is refused unless the row's created flag is set, and key lookups return an empty list.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.DataFilterBindVariableEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BindVariablesReader;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.PUTDataFilterBindVar;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class DataFilterBindVarRESTApiImplProvider extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
    private final ProgrammaticViewObjectImpl voImpl;
    /**
     * Passed to MessageUtil together with the message key when the POST error text is built.
     */
    private final String CLASS_NAME = DataFilterBindVarRESTApiImplProvider.class.getName();

    public DataFilterBindVarRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public DataFilterBindVarRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    @Override
    public MacroCommand getPOSTCommand() {
        // Do not process POST for DataFilterBindVariable
        if (!((DataFilterBindVariableEOImpl)eoImpl).getcreatedFlag()) {
            // A row whose created flag is false is rejected with an ERR_POST_BIND message that
            // names the variable; a row with the flag set gets a null command instead.
            JboException ex =
                new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                "ERR_POST_BIND",
                                                                new String[] { ((DataFilterBindVariableEOImpl)eoImpl).getvariableName()
                                                            }));
            // Marks the exception as a non-system error through its SYSTEM_ERROR property before
            // it is thrown.
            ex.setProperty("SYSTEM_ERROR", false);
            throw ex;
        } else {
            return null;
        }

    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        // Updates go through PUTDataFilterBindVar, which receives the entity row and only the
        // attributes that changed.
        return new PUTDataFilterBindVar((DataFilterBindVariableEOImpl)eoImpl, changedAttributeMap);
    }

    public List<Map> getUserDataByKey(Key key) {
        // Bind variables are not looked up by key; an empty list is returned rather than null.
        return Collections.emptyList();
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();

        Object boDataProvider = rowContext.getMasterRowDataProvider();
        if (boDataProvider instanceof Map) {
            String fieldApiName = FieldCommonUtil.getFieldApiNameFromDataProvider((Map)boDataProvider);
            String voDefFullName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            String voDefApiName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name());
            // All three names are needed, both to find the list binding and to tag the returned
            // rows; if any of them is missing, the result is empty.
            if (voDefFullName != null && fieldApiName != null && voDefApiName != null) {
                return getBindVariables(voDefFullName, voDefApiName, fieldApiName);
            }
        }
        return Collections.emptyList();
    }

    private List<Map> getBindVariables(String viewDefFullName, String viewDefApiName, String attrName) {
        ViewDefImpl viewDef;
        try {
            // A view definition that cannot be found is not an error here; it simply yields no
            // bind variables.
            viewDef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        } catch (NoDefException ex) {
            return Collections.emptyList();
        }
        // Attributes and list bindings are read from the PDef view object of the definition;
        // without one, there is nothing to list.
        PDefViewObject pvo = PDefUtil.findPDefViewObject(viewDef);
        if (pvo == null) {
            return Collections.emptyList();
        }
        ViewAttributeDefImpl pdvoAttr = (ViewAttributeDefImpl)pvo.lookupAttributeDef(attrName);
        // Only an attribute whose AttributeType property is exactly Lookup has a list of values to
        // read; an unknown name or any other type gives an empty list.
        if (pdvoAttr == null ||
            !"Lookup".equals(pdvoAttr.getProperty(FieldConstants.ATTRIBUTE_LOGICAL_TYPE))) {
            return Collections.emptyList();
        }
        // Walks from the attribute to its LOV name, then to the list binding, then to the view
        // accessor that feeds the list; the bind variables returned are that accessor's.
        String lovName = pdvoAttr.getLOVName();
        ListBindingDef listBindingDef = pvo.findListBindingDef(lovName);
        String vaName = listBindingDef.getListVOName();
        ViewAccessorDef vaDef = pvo.findViewAccessorDef(vaName);
        List<Map> bindVars = new BindVariablesReader(vaDef).getBindVariables();
        // Each map from the reader is filled in place, so a variable of a field named Status gets
        // fieldApiName Status along with both business object names.
        for (Map varMap : bindVars) {
            varMap.put(DataFilterBindVariableEOImpl.AttributesEnum.businessObjectFullName.name(),
                       viewDefFullName);
            varMap.put(DataFilterBindVariableEOImpl.AttributesEnum.businessObjectApiName.name(),
                       viewDefApiName);
            varMap.put(DataFilterBindVariableEOImpl.AttributesEnum.fieldApiName.name(), attrName);
        }
        return bindVars;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        // Errors and logs from this provider are filed under the data filters area.
        return RESTBusinessEditorLogger.RESTFunctionalArea.DataFilters;
    }
}
