/*
 * Maps field attribute definitions to logical, formula, picklist-lookup and dynamic-choice types,
 * and maps logical types to Java type names through DataTypeFactory. Each attribute-based query
 * first reads the extended logical type from a FieldRecognizer, chosen by whether the attribute is
 * custom, then parses or filters that string. Extended types ending in " Formula" split into the
 * logical type "Formula" and the formula type before the suffix. Custom attributes share one
 * recognizer, while standard attributes use a recognizer class named in BusinessEditorSettings,
 * which is instantiated again on each lookup.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import oracle.adf.businesseditor.model.DataTypeLogicInterface;
import oracle.adf.businesseditor.model.FieldProperty;
import oracle.adf.businesseditor.model.FieldRecognizer;
import oracle.adf.businesseditor.model.FieldRecognizerImpl;
import oracle.adf.businesseditor.model.RESTDataTypeLogicInterface;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.common.JBOClass;

/**
 * Util class to handle type-related logic
 */
public class DataTypeLogic implements FieldConstants, DataTypeLogicInterface, RESTDataTypeLogicInterface {

    /**
     * Default standard recognizer. It is replaced whenever a configured class instantiates as a
     * FieldRecognizer and is kept otherwise, so a failed load falls back to whatever was last
     * assigned.
     */
    private static FieldRecognizer _stdRecognizer = new FieldRecognizerImpl();
    /**
     * Used for custom attributes and, for every attribute, by isConstrainingField.
     */
    private static FieldRecognizer _custRecognizer = new FieldRecognizerImpl();


    // Formula field suffix in attribute type
    private static final String FORMULA_SUFFIX_WITH_SPACE = " Formula";

    // Singleton
    private static final DataTypeLogic INSTANCE = new DataTypeLogic();

    private DataTypeLogic() {
    }

    public static DataTypeLogic getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the java type for a MDS field logical type
     *
     * @param sLogicalType The MDS logical type
     * @return The java type class name
     */
    public String getJavaTypeFromLogicalType(String sLogicalType) {
        // Null when the factory has no data type for the logical type.
        BaseDataType dataType = DataTypeFactory.getInstance().getDataType(sLogicalType);
        return dataType != null ? dataType.getJavaType() : null;
    }

    public String getJavaTypeFromTypeAndFormulaType(String type, String formulaType) {
        // Resolves on both values, for example type "Formula" with formula type "Number"; null
        // when nothing matches.
        BaseDataType dataType = DataTypeFactory.getInstance().getDataType(type, formulaType);
        return dataType != null ? dataType.getJavaType() : null;
    }

    /**
     * Checks the picklist attribute
     * @param adef the attribute definition
     * @return if it is a picklist
     */
    public static boolean isPicklist(AttributeDef adef) {
        // Compares the parsed logical type, so any "X Formula" type becomes "Formula" and is never
        // a picklist.
        String logicalType = DataTypeLogic.getLogicalType(adef);
        return isPicklist(logicalType);
    }

    private static boolean isPicklist(String type) {
        boolean isPicklist = "Picklist".equals(type);
        return isPicklist;
    }


    /**
     * Gets the logical type of an field
     * @param adef the attribute definition
     * @return logicalType
     */
    public static String getLogicalType(AttributeDef adef) {
        String ext = getExtLogicalType(adef);
        return getLogicalType(ext);
    }

    public static String getLogicalType(String attributeType) {
    	// "Number Formula" gives "Formula", while "Text" is returned unchanged. A null
    	// attributeType throws NullPointerException here.
    	if (attributeType.endsWith(FORMULA_SUFFIX_WITH_SPACE)) {
            return "Formula";
        }
    	return attributeType;
    }

    /**
     * Gets the formula type of a field
     * @param adef the attribute definition
     * @return formulaType
     */
    public static String getFormulaType(AttributeDef adef) {
        String ext = getExtLogicalType(adef);
        return getFormulaType(ext);
    }

    public static String getFormulaType(String attributeType) {
    	 if (attributeType.endsWith(FORMULA_SUFFIX_WITH_SPACE)) {
             // replace removes every occurrence of " Formula", not only the trailing one, so
             // "Number Formula" becomes "Number".
             return attributeType.replace(FORMULA_SUFFIX_WITH_SPACE, "");
         }
        // Non-formula types have no formula type.
        return null;
    }

    /**
     * Gets the picklist lookup type of an attribute
     * @param adef the attribute definition
     * @return pickListLookupType
     */
    public static String getPicklistLookupType(AttributeDef adef) {
        String ret = null;

        String type = DataTypeLogic.getExtLogicalType(adef);
        // The lookup type is only asked of the recognizer when Helper.isPicklist accepts the
        // extended type; otherwise the result stays null.
        if (Helper.isPicklist(type)) {
            ret = getFieldRecognizer(adef).recognizeFieldProperty(adef, FieldProperty.FixedChoiceLookupType);
        }

        return ret;
    }

    /**
     * Gets the extended type of an attribute.
     * @param adef the attribute definition
     * @return ExtLogicalType. e.g. Number Formula
     */
    public static String getExtLogicalType(AttributeDef adef) {
        return getFieldRecognizer(adef).recognizeFieldProperty(adef, FieldProperty.LogicalType);
    }

    public static String getDynamicChoiceReferenceType(AttributeDef adef) {
        String ret = null;

        String type = DataTypeLogic.getExtLogicalType(adef);
        // Only the extended type "Lookup" carries a reference type; every other type yields null.
        if ("Lookup".equals(type)) {
            ret = getFieldRecognizer(adef).recognizeFieldProperty(adef, FieldProperty.DynamicChoiceReferenceType);
        }

        return ret;
    }

    static boolean isConstrainingField(AttributeDef adef) {

        // Skips the recognizer entirely, so no property lookup happens for custom attributes.
        if (Helper.isCustomAttribute(adef)) {
            // custom attributes are always constraining
            return true;
        }

        FieldRecognizer fr = getCustomFieldRecognizer();
        // Boolean.valueOf gives false for null or any text other than "true" in any letter case.
        return Boolean.valueOf(fr.recognizeFieldProperty(adef, FieldProperty.IsConstrainingField));
    }

    private static FieldRecognizer getFieldRecognizer(AttributeDef adef) {
        return FieldUtil.isCustomAttribute(adef) ? getCustomFieldRecognizer() : getStandardFieldRecognizer();
    }

    private static FieldRecognizer getCustomFieldRecognizer() {
        return _custRecognizer;
    }

    private static FieldRecognizer getStandardFieldRecognizer() {
        // Read on every call, so a configured class is instantiated anew for each
        // standard-attribute lookup.
        String stdFldRecClass = BusinessEditorSettings.getInstance().getStandardFieldRecognizerClass();

        if (stdFldRecClass != null) {

            Class c;

            try {
                // If the class is missing, the catch below logs a warning and the previously
                // stored recognizer is returned.
                c = JBOClass.forName(stdFldRecClass);
                if (c != null) {

                    Object obj = null;
                    try {
                        // On failure obj stays null, which fails the instanceof test below, so the
                        // "does not implement" warning is logged as well.
                        obj = c.newInstance();
                    } catch (Exception e) {
                        String msg =
                            String.format("Error instantiating standardFieldRecognizerClass class %s", stdFldRecClass);
                        if (RESTBusinessEditorLogger.isWarning()) {
                            RESTBusinessEditorLogger.warning(msg);
                        }
                    }

                    // Only an object implementing FieldRecognizer replaces the shared recognizer.
                    if (obj instanceof FieldRecognizer) {
                        _stdRecognizer = (FieldRecognizer)obj;
                    } else {
                        String msg =
                            String.format("The standardFieldRecognizerClass class %s does not implement FieldRecognizer interface",
                                          stdFldRecClass);
                        if (RESTBusinessEditorLogger.isWarning()) {
                            RESTBusinessEditorLogger.warning(msg);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                String msg = String.format("Unable to find the standardFieldRecognizerClass class %s", stdFldRecClass);
                if (RESTBusinessEditorLogger.isWarning()) {
                    RESTBusinessEditorLogger.warning(msg);
                }

            }
        }

        // With no configured class, this is the default FieldRecognizerImpl or the last
        // successfully loaded instance.
        return _stdRecognizer;
    }
}
