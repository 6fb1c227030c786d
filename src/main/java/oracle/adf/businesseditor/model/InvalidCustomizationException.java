package oracle.adf.businesseditor.model;

import oracle.adfinternal.businesseditor.i18n.bundle.CustomizationErrorBundle;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.jbo.JboException;
import oracle.jbo.common.StringManager;

/**
 * A customization that is not allowed; the message is the key's message in the customization error bundle.
 */
public class InvalidCustomizationException extends JboException {
    public InvalidCustomizationException(String bundleKey, Object[] args) {
        super(StringManager.getLocalizedString(CustomizationErrorBundle.class.getName(), bundleKey, null,
                                               LocaleUtil.getLocale(), args));
        setProperty("SYSTEM_ERROR", false);
    }
}
