package oracle.adf.businesseditor.model;

/**
 * The Java types of the types of fields as the REST API names them: a type and, for formulas, its formula type.
 */
public interface RESTDataTypeLogicInterface {

    /** The Java class name of the values of fields of the type and formula type (null for other types), or null. */
    String getJavaTypeFromTypeAndFormulaType(String type, String formulaType);
}
