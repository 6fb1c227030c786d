package oracle.adfinternal.businesseditor.common.lookup;

import oracle.jbo.server.EntityDefImpl;

/**
 * The FROM clauses of the views that read lookup types and lookups, over the tables of their entities (those
 * the settings name for reading, else the built-in ones): a common lookup reads with the set id -1, and a
 * lookup type is a set-enabled one (IS_SET_ID_LOOKUP_TYPE 'Y') when lookups of it belong to a set.
 */
public final class LookupUtil {
    private static final String LOOKUP_TYPES_EO = "oracle.adfinternal.businesseditor.restapi.model.mds.entities.AdfLookupTypeEO";
    private static final String LOOKUPS_EO = "oracle.adfinternal.businesseditor.restapi.model.mds.entities.AdfLookupEO";

    private LookupUtil() {
    }

    public static String getFromClauseForLookupTypesForRead(String alias) {
        return "(SELECT T.LOOKUP_TYPE, T.MEANING, T.DESCRIPTION, CASE WHEN EXISTS (SELECT 1 FROM " +
               table(LOOKUPS_EO) + " L WHERE L.LOOKUP_TYPE = T.LOOKUP_TYPE AND L.SET_ID IS NOT NULL) THEN 'Y' ELSE 'N' " +
               "END IS_SET_ID_LOOKUP_TYPE FROM " + table(LOOKUP_TYPES_EO) + " T) " + alias;
    }

    public static String getFromClauseForLookupsForRead(String alias) {
        return "(SELECT LOOKUP_TYPE, LOOKUP_CODE, MEANING, DISPLAY_SEQUENCE, DESCRIPTION, ENABLED_FLAG, " +
               "START_DATE_ACTIVE, END_DATE_ACTIVE, COALESCE(SET_ID, -1) SET_ID FROM " + table(LOOKUPS_EO) + ") " + alias;
    }

    private static String table(String entityDefFullName) {
        return EntityDefImpl.findDefObject(entityDefFullName).getSource();
    }
}
