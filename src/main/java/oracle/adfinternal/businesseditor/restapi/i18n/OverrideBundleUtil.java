package oracle.adfinternal.businesseditor.restapi.i18n;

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
}
