/* Stand-in for ADF Business Components (oracle.jbo): the locale that translatable values are read in. */
package oracle.jbo;

import java.util.Locale;

public class LocaleContext {
    private final Locale mLocale;

    public LocaleContext(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }
}
