/*
 * Chooses the locale for localized texts, and for new LocaleContext objects, from the current ADF
 * request.
 */
package oracle.adfinternal.businesseditor.restapi.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;
import oracle.jbo.LocaleContext;

/**
 * The locale of the current REST request: the request's preferred locale, else the default locale.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale getLocale() {
        ADFContext context = ADFContext.findCurrent();
        // Uses the request's locale only when a current ADF context has an environment holding an
        // HttpServletRequest; otherwise, as on a thread outside a request, it uses the JVM
        // default.
        if (context != null && context.hasEnvironment() &&
            context.getEnvironment().getRequest() instanceof HttpServletRequest) {
            return ((HttpServletRequest)context.getEnvironment().getRequest()).getLocale();
        }
        return Locale.getDefault();
    }

    public static LocaleContext getLocaleContext() {
        return new LocaleContext(getLocale());
    }
}
