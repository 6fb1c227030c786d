package oracle.adfinternal.businesseditor.restapi.i18n;

import java.util.Set;

import oracle.jbo.PropertyManager;
import oracle.jbo.common.JboStringResourceHelper;

/**
 * Reads and writes the customized, translatable strings (labels, help texts, messages) of the global
 * override resource bundle.
 */
public final class OverrideBundleUtil {
    private static final String GLOBAL_BUNDLE_ID = "oracle.adf.businesseditor.OverrideBundle";
    private static final String REFERENCE_START = "${adfBundle['" + GLOBAL_BUNDLE_ID + "']['";
    private static final String REFERENCE_END = "']}";

    private OverrideBundleUtil() {
    }

    public static String getGlobalResourceBundleId() {
        return GLOBAL_BUNDLE_ID;
    }

    /** The string of the resource id in the current locale, or null. */
    public static String getResourceString(String resId) {
        return resId == null ? null : JboStringResourceHelper.getResource(GLOBAL_BUNDLE_ID, resId, LocaleUtil.getLocale());
    }

    /** Sets the string of the resource id (in the default strings); null removes it. */
    public static void setResource(String resId, String value) {
        JboStringResourceHelper.setResource(GLOBAL_BUNDLE_ID, resId, value, null);
    }

    /** The text with its single quotes doubled, as message patterns need. */
    public static String escapeQuotes(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    /** A reference to the message id in the global bundle, as expressions hold it. */
    public static String buildGlobalResourceBundleReference(String messageId) {
        return REFERENCE_START + messageId + REFERENCE_END;
    }

    /** The message id of a reference to the global bundle; the text itself when it is no such reference. */
    public static String parseOutMessageIdFromGlobalResourceBundleReference(String reference) {
        if (reference != null && reference.startsWith(REFERENCE_START) && reference.endsWith(REFERENCE_END)) {
            return reference.substring(REFERENCE_START.length(), reference.length() - REFERENCE_END.length());
        }
        return reference;
    }

    /**
     * Sets a translatable property: the value is written to the global bundle under the resource id (in the
     * default strings), and the property holds a reference to it; a null value removes both.
     */
    public static void setTranslatableProperty(PropertyManager obj, String resId, String propName, String value) {
        setTranslatableProperty(obj, resId, propName, value, false);
    }

    /**
     * Sets a translatable property as above; with updateLocaleBundle the value is also written for the locale
     * of the request, so that the user reads what was written.
     */
    public static void setTranslatableProperty(PropertyManager obj, String resId, String propName, String value,
                                               boolean updateLocaleBundle) {
        if (value == null) {
            removeResource(resId);
            obj.setProperty(propName, null);
            return;
        }
        setResource(resId, value);
        if (updateLocaleBundle) {
            JboStringResourceHelper.setResource(GLOBAL_BUNDLE_ID, resId, value, LocaleUtil.getLocale());
        }
        obj.setProperty(propName, buildGlobalResourceBundleReference(resId));
    }

    /** Makes the property refer to an existing resource id. */
    public static void setTranslatableProperty(PropertyManager obj, String resId, String propName) {
        obj.setProperty(propName, buildGlobalResourceBundleReference(resId));
    }

    /** Removes the resource id from the global bundle, in every locale. */
    public static void removeResource(String resId) {
        JboStringResourceHelper.removeResource(GLOBAL_BUNDLE_ID, resId);
    }

    /** The resource ids of the global bundle. */
    public static Set<String> getResourceIds() {
        return JboStringResourceHelper.getResourceKeys(GLOBAL_BUNDLE_ID);
    }
}
