package oracle.adfinternal.businesseditor.restapi.model.util;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.jbo.ApplicationModule;

/**
 * Names as the REST API shows them: API names of names, names of custom object API names, and the business
 * object of an API name.
 */
public final class RESTApiUtil {

    private RESTApiUtil() {
    }

    /**
     * The API name of an attribute (a field or an accessor) of this name: its letters, digits and underscores,
     * starting with a letter, between the custom attribute prefix and suffix.
     */
    public static String getApiName(String name) {
        return oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil.attrApiName(name);
    }

    /** The name of a custom object of this API name: the API name without the custom object prefix and suffix. */
    public static String objectNameFromApiName(String apiName) {
        return NameUtil.unprefixAndUnsuffixName(apiName, getObjectNamePrefix(), getObjectNameSuffix());
    }

    public static String getObjectNamePrefix() {
        return BusinessEditorSettings.getInstance().getCustomObjectPrefix();
    }

    public static String getObjectNameSuffix() {
        return BusinessEditorSettings.getInstance().getCustomObjectSuffix();
    }

    /** The full name of the view definition of the business object of the API name, or null. */
    public static String getBusinessObjectFullName(ApplicationModule am, String businessObjectApiName) {
        return BusinessObjectUtil.getBusinessObjectFullName(businessObjectApiName);
    }
}
