package oracle.adfinternal.businesseditor.restapi.model.field;

/**
 * A data type of fields: its name, its logical type and the logical type and Java type its values are stored in.
 */
public interface DataType {

    String getName();

    /** The logical type of fields of this type, e.g. "Text" or "Number Formula". */
    String getLogicalType();

    /** The logical type of the column the values are stored in. */
    String getStorageLogicalType();

    /** The Java class name of the values. */
    String getJavaType();

    /** Whether the values are stored in a column (false for computed fields). */
    boolean isPersistent();
}
