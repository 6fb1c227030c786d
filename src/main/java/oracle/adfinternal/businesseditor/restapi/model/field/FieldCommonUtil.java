package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.util.NameUtil;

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
        if (name == null) {
            return null;
        }
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        String prefix = settings.getCustomAttributePrefix();
        String suffix = settings.getCustomAttributeSuffix();
        String base = attrNameFromApiName(name);
        StringBuilder legal = new StringBuilder();
        for (char c : base.toCharArray()) {
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
                legal.append(c);
            }
        }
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

    /** The API name of the field whose row data (a master Field row's map) this is, or null. */
    public static String getFieldApiNameFromDataProvider(java.util.Map dataProvider) {
        Object apiName = dataProvider.get(oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum.apiName.name());
        return apiName != null ? apiName.toString() : null;
    }
}
