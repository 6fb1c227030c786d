package oracle.adfinternal.businesseditor.model.csm;

import oracle.jbo.server.DBTransaction;

/**
 * Customization set migration (CSM): whether a transaction works for an export or import of customizations,
 * which brings its rows' ids along instead of generating new ones. The session's user data records it.
 */
public final class CSMHelper {
    /** Key of the session user data that is true while the session moves customizations. */
    private static final String EXPORT_MODE = CSMHelper.class.getName() + ".exportMode";

    private CSMHelper() {
    }

    public static boolean isExportMode(DBTransaction transaction) {
        return transaction != null && transaction.getSession() != null &&
               Boolean.TRUE.equals(transaction.getSession().getUserData().get(EXPORT_MODE));
    }
}
