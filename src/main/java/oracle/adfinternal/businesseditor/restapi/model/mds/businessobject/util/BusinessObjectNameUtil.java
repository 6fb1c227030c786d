package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.ViewDefImpl;

/**
 * Business Object Name Utility
 */
public final class BusinessObjectNameUtil {
    
    // View definition property holding the logical name of an object.
    // If it is absent, the logical name falls back to the name derived from the API name.
    private static final String EXT_PROP_LOGICAL_OBJ_NAME = "ExtLogicalObjectName";
    
    // View definition property holding the parent object a custom object is based upon.
    private static final String EXT_PARENT_VIEW_DEF = "ExtParentViewDef";

    private BusinessObjectNameUtil(){}

    /**
     * Returns the API name of the Business Object based upon the fullName.
     * 
     * @param viewDefFullName
     * @return api name of the object;  null if viewDefinitionName is null
     */
    public static String objectApiNameFromFullName(String viewDefFullName) {

        if (viewDefFullName == null) {
            return null;
        }
        if (BusinessObjectUtil.isCustomObject(viewDefFullName)) {
            return viewDefFullName.substring(viewDefFullName.lastIndexOf(".")+1);
        }
        // else not a custom object : get the view object name store in the
        // ExtLogicalObjectName property of the view object, if it exists, and return it
        return getLogicalObjectName(viewDefFullName);
    }

    public static String getLogicalObjectName(String viewDefFullName) {

        if (viewDefFullName == null) {
            return null;
        }
        ViewDefImpl v = null;

        try {
            v = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName); 
        } catch (NoDefException ex) {
            // Handled by the fallback below
        }
        if (v == null) {
            // No view definition found: fall back to the last part of the given name
            return JboNameUtil.getLastPartOfName(viewDefFullName);
        }
        return getLogicalObjectName(v);
    }

    /**
     * Returns the logical object's name of the view definition.
     *
     * If the logical name property is set it is returned, otherwise the name
     * is derived from the API name.
     *
     * @param v
     * @return the logical object's name
     */
    public static String getLogicalObjectName(ViewDefImpl v) {

        String logicalObjectName = (String)v.getProperty(EXT_PROP_LOGICAL_OBJ_NAME);
        if (logicalObjectName != null) {
            if (!JboNameUtil.isNameValid(logicalObjectName)) {
                throw new InvalidDefNameException(11, logicalObjectName);
            }
            return logicalObjectName;
        }
        return objectNameFromApiName(v);
    }

    /**
     * Returns the name of the parent business object of a custom object;
     * null for standard objects.
     * @param viewDefFullName
     * @return the parent business object name
     */
    public static String getParentBusinessObjectName(String viewDefFullName) {

        if (viewDefFullName == null) {
            return null;
        }        
        if (!BusinessObjectUtil.isCustomObject(viewDefFullName)) {
            return null;
        }
        Map<String, Object> viewAttrMap = BusinessObjectUtil.getObjectInfoMap(viewDefFullName);
        if ((viewAttrMap != null) && viewAttrMap.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name()) != null) {
            return (String)viewAttrMap.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject.name());
        } else {
            ViewDefImpl v = null;
            try {
                v = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName); 
            } catch (NoDefException ex) {
                if (RESTBusinessEditorLogger.isWarning()) {
                    RESTBusinessEditorLogger.warning("Unable to find view definition of " + viewDefFullName);
                }
            }
            return v != null ? (String)v.getProperty(EXT_PARENT_VIEW_DEF) : null;
        }
    }

    /**
     * Returns the name of the Business Object derived from its API name.
     *
     * For standard objects returns the view definition name unchanged; for
     * custom objects removes the prefix and suffix that distinguish custom
     * objects from standard objects.
     *
     * @param v
     * @return the object's name
     */
    public static String objectNameFromApiName(ViewDefImpl v) {

        if (BusinessObjectUtil.isCustomObject(v)) {
            return NameUtil.unprefixAndUnsuffixName(v.getName(), getObjectNamePrefix(), getObjectNameSuffix());
        }
        return v.getName();
    }
    
    private static String getObjectNamePrefix() {
        return BusinessEditorSettings.getInstance().getCustomObjectPrefix();
    }

    private static String getObjectNameSuffix() {
        return BusinessEditorSettings.getInstance().getCustomObjectSuffix();
    }    
}
