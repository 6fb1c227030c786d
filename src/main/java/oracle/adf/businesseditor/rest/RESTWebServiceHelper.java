package oracle.adf.businesseditor.rest;

import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * The REST side of custom fields: a field with a list of values is served as a REST LOV through the attribute
 * properties {@code LOVResource} and {@code ResourceLOV}.
 */
public final class RESTWebServiceHelper {
    private static final String[] REST_LOV_PROPERTIES = { "LOVResource", "ResourceLOV" };

    private RESTWebServiceHelper() {
    }

    /** Removes the REST LOV of the custom field, from its view attribute and its personalization. */
    public static void ensureNoRESTLOVEntryForCustomField(String viewDefFullName, String attrName) {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        removeRESTLOVProperties(vdef.lookupAttributeDef(attrName));
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdef);
        if (pdef != null) {
            removeRESTLOVProperties(pdef.lookupAttributeDef(attrName));
        }
    }

    private static void removeRESTLOVProperties(AttributeDefImpl attr) {
        if (attr != null) {
            for (String property : REST_LOV_PROPERTIES) {
                attr.setProperty(property, null);
            }
        }
    }
}
