/*
 * Supplies the English text of three refusal messages, looked up by the public key constants. The
 * two deprecation messages have a {0} placeholder for the object or field they name.
 */
package oracle.adfinternal.businesseditor.i18n.bundle;

import java.util.ListResourceBundle;

/**
 * Messages of customizations that are refused.
 */
public class CustomizationErrorBundle extends ListResourceBundle {
    public static final String SandboxRequired = "SandboxRequired";
    public static final String DeprecatedObjectNotCustomizable = "DeprecatedObjectNotCustomizable";
    public static final String DeprecatedFieldNotCustomizable = "DeprecatedFieldNotCustomizable";

    /**
     * Each row pairs a key constant with its message text; ListResourceBundle builds its lookup
     * from the array that getContents returns.
     */
    private static final Object[][] contents = {
        { SandboxRequired, "Customizations must be made in a sandbox. Name one in the Metadata-Context header." },
        { DeprecatedObjectNotCustomizable, "The object {0} is deprecated and cannot be customized." },
        { DeprecatedFieldNotCustomizable, "The field {0} is deprecated and cannot be customized." }
    };

    protected Object[][] getContents() {
        return contents;
    }
}
