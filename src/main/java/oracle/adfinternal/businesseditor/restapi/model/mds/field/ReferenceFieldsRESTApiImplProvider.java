package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.RefFieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeLogic;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETEReferenceField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.POSTReferenceField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.PUTReferenceField;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Service provider for a Reference Fields under a Dynamic Choice List.
 *
 */
public class ReferenceFieldsRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {
    private final ProgrammaticViewObjectImpl voImpl;
        

    /**
     * Constructor for the View Object implementation provider.
     * @param voImpl view object implementation
     */
    public ReferenceFieldsRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    /**
     * constructor for the entity implementation provider
     * @param eoImpl entity implementation
     */
    public ReferenceFieldsRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    /**
     * Returns a POST command for creating additional reference fields.
     * @return POST command
     */
    public MacroCommand getPOSTCommand() {
        return new POSTReferenceField((RefFieldListEOImpl)eoImpl);
    }

    /**
     * Returns a PUT command for updating additional reference field.
     * @param changedAttributeMap changed attributes
     * @return PUT command
     */
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTReferenceField((RefFieldListEOImpl)eoImpl, changedAttributeMap);
    }

    /**
     * Returns a DELETE command for deleting an additional reference field.
     * @return DELETE command
     */
    public MacroCommand getDELETECommand() {
        return new DELETEReferenceField((RefFieldListEOImpl)eoImpl);
    }

    /**
     * Gets data for single resource target for a GET or similar
     * operation.  Lookup by key is not supported for reference fields.
     * @param key key
     * @return always null
     */
    public List<Map> getUserDataByKey(Key key) {
        return null;
    }

    /**
     * Returns list of additional reference fields associated with a dynamic choice
     * list which is the currently selected object.
     * @param dataFilter describes the desired resources
     * @return list of additional reference fields
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        
        // Are we being driven off of a Business Objects data provider?
        if (boDataProvider instanceof Map) {
                    
            // We need to obtain the Field APIName for the Dynamic Choice list
            // from that data provider.
            String fieldApiName =
                FieldCommonUtil.getFieldApiNameFromDataProvider((Map)boDataProvider);
            
            String voDefFullName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            if (voDefFullName != null && fieldApiName != null) {
                return getAddlReferenceFields(voDefFullName, fieldApiName);
            }
        }
        
        return new ArrayList<Map>();
    }
    
    /**
     * Constructs a map to be returned to a view component.
     * @param viewDefFullName full name of the business object
     * @param dclAttrName dynamic choice list attribute name
     * @param refFieldTargetName data attribute name on the target object
     * @param refFieldName reference field API name
     * @param refFieldLabel display label of the reference field
     * @return map of attributes
     */
    private Map getUserData(String viewDefFullName, String dclAttrName,
                            String refFieldTargetName, String refFieldName, String refFieldLabel) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(RefFieldListEOImpl.AttributesEnum.businessObjectFullName.name(), viewDefFullName);
        map.put(RefFieldListEOImpl.AttributesEnum.dclApiName.name(), dclAttrName);
        map.put(RefFieldListEOImpl.AttributesEnum.apiName.name(), refFieldName);
        map.put(RefFieldListEOImpl.AttributesEnum.label.name(), refFieldLabel);
        map.put(RefFieldListEOImpl.AttributesEnum.targetFieldApiName.name(), refFieldTargetName);
        return map;
    }

    /**
     * Returns list of additional reference fields associated with dynamic
     * choice list
     * @param viewDefFullName full name of the business object
     * @param dclAttrName dynamic choice list attribute name
     * @return list of additional reference fields
     */
    private List<Map> getAddlReferenceFields(String viewDefFullName, String dclAttrName) {
        if (! DynamicChoiceListUtil.additionalListReferenceFieldsAllowed(viewDefFullName, dclAttrName)) {
            return Collections.emptyList();
        }
        List<Map> fields = new ArrayList<Map>();
        try {
            ViewDefImpl vdef = ViewDefImpl.findDefObject(viewDefFullName);
            for (Map.Entry<String, String> refField : getRefFields(viewDefFullName, dclAttrName).entrySet()) {
                String label = Helper.getDisplayLabelForVOAttribute(vdef, refField.getKey());
                fields.add(getUserData(viewDefFullName, dclAttrName, refField.getValue(), refField.getKey(), label));
            }
        } catch (NoDefException ex) {
            if (RESTBusinessEditorLogger.isFine()) {
                RESTBusinessEditorLogger.fine("ViewDef for new object " + viewDefFullName + " not found");
            }
        }
        return fields;
    }

    /**
     * Helper method to return a map of field names on the target
     * object that corresponds to the 'fieldApiName' field on the
     * viewObject 'viewDefFullName'.
     * @param viewDefFullName view object full name.
     * @param fieldApiName dynamic choice list field API name
     * @return target entity attribute name to target field name mapping
     *         corresponding to 'fieldApiName'
     */
    private Map<String, String> getTargetFields(String viewDefFullName, String fieldApiName) {
        Map<String, String> fields = new HashMap<String, String>();
        String targetViewDefFullName =
            DataTypeLogic.getDynamicChoiceReferenceType(ViewDefImpl.findDefObject(viewDefFullName).findAttrDefIncludingPDef(fieldApiName));
        String eoUsageName = Helper.getPrimaryEntityUsageForViewDef(targetViewDefFullName);
        List<AttributeDef> attrDefs = Helper.getAttributeDefsIncludingPDefs(targetViewDefFullName);
        for (AttributeDef attrDef : attrDefs) {
            if (attrDef instanceof ViewAttributeDefImpl) {
                EntityReference eoUsage = ((ViewAttributeDefImpl)attrDef).getEntityReference();
                if (eoUsage != null && eoUsage.getName().equals(eoUsageName)) {
                    String eoAttrName =
                        ((ViewAttributeDefImpl)attrDef).getEntityAttributeDef().getName();
                    fields.put(eoAttrName, attrDef.getName());
                }
            }
        }
        return fields;

    }


    /**
     * Returns a mapping from reference fields to target view object
     * fields (corresponding to the dynamic choice list attribute
     * identified by 'fieldApiName') for the view object
     * 'viewDefFullName'.
     * @param viewDefFullName view object full name.
     * @param fieldApiName dynamic choice list field API name
     * @return component field to target field name mapping corresponding
     *         to 'fieldApiName'
     */
    private Map<String, String> getRefFields(String viewDefFullName, String fieldApiName) {
        Map<String, String> fields = new HashMap<String, String>();
        ViewDefImpl vdef = ViewDefImpl.findDefObject(viewDefFullName);
        ViewAttributeDefImpl attr = (ViewAttributeDefImpl)vdef.findAttrDefIncludingPDef(fieldApiName);
        String eoUsageName = attr.getEntityReference().getName();
        List<AttributeDef> attrDefs = Helper.getAttributeDefsIncludingPDefs(viewDefFullName);
        Map<String, String> targetFields = getTargetFields(viewDefFullName, fieldApiName);
        for (AttributeDef attrDef : attrDefs) {
            if (! fieldApiName.equals(attrDef.getName())  && attrDef instanceof ViewAttributeDefImpl) {
                EntityReference eoUsage = ((ViewAttributeDefImpl)attrDef).getEntityReference();
                if (eoUsage != null && eoUsage.getName().equals(eoUsageName)) {
                    String eoAttrName =
                        ((ViewAttributeDefImpl)attrDef).getEntityAttributeDef().getName();
                    if (targetFields.containsKey(eoAttrName)) {
                        fields.put(attrDef.getName(), targetFields.get(eoAttrName));
                    }
                }
            }
        }
        return fields;
    }

    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.Fields;
    }

}
