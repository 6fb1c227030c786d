/* Stand-in for ADF Business Components (oracle.jbo.common): looks up messages in resource bundles. */
package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class StringManager {
    private StringManager() {
    }

    /**
     * Returns the message of the key in the bundle, formatted with the arguments; the default
     * (or the key itself) when the bundle or key is missing.
     */
    public static String getLocalizedString(String bundleName, String key, String defaultValue, Locale locale,
                                            Object[] args) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException ex) {
            pattern = defaultValue != null ? defaultValue : key;
        }
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException ex) {
            return pattern;
        }
    }

    public static String getString(String bundleName, String key, Object[] args) {
        return getLocalizedString(bundleName, key, null, null, args);
    }

    /** The message of the key in the bundle formatted with the arguments; the default when it is missing. */
    public static String getString(String bundleName, String key, String defaultValue, Object[] args) {
        return getLocalizedString(bundleName, key, defaultValue, null, args);
    }
}
