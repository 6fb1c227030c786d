package oracle.adf.businesseditor.model;

import oracle.jbo.common.JboTypeMap;

/**
 * The Java types of the logical types of the standard attributes of custom objects: each logical type is
 * stored in a column type, whose Java type the type map gives.
 */
public final class DataTypeLogic {
    private static final DataTypeLogic INSTANCE = new DataTypeLogic();

    private DataTypeLogic() {
    }

    public static DataTypeLogic getInstance() {
        return INSTANCE;
    }

    /** The Java class name of the logical type (Text, Number, Date, Datetime, ForeignKey), or null. */
    public String getJavaTypeFromLogicalType(String logicalType) {
        String columnType = getColumnType(logicalType);
        JboTypeMap typeMap = columnType == null ? null : JboTypeMap.findByColumnType(columnType);
        return typeMap == null ? null : typeMap.getJavaType();
    }

    private static String getColumnType(String logicalType) {
        if (logicalType == null) {
            return null;
        }
        switch (logicalType) {
        case "Text":
            return "VARCHAR2";
        case "Number":
        case "ForeignKey":
            return "NUMBER";
        case "Date":
            return "DATE";
        case "Datetime":
            return "TIMESTAMP";
        default:
            return null;
        }
    }
}
