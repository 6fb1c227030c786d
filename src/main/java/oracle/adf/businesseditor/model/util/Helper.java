package oracle.adf.businesseditor.model.util;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Helpers shared by the customization code.
 */
public final class Helper {
    /** Scope in which new definitions are stored: shared by all sessions. */
    private static final int DEF_SCOPE_SHARED = 0;

    private Helper() {
    }

    /** Whether base definitions are customized directly (else their personalization definitions are). */
    public static boolean useBaseDefCustomizationAPI() {
        return BusinessEditorSettings.getInstance().isUseBaseDefCustomizationAPI();
    }

    public static int getDefStorageScope() {
        return DEF_SCOPE_SHARED;
    }

    /** The sandbox of the current MDS session, or null when the request names none. */
    public static SandboxUsage getCurrentSandboxUsage() {
        ADFContext context = ADFContext.findCurrent();
        return context == null ? null : ((MDSSession)context.getMDSSessionAsObject()).getSandboxUsage();
    }

    public static String getExtensibleTableManagerApplicationId() {
        return BusinessEditorSettings.getInstance().getExtensibleTableManagerAppId();
    }

    /** The full name of the primary entity of the view definition, or null. */
    public static String getPrimaryEntityDefFullNameForViewDef(String viewDefFullName) {
        return BusinessEditorSettingsHelper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
    }

    /**
     * The entity attribute a validation rule of the view attribute is defined on: the entity attribute the view
     * attribute maps onto, or null.
     */
    public static AttributeDef getEoAttrDefForValidationRule(ViewDefImpl vdef, String voAttrName) {
        AttributeDefImpl attr = vdef.findAttrDefIncludingPDef(voAttrName);
        return attr instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl)attr).getEntityAttributeDef() : null;
    }
}
