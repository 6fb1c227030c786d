package oracle.adf.businesseditor.model;

import oracle.jbo.AttributeDef;

/**
 * Recognizes the field properties from the properties the business editor writes on the attributes it
 * creates: the logical type from {@code AttributeType} (for other attributes, from the Java type of the
 * values), the lookup type and the list's view definition from {@code LookupType}, and the constraining flag
 * from {@code IsConstrainingField}.
 */
public class FieldRecognizerImpl implements FieldRecognizer {

    public FieldRecognizerImpl() {
    }

    public String recognizeFieldProperty(AttributeDef attrDef, FieldProperty property) {
        switch (property) {
        case LogicalType:
            Object type = attrDef.getProperty("AttributeType");
            return type != null ? type.toString() : getLogicalTypeOfJavaType(attrDef.getJavaType());
        case FixedChoiceLookupType:
        case DynamicChoiceReferenceType:
            Object lookupType = attrDef.getProperty("LookupType");
            return lookupType != null ? lookupType.toString() : null;
        case IsConstrainingField:
            Object constraining = attrDef.getProperty("IsConstrainingField");
            return String.valueOf("true".equalsIgnoreCase(String.valueOf(constraining)) ||
                                  "Y".equalsIgnoreCase(String.valueOf(constraining)));
        default:
            return null;
        }
    }

    /** The logical type of values of the Java type: Number, Datetime, Date, else Text. */
    private static String getLogicalTypeOfJavaType(Class javaType) {
        if (javaType == null) {
            return "Text";
        }
        if (java.lang.Number.class.isAssignableFrom(javaType)) {
            return "Number";
        }
        if (java.sql.Timestamp.class.isAssignableFrom(javaType)) {
            return "Datetime";
        }
        if (java.util.Date.class.isAssignableFrom(javaType)) {
            return "Date";
        }
        return "Text";
    }
}
