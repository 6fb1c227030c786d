package oracle.adfinternal.businesseditor.util;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * Finds the personalization definitions of view definitions.
 */
public final class PDefUtil {

    private PDefUtil() {
    }

    /** The PDef of the view definition, or null. */
    public static PDefViewObject findPDefViewObject(ViewDefImpl vdef) {
        return vdef == null ? null : findPDefViewObject(vdef.getFullName());
    }

    /** The PDef of the view definition of this full name, or null. */
    public static PDefViewObject findPDefViewObject(String viewDefFullName) {
        return PDefViewObject.findDefObject(NameUtil.ensurePDefNamespace(viewDefFullName));
    }
}
