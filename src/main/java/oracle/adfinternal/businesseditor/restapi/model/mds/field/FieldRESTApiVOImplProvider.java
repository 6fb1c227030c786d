package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeLogic;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class FieldRESTApiVOImplProvider implements RESTApiVOImplProvider, FieldConstants {
    private final ProgrammaticViewObjectImpl voImpl;
    
    private static final String ROW_FINDER_ID = "Bind_FieldApiName";
    /**
     * Constructor
     * @param voImpl The providing VO
     */
    public FieldRESTApiVOImplProvider(ProgrammaticViewObjectImpl voImpl) {
        this.voImpl = voImpl;
    }

    /**
     * Gets data for single resource target for a GET or similar operation.
     * @param key key
     * @return list of maps with user attribute name as key
     */
    public List<Map> getUserDataByKey(Key key) {
        // The sequence of the keys is per the primary key, follow the view (not entity) attribute order
        String businessObjectFullName = (String) key.getKeyValues()[2];
        String businessObjectApiname = (String) key.getKeyValues()[1];
        String fieldApiName = (String) key.getKeyValues()[0];
        return getUserDataForAttribute(businessObjectFullName, fieldApiName, businessObjectApiname);
    }

    /**
     * Gets data for use with the resource described by the
     * given data filter.  This is called for cases in which we're
     * being driven by a finder (such as a search-single or
     * search-multiple).
     * @param dataFilter describes the desired resources
     * @return list of maps with user attribute name as key
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        List<Map> data = new ArrayList<Map>();
        Map<String, Object> params = dataFilter.getBindParameterValues();
        
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        
        // Are we being driven off of a Business Object data provider?
        if (boDataProvider instanceof Map) {

            // If we are, then we need to obtain the Business Object API Name
            // and full name from that data provider.
            String boApiName = (String) ((Map) boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
            String boFullName = (String) ((Map) boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
                    
            // The special filter param, if present, identifies a single field
            //
            String fieldApiName = (params.containsKey(ROW_FINDER_ID)) ? (String) params.get(ROW_FINDER_ID) : null;
            if (fieldApiName != null) {
                return getUserDataForAttribute(boFullName, fieldApiName, boApiName);
            }
            else {
                // We don't have a special param, so return every attribute
                // of the business object that may be in the list.
                //
                List<AttributeDef> attrs = getAttributeDefList(boFullName);
                for (AttributeDef attrdef : attrs) {
                    if (shouldAttributeBeInList((ViewAttributeDefImpl)attrdef, boFullName)) {
                        data.add(getFieldProperty((ViewAttributeDefImpl)attrdef, boFullName, boApiName));
                    }
                }
            }
            
        }
        
        return data;
    }
    
    /**
     * Helper method to return the data for the given attribute.
     * @param businessObjectFullName The business object fullName
     * @param fieldApiName The name of the field
     * @param businessObjectApiname  The business object apiName
     * @return data
     */
    private List<Map> getUserDataForAttribute(String businessObjectFullName, String fieldApiName,
                                              String businessObjectApiname) {
        List<Map> data = new ArrayList<Map>();
        
        // Load the target VO for which we're trying to find an attribute
        ViewDefImpl vdef = getViewDef(businessObjectFullName);
        if (vdef != null) {
            // Attempt to lookup this attribute by its name.
            AttributeDef attrdef = vdef.findAttrDefIncludingPDef(fieldApiName);
            // If we have something, and it's one of the ones which can be in the list...
            if (attrdef != null && shouldAttributeBeInList((ViewAttributeDefImpl)attrdef, businessObjectFullName)) {
                // then add it.  If it's not valid, then we skip it.
                data.add(getFieldProperty((ViewAttributeDefImpl)attrdef, businessObjectFullName, businessObjectApiname));
            }
        }
        
        return data;
    }

    /**
     * Determines whether the given attribute should be included in the list.
     * @param attrDef attribute definition
     * @param voDefFullName VO definition full name
     * @return true if it should be in the list, otherwise false
     */
    protected boolean shouldAttributeBeInList(ViewAttributeDefImpl attrDef, String voDefFullName) {
        if (FieldUtil.isInternalUseAttr(attrDef)) {
            return false;
        }
        return true;
    }
    
     /**
     * Returns a map with all the field properties for the passed in attribute
     * @param attrDef attribute definition 
     * @param voDefFullName Full name of the business object def
     * @param voDefApiName  The business object apiName
     * @return map containing all the field property attributes
     */
    private Map getFieldProperty(ViewAttributeDefImpl attrDef, String voDefFullName, String voDefApiName) {
        Map<String, Object> map = new HashMap<String, Object>();
        // fieldApiName
        map.put(BusinessObjectEOImpl.AttributesEnum.apiName.name(), attrDef.getName());
        // BusinessObjectFullName
        map.put(FieldEOImpl.AttributesEnum.businessObjectFullName.name(), voDefFullName);
        // BusinessObjectApiName
        map.put(FieldEOImpl.AttributesEnum.businessObjectApiName.name(), (voDefApiName == null) ? 
                                                                             BusinessObjectNameUtil.objectApiNameFromFullName(voDefFullName) : 
                                                                             voDefApiName);
        return getFieldProperty(attrDef, map);
    }

    /**
     * Fetches and returns the basic set of field properties (specified by field APIs) in 'map'
     * from the passed in attribute 'attrDef'
     * @param attrDef The view attribute
     * @param map The map containing the field properties 
     * @return The map with field properties in it
     */
    protected Map getFieldProperty(ViewAttributeDefImpl attrDef, Map<String, Object> map) {
        // For MDS DeclarationType
        map.put("declarationType", Declaration.DeclarationType.ObjectAttribute.name());
        // customFlag
        map.put(FieldEOImpl.AttributesEnum.customFlag.name(), FieldUtil.isCustomAttribute(attrDef));
        // DataType
        handleExtendedDataType(attrDef, map);
        return map;
    }

    /**
     * Helper method that handles the extended data type properties of the attribute.
     * @param attrDef The attribute definition
     * @param map The map into which we place the field properties.
     */
    private void handleExtendedDataType(ViewAttributeDefImpl attrDef, Map<String, Object> map) {
        String extendedDataType =
            (String)attrDef.getProperty(FieldEOImpl.AttributesEnum.extendedDataType.name());
        if (extendedDataType == null || "BaseType".equals(extendedDataType) ||
            "Formula".equals(extendedDataType)) {
            String type = DataTypeLogic.getExtLogicalType(attrDef);
            boolean allowAddlRefFields =
                DynamicChoiceListUtil.additionalListReferenceFieldsAllowed((String)map.get(FieldEOImpl.AttributesEnum.businessObjectFullName.name()),
                                                                           attrDef.getName());
            extendedDataType = FieldUtil.getExtendedDataTypeFromType(type, FieldUtil.isCustomAttribute(attrDef),
                                                                     attrDef.getName(), allowAddlRefFields);
        }
        if (extendedDataType != null) {
            map.put(FieldEOImpl.AttributesEnum.extendedDataType.name(), extendedDataType);
        }
    }

    /**
     * Helper method to get a non-null list of attribute definitions from the view definition identified by
     * 'businessObjectFullName'
     * @param businessObjectFullName The view definition full name
     * @return list of AttributeDef objects
     */    
    private List<AttributeDef> getAttributeDefList(String businessObjectFullName) {
        ViewDefImpl vdef = getViewDef(businessObjectFullName);
        AttributeDef[] attrDefs =
            (vdef != null) ? FieldUtil.getAttributeDefsIncludingPDefAttrs(vdef) : new AttributeDef[] { };
        return Arrays.asList(attrDefs);
    }

    /**
     * Helper method to get the view definition corresponding to 'viewDefFullName'
     * @param viewDefFullName The view definition full name
     * @return ViewDefImpl, or null if it is not found
     */   
    private ViewDefImpl getViewDef(String viewDefFullName) {
        if (viewDefFullName != null) {
            try {
                return ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
            } catch (NoDefException e) {
                // ignore
            }
        }
        return null;
    }
}
