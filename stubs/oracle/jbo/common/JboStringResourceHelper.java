/* Stand-in for ADF Business Components (oracle.jbo.common): the override resource bundles that customized,
 * translatable strings are written to, kept in memory per bundle and locale (a missing locale falls back to
 * the bundle's default strings). */
package oracle.jbo.common;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JboStringResourceHelper {
    private static final Map<String, Map<String, String>> BUNDLES = new ConcurrentHashMap<String, Map<String, String>>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(BUNDLES);
    }

    private JboStringResourceHelper() {
    }

    private static Map<String, String> bundle(String bundleId, Locale locale) {
        String key = bundleId + (locale == null ? "" : "_" + locale);
        return BUNDLES.computeIfAbsent(key, k -> new ConcurrentHashMap<String, String>());
    }

    /** Sets the string of the key in the bundle for the locale (null: the default strings); null removes it. */
    public static void setResource(String bundleId, String key, String value, Locale locale) {
        if (value == null) {
            bundle(bundleId, locale).remove(key);
        } else {
            bundle(bundleId, locale).put(key, value);
        }
    }

    /** The string of the key in the bundle for the locale, else its default string, else null. */
    public static String getResource(String bundleId, String key, Locale locale) {
        String value = locale == null ? null : bundle(bundleId, locale).get(key);
        return value != null ? value : bundle(bundleId, null).get(key);
    }

    /** Removes the key from the bundle in every locale. */
    public static void removeResource(String bundleId, String key) {
        for (Map.Entry<String, Map<String, String>> entry : BUNDLES.entrySet()) {
            if (entry.getKey().equals(bundleId) || entry.getKey().startsWith(bundleId + "_")) {
                entry.getValue().remove(key);
            }
        }
    }

    /** The keys of the bundle, in any locale. */
    public static java.util.Set<String> getResourceKeys(String bundleId) {
        java.util.Set<String> keys = new java.util.HashSet<String>();
        for (Map.Entry<String, Map<String, String>> entry : BUNDLES.entrySet()) {
            if (entry.getKey().equals(bundleId) || entry.getKey().startsWith(bundleId + "_")) {
                keys.addAll(entry.getValue().keySet());
            }
        }
        return keys;
    }

    /**
     * The string a reference to a bundle entry, ${adfBundle['bundle']['key']}, stands for, in the locale; null
     * when the text is no such reference or the bundle has no such key.
     */
    public static String getResourceOfReference(String reference, Locale locale) {
        final String start = "${adfBundle['";
        final String middle = "']['";
        final String end = "']}";
        if (reference == null || !reference.startsWith(start) || !reference.endsWith(end)) {
            return null;
        }
        String body = reference.substring(start.length(), reference.length() - end.length());
        int split = body.indexOf(middle);
        return split < 0 ? null : getResource(body.substring(0, split), body.substring(split + middle.length()), locale);
    }

    /** The key of a reference to a bundle entry, ${adfBundle['bundle']['key']}; the text itself when it is none. */
    public static String parseOutMessageIdFromGlobalResourceBundleReference(String reference) {
        final String middle = "']['";
        final String end = "']}";
        if (reference != null && reference.startsWith("${adfBundle['") && reference.endsWith(end) &&
            reference.contains(middle)) {
            return reference.substring(reference.indexOf(middle) + middle.length(), reference.length() - end.length());
        }
        return reference;
    }
}
