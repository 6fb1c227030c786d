/* Stand-in for ADF Business Components (oracle.jbo.common): the override resource bundles that customized,
 * translatable strings are written to, kept in memory per bundle and locale (a missing locale falls back to
 * the bundle's default strings). */
package oracle.jbo.common;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JboStringResourceHelper {
    private static final Map<String, Map<String, String>> BUNDLES = new ConcurrentHashMap<String, Map<String, String>>();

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
}
