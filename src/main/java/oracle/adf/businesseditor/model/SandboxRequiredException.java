/*
 * Signals that a customization was attempted outside a sandbox, with the message looked up under
 * the SandboxRequired key of the customization error bundle for the request's locale.
 */
package oracle.adf.businesseditor.model;

import oracle.adfinternal.businesseditor.i18n.bundle.CustomizationErrorBundle;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.jbo.JboException;
import oracle.jbo.common.StringManager;

/**
 * A customization was attempted outside a sandbox.
 */
public class SandboxRequiredException extends JboException {
    public SandboxRequiredException() {
        // No default text and no message arguments are passed, so the message has no placeholders
        // to fill.
        super(StringManager.getLocalizedString(CustomizationErrorBundle.class.getName(),
                                               CustomizationErrorBundle.SandboxRequired, null,
                                               LocaleUtil.getLocale(), null));
    }
}
