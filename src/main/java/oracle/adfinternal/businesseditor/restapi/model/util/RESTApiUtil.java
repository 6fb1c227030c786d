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
     * The name made a valid API name: its letters, digits and underscores (ASCII), starting with a letter ("X"
     * is put before it otherwise).
     */
    public static String getApiName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder apiName = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
                apiName.append(c);
            }
        }
        if (apiName.length() == 0 || !Character.isLetter(apiName.charAt(0))) {
            apiName.insert(0, 'X');
        }
        return apiName.toString();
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
