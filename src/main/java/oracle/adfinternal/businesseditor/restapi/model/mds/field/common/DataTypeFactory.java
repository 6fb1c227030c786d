package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.CheckboxDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.DateDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.DatetimeDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.EmailDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.ForeignKeyDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.FormulaDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.LookupDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.NumericDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.PercentageDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.PhoneDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.PicklistDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.TextDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.URIDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.ExtendedTypeInfo;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.BaseTextDataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboTypeMap;

/**
 * Handles Field DataType - creates predefined data types, extended data types,
 * and generates data type name based on MDS SVO type and formula union type.
 */
public class DataTypeFactory implements FieldConstants {

    // The singleton instance.
    private static DataTypeFactory factory;

    // Predefined data types - type --> data type
    private static Map<String, BaseDataType> predefinedDataTypes;

    // Predefined data types plus Email, URI and Phone
    private static Map<String, BaseDataType> allPredefinedDataTypes;

    // Extended data types - type --> data type
    // User defined/extended data types
    private static Map<String, BaseDataType> extendedDataTypes;

    // All data types - type --> data type
    private static Map<String, BaseDataType> allDataTypes;

    // Default data type
    private static final String DEFAULT_DATA_TYPE = "BaseText";

    private static final String CLASS_NAME = DataTypeFactory.class.getName();

    // Logger to help log messages.
    private static final FunctionalLogger LOG =
        RESTBusinessEditorLogger.createStandaloneFunctionalLogger(RESTBusinessEditorLogger.RESTFunctionalArea.Fields);

    private DataTypeFactory() {
    }

    /**
     * Gets the single instance of this class.
     *
     * @return the instance
     */
    public static synchronized DataTypeFactory getInstance() {
        // Only predefined types are registered here; extended types wait for the first
        // getDataTypes() call.
        if (factory == null) {
            factory = new DataTypeFactory();
            factory.registerPredefinedDataTypes();
        }
        return factory;
    }

    /**
     * Initiates predefined data types.
     */
    private void registerPredefinedDataTypes() {
        predefinedDataTypes = new HashMap<>();

        // Text data type
        BaseDataType dataType = new TextDataType();
        predefinedDataTypes.put("Text", dataType);
        // Text formula data type
        predefinedDataTypes.put("Formula", new FormulaDataType(dataType));
        // Plain "Formula" and "Text Formula" both wrap Text, so a formula without a sub type
        // behaves as a Text formula. Datetime gets no formula variant.
        predefinedDataTypes.put(getDataTypeName("Formula", "Text"), new FormulaDataType(dataType));

        // Number data type and formula
        dataType = new NumericDataType();
        predefinedDataTypes.put("Number", dataType);
        predefinedDataTypes.put(getDataTypeName("Formula", "Number"), new FormulaDataType(dataType));

        // Date data type and formula
        dataType = new DateDataType();
        predefinedDataTypes.put("Date", dataType);
        predefinedDataTypes.put(getDataTypeName("Formula", "Date"), new FormulaDataType(dataType));
        predefinedDataTypes.put("Datetime", new DatetimeDataType());

        predefinedDataTypes.put("Lookup", new LookupDataType());

        predefinedDataTypes.put("Picklist", new PicklistDataType());

        predefinedDataTypes.put("Percentage", new PercentageDataType());
        predefinedDataTypes.put("Checkbox", new CheckboxDataType());

        predefinedDataTypes.put("ForeignKey", new ForeignKeyDataType());

        // Email, URI and Phone are only in this map and not in predefinedDataTypes, so
        // allDataTypes holds them only if an extended type registers the same name.
        allPredefinedDataTypes = new HashMap<String, BaseDataType>(predefinedDataTypes.size());
        allPredefinedDataTypes.putAll(predefinedDataTypes);
        allPredefinedDataTypes.put("Email", new EmailDataType());
        allPredefinedDataTypes.put("URI", new URIDataType());
        allPredefinedDataTypes.put("Phone", new PhoneDataType());
    }

    /**
     * Initiates extended data types based on extended type configuration from metadata.
     */
    private void registerExtendedDataTypes() {
        List<ExtendedTypeInfo> types =
            BusinessEditorSettings.getInstance().getRESTExtendedTypeList();

        // Always created, even when no list is configured, so later lookups in extendedDataTypes
        // never hit null.
        extendedDataTypes = new HashMap<>(types != null ? types.size() : 0); // type --> data type
        if (types == null) {
            return;
        }

        BaseDataType typehandler;
        // Create new data type for each type configured in metadata as extended type
        for (ExtendedTypeInfo info : types) {
            try {
                // The handler class needs a public (String, String, String) constructor that takes
                // the name, storage logical type and view definition full name. Any failure here,
                // including a class that is not a BaseDataType, skips only this entry and the loop
                // continues.
                Class handlerClass = JBOClass.forName(info.getHandlerClassName());
                Constructor constructor =
                    handlerClass.getConstructor(new Class[] { String.class, String.class, String.class });
                String typeName = info.getName(); // custom type name
                typehandler =
                    (BaseDataType)constructor.newInstance(typeName, info.getStorageLogicalType(),
                                                          info.getExtendedTypeViewDefFullName());
                String dataTypeName = typehandler.getName();
                // Check if info.getName() has been used by a predefined type
                if (predefinedDataTypes.containsKey(dataTypeName)) { // e.g. Email
                    if (LOG.isInfo()) {
                        LOG.info("Predefined data type " + dataTypeName + " is overriden by " +
                                 info.getHandlerClassName());
                    }
                }
                // Check if info.getName() is unique
                if (extendedDataTypes.containsKey(dataTypeName)) {
                    if (LOG.isSevere()) {
                        LOG.severe("Extended data type " + dataTypeName + " is overriden by " +
                                   info.getHandlerClassName());
                    }
                }
                // A later entry with the same name replaces an earlier one, and the severe log
                // above is the only signal.
                extendedDataTypes.put(dataTypeName, typehandler);

                handleFormulaType(handlerClass, typeName, info.getStorageLogicalType(),
                                  info.getExtendedTypeViewDefFullName());
            } catch (Exception e) {
                if (LOG.isSevere()) {
                    LOG.severe(e);
                }
            }
        }
    }

    private void handleFormulaType(Class handlerClass, String typeName, String storageLogicalType,
                                   String viewDefFullName) {
        // Only handlers that extend FormulaDataType get the three sub-typed variants, and each
        // variant needs a public (String, String, String, DataType) constructor.
        if (FormulaDataType.class.isAssignableFrom(handlerClass)) {
            // Registers a formula data type for the Number, Date and Text sub types
            BaseDataType subDataType = extendedDataTypes.get("Number");
            Constructor formulaConstructor = null;
            FormulaDataType formulaTypehandler;
            if (subDataType == null) {
                subDataType = predefinedDataTypes.get("Number");
            }
            try {
                formulaConstructor =
                        handlerClass.getConstructor(new Class[] { String.class, String.class, String.class,
                                                                  DataType.class });
                formulaTypehandler =
                        (FormulaDataType)formulaConstructor.newInstance(typeName, storageLogicalType, viewDefFullName,
                                                                        subDataType);
                extendedDataTypes.put(formulaTypehandler.getName(), formulaTypehandler);
            } catch (Exception ex) {
                LOG.severe(ex);
            }
            // Sub types are looked up in extendedDataTypes first, so only extended types listed
            // earlier in the settings can replace a predefined Number, Date or Text sub type.
            // Later entries are not registered yet.
            subDataType = extendedDataTypes.get("Date");
            if (subDataType == null) {
                subDataType = predefinedDataTypes.get("Date");
            }
            // Reuses the constructor found in the first try. If that lookup failed,
            // formulaConstructor is null, so this attempt and the Text attempt also fail and are
            // only logged.
            try {
                formulaTypehandler =
                        (FormulaDataType)formulaConstructor.newInstance(typeName, storageLogicalType, viewDefFullName,
                                                                        subDataType);
                extendedDataTypes.put(formulaTypehandler.getName(), formulaTypehandler);
            } catch (Exception ex) {
                LOG.severe(ex);
            }
            subDataType = extendedDataTypes.get("Text");
            if (subDataType == null) {
                // FormulaDataType dependent on extensible type should consume the later,
                // which may override predefined
                subDataType = predefinedDataTypes.get("Text");
            }
            try {
                formulaTypehandler =
                        (FormulaDataType)formulaConstructor.newInstance(typeName, storageLogicalType, viewDefFullName,
                                                                        subDataType);
                extendedDataTypes.put(formulaTypehandler.getName(), formulaTypehandler);
            } catch (Exception ex) {
                LOG.severe(ex);
            }
        }
    }

    /**
     * Returns null when dataType is null or not a formula, when subDataType is null, or when
     * reflection fails. The caller then falls back to the SVO type map.
     */
    private BaseDataType getFormulaTypeWithExtendedSubtype(BaseDataType dataType, BaseDataType subDataType) {
        if (dataType != null) {
            if ((dataType instanceof FormulaDataType) && (subDataType != null)) {
                FormulaDataType formulaTypeHandler;
                Constructor formulaConstructor = null;
                try {
                    formulaConstructor =
                            dataType.getClass().getConstructor(new Class[] { String.class, String.class, String.class,
                                                                             DataType.class });
                    formulaTypeHandler =
                            (FormulaDataType)formulaConstructor.newInstance(dataType.getName(),
                                                                            dataType.getStorageLogicalType(), null,
                                                                            subDataType);
                    // Stored in extendedDataTypes under the new handler's name, with the view
                    // definition name passed as null.
                    extendedDataTypes.put(formulaTypeHandler.getName(), formulaTypeHandler);
                    return formulaTypeHandler;
                } catch (Exception ex) {
                    LOG.severe(ex);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns all data types.
     *
     * @return all data types
     */
    public synchronized Map<String, BaseDataType> getDataTypes() {
        if (allDataTypes == null) {
            // Extended types are read from settings on the first call, not in getInstance(), and
            // are never reloaded after that. The returned map is the shared instance.
            factory.registerExtendedDataTypes();
            allDataTypes = new HashMap<>(predefinedDataTypes.size());
            allDataTypes.putAll(predefinedDataTypes);
            // Extended types go in last so they replace predefined entries with the same name.
            allDataTypes.putAll(extendedDataTypes);
        }
        return allDataTypes;
    }

    /**
     * Returns predefined data types.
     *
     * @return predefined data types
     */
    public Map<String, BaseDataType> getPredefinedDataTypes() {
        return allPredefinedDataTypes;
    }

    /**
     * Returns predefined data type of type.
     *
     * @param type
     * @return predefined data type
     */
    public BaseDataType getPredefinedDataType(String type) {
        return allPredefinedDataTypes.get(type);
    }

    /**
     * Returns data type of type.
     *
     * @param type
     * @return data type
     */
    public BaseDataType getDataType(String type) {
        return getDataType(type, null);
    }

    /**
     * Returns data type of type and sub type. Creates new data type or dynamic formula data type based on sub type
     * attribute's value within VO/EO. If sub type is null, simply return the data type for type.
     *
     * @param type
     * @param subType
     * @return data type
     */
    public BaseDataType getDataType(String type, String subType) {
        BaseDataType dataType = getDataTypes().get(type);
        if (dataType != null && dataType.supportSubtype()) {
            // For subtype-aware types the lookup key becomes "subType type", e.g. "Number
            // Formula". A null sub type keeps the plain type, so "Formula" alone resolves to the
            // Text formula.
            String dataTypeName = getDataTypeName(type, subType);
            dataType =
                    getDataTypes().get(dataTypeName);
        }
        if (dataType == null) {
            // Formula data type with an extended sub type
            dataType = getFormulaTypeWithExtendedSubtype(allDataTypes.get(type), allDataTypes.get(subType));
            if (dataType == null) {
                JboTypeMap typeMap =
                    JboTypeMap.findByColumnType(type.toUpperCase()); // by SVO primitive data type
                if (typeMap == null) {
                    LOG.severe(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                              "ERR_UNRECOGNIZED_TYPE",
                                                              new Object[]
                                                                  { type, subType }));

                    // An unrecognized type falls back to Text instead of failing, so this branch
                    // always returns a data type.
                    dataType = getDataTypes().get("Text");
                } else {
                    dataType = new BaseTextDataType(DEFAULT_DATA_TYPE, typeMap);
                }
            }
        }
        return dataType;
    }

    /**
     * Builds the data type name from type and sub type.
     *
     * @param type
     * @param subType
     * @return the type if sub type is null, otherwise sub type and type separated by a space
     */
    private String getDataTypeName(String type, String subType) {
        // e.g. ("Formula", "Date") gives "Date Formula".
        return subType == null ? type : subType + " " + type;
    }
}
