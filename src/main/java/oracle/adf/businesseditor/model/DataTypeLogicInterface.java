package oracle.adf.businesseditor.model;

/**
 * The Java types of the logical types of fields.
 */
public interface DataTypeLogicInterface {

    /** The Java class name of the values of fields of the logical type, or null. */
    String getJavaTypeFromLogicalType(String logicalType);
}
