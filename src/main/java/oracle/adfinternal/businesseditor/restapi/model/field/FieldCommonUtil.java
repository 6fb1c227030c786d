package oracle.adfinternal.businesseditor.restapi.model.field;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DataFilter;

/**
 * Names of fields.
 */
public final class FieldCommonUtil {
    /** Set id of lookups common to all sets. */
    public static final oracle.jbo.domain.Number DEFAULT_SET_ID = new oracle.jbo.domain.Number(-1);

    private FieldCommonUtil() {
    }

    /**
     * The API name of a field of this name: the letters, digits and underscores of the name, starting with a
     * letter, between the custom attribute prefix and suffix.
     */
    public static String attrApiName(String name) {
        // A null name yields null, with no prefix or suffix added.
        if (name == null) {
            return null;
        }
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        String prefix = settings.getCustomAttributePrefix();
        String suffix = settings.getCustomAttributeSuffix();
        // An existing prefix and suffix are stripped first, so passing an API name back in does
        // not double them.
        String base = attrNameFromApiName(name);
        StringBuilder legal = new StringBuilder();
        for (char c : base.toCharArray()) {
            // Only ASCII letters, digits and underscores stay. The c < 128 test drops accented and
            // other non-ASCII letters that isLetterOrDigit alone would accept; spaces and
            // punctuation go too.
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
                legal.append(c);
            }
        }
        // An empty result, or one starting with a digit or underscore, gets a leading X. With
        // prefix "P_" and suffix "_c", "2nd Total" gives "P_X2ndTotal_c" and "%%" gives "P_X_c".
        if (legal.length() == 0 || !Character.isLetter(legal.charAt(0))) {
            legal.insert(0, 'X');
        }
        return prefix + legal + suffix;
    }

    /** The name of a field without the custom attribute prefix and suffix of its API name. */
    public static String attrNameFromApiName(String apiName) {
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        return NameUtil.unprefixAndUnsuffixName(apiName, settings.getCustomAttributePrefix(),
                                                settings.getCustomAttributeSuffix());
    }

    /**
     * The full name of the view definition of the business object of the field whose row data the map holds: its
     * businessObjectFullName, else the full name of the object of its businessObjectApiName. (The definitions are
     * kept for the whole application: the application module of the request is not needed to find them.)
     */
    public static String getViewDefFullNameFromDataProvider(ApplicationModule am, Map data) {
        // The full name, when present, is used as is. The API name is resolved only as a fallback,
        // and null comes back when neither is set.
        Object fullName = getDataProviderValue(data, FieldEOImpl.AttributesEnum.businessObjectFullName.name());
        if (fullName != null) {
            return fullName.toString();
        }
        Object apiName = getDataProviderValue(data, FieldEOImpl.AttributesEnum.businessObjectApiName.name());
        return apiName != null ? BusinessObjectUtil.getBusinessObjectFullName(apiName.toString()) : null;
    }

    /**
     * The API name of the business object of the rows read with the filter: that of the master row (a field's
     * businessObjectApiName, or a business object's apiName), or null for a root collection.
     */
    public static String getBusinessObjectApiName(DataFilter dataFilter) {
        Object master = dataFilter.getRowContext().getMasterRowDataProvider();
        // A null or non-Map master means a root collection.
        if (!(master instanceof Map)) {
            return null;
        }
        // businessObjectApiName is tried first because a field master's own apiName is the field's
        // name, not the object's.
        Object apiName = getDataProviderValue((Map)master, FieldEOImpl.AttributesEnum.businessObjectApiName.name());
        if (apiName == null) {
            apiName = getDataProviderValue((Map)master, BusinessObjectEOImpl.AttributesEnum.apiName.name());
        }
        return apiName != null ? apiName.toString() : null;
    }

    /** The value of the attribute in row data keyed by attribute names or by AttributesEnum constants. */
    private static Object getDataProviderValue(Map data, String name) {
        if (data == null) {
            return null;
        }
        // Exact string keys are tried first. Otherwise a linear scan returns the value of the
        // first Enum key with that name.
        if (data.containsKey(name)) {
            return data.get(name);
        }
        for (Object entry : data.entrySet()) {
            Object key = ((Map.Entry)entry).getKey();
            if (key instanceof Enum && ((Enum)key).name().equals(name)) {
                return ((Map.Entry)entry).getValue();
            }
        }
        return null;
    }

    /** The API name of the field whose row data (a master Field row's map) this is, or null. */
    public static String getFieldApiNameFromDataProvider(Map dataProvider) {
        Object apiName = getDataProviderValue(dataProvider, FieldEOImpl.AttributesEnum.apiName.name());
        return apiName != null ? apiName.toString() : null;
    }
}
