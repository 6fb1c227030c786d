package oracle.adf.model.businesseditor.settings;

import java.util.List;

import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewDefImpl;

/**
 * Finds the primary entity (the first entity usage) of view definitions.
 */
public final class BusinessEditorSettingsHelper {

    private BusinessEditorSettingsHelper() {
    }

    /** The primary entity usage of the view definition, or null; NoDefException when there is no such view. */
    public static EntityReference getPrimaryEntityReferenceForViewDef(String viewDefFullName) {
        List<EntityReference> refs = ViewDefImpl.findDefObject(viewDefFullName).getEntityReferences();
        return refs.isEmpty() ? null : refs.get(0);
    }

    public static EntityDefImpl getPrimaryEntityDefForViewDef(String viewDefFullName) {
        EntityReference ref = getPrimaryEntityReferenceForViewDef(viewDefFullName);
        return ref == null ? null : ref.getDef();
    }

    public static String getPrimaryEntityDefFullNameForViewDef(String viewDefFullName) {
        EntityDefImpl edef = getPrimaryEntityDefForViewDef(viewDefFullName);
        return edef == null ? null : edef.getFullName();
    }

    public static String getPrimaryEntityUsageForViewDef(String viewDefFullName) {
        EntityReference ref = getPrimaryEntityReferenceForViewDef(viewDefFullName);
        return ref == null ? null : ref.getName();
    }

    /**
     * Whether the attribute may only be edited as a standard attribute is, although it is custom: the attributes
     * the setting enforceLimitedEditAttributes names (separated by ',').
     */
    public static boolean isEnforceLimitedEdit(String attrApiName) {
        String names = oracle.adf.model.businesseditor.settings.BusinessEditorSettings.getInstance()
            .getValue("enforceLimitedEditAttributes", "");
        for (String name : names.split(",")) {
            if (name.trim().equals(attrApiName)) {
                return true;
            }
        }
        return false;
    }
}
