package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefEOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefVOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.RequestValidationCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateAttributeCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.ValidateAttributeScriptCommand;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.StringManager;

public abstract class BaseDataType implements DataType, FieldConstants
{

    private final JboTypeMap typeMap;
    private String name;
    protected String extendedTypeViewDefFullName = null;
    protected String storageLogicalType = null;

    protected static final String SQL_DATA_TYPE_VARCHAR2 = "VARCHAR2";
    protected static final String SQL_DATA_TYPE_DATESTAMP = "TIMESTAMP";
    protected static final String SQL_DATA_TYEP_DATE = "DATE";
    protected static final String SQL_DATA_TYPE_NUMBER = "NUMBER";
    protected static final String SQL_DATA_TYPE_VARCHAR = "VARCHAR";

    public static final HashMap<String, JboTypeMap> StorageLogicalTypeToJboTypeMap =
        new HashMap<String, JboTypeMap>(6);
    static
    {
        StorageLogicalTypeToJboTypeMap.put("Text", JboTypeMap.findByColumnType(SQL_DATA_TYPE_VARCHAR2));
        StorageLogicalTypeToJboTypeMap.put("Datetime",
                                           JboTypeMap.findByColumnType(SQL_DATA_TYPE_DATESTAMP));
        StorageLogicalTypeToJboTypeMap.put("Date", JboTypeMap.findByColumnType(SQL_DATA_TYEP_DATE));
        StorageLogicalTypeToJboTypeMap.put("Lookup",
                                           JboTypeMap.findByColumnType(SQL_DATA_TYPE_VARCHAR2));
        StorageLogicalTypeToJboTypeMap.put("Number",
                                           JboTypeMap.findByColumnType(SQL_DATA_TYPE_NUMBER));
        StorageLogicalTypeToJboTypeMap.put("ForeignKey",
                                           JboTypeMap.findByColumnType(SQL_DATA_TYPE_NUMBER));
    }

    public BaseDataType(final String typeName, final JboTypeMap typeMap)
    {
        this.typeMap = typeMap;
        this.name = typeName;
    }

    public BaseDataType(final String typeName, final String storageLogicalType,
                        final String viewDefFullName)
    {
        this.name = typeName;
        this.typeMap = getJboTypeMap(storageLogicalType);
        this.storageLogicalType = storageLogicalType;
        extendedTypeViewDefFullName = viewDefFullName;
    }

    public String getName()
    {
        return name;
    }

    public JboTypeMap getTypeMap()
    {
        return typeMap;
    }

    /**
     * Returns the datatype class
     * 
     * @return datatype class
     */
    public Class getJavaTypeClass()
    {
        return JBOClass.findCustomClass(getJavaType(), Object.class);
    }

    public String getExtendedTypeViewDefFullName()
    {
        return extendedTypeViewDefFullName;
    }

    public void setExtendedTypeViewDefFullName(final String viewDefFullName)
    {
        extendedTypeViewDefFullName = viewDefFullName;
    }

    public String getLogicalType()
    {
        return name != null ? name : "Raw";
    }

    public String getStorageLogicalType()
    {
        return storageLogicalType != null ? storageLogicalType : getLogicalType();
    }

    public boolean isPersistent()
    {
        return true;
    }

    public boolean supportSubtype()
    {
        return false;
    }

    public String getJavaType()
    {
        return typeMap.getJavaType();
    }

    public Class getFieldPropertiesClass()
    {
        return FieldProperties.class;
    }

    /**
     * Declares which commands must be executed in order for creating a Field of this type.
     * Subclasses may override this method to add further commands.
     * 
     * @return list of command classes
     */
    public List<Class> getPOSTCommands()
    {
        return COMMANDS_FOR_POST;
    }

    /**
     * Declares which commands must be executed in order for updating a Field of this type.
     * Subclasses may override this method to add further commands.
     * 
     * @return list of command classes
     */
    public List<Class> getPUTCommands()
    {
        return COMMANDS_FOR_UPDATE;
    }

    /**
     *  Convenience method to identify if a given property is applicable for Field create
     */
    public boolean isPropertyAvailableForCreate(final Enum property)
    {
        List<Enum> propertyAvailableForAddEdit = getPropertiesAvailableForCreate();
        return propertyAvailableForAddEdit.contains(property);
    }

    /**
     *  Convenience method to identify if a given property is applicable for Field update
     */
    public boolean isPropertyAvailableForUpdate(Enum prop)
    {
        // If expression property type is passed then change the property to corresponding flag type
        // property. So requiredExpression to requiredFlag and updateableExpression to updateableFlag
        Enum property = prop;
        if (prop == FieldEOImpl.AttributesEnum.requiredExpression)
        {
            property = FieldEOImpl.AttributesEnum.requiredFlag;
        }
        else if (prop == FieldEOImpl.AttributesEnum.updateableExpression)
        {
            property = FieldEOImpl.AttributesEnum.updateableFlag;
        }

        List<Enum> propertyAvailableForUpdate = getPropertiesAvailableForCreate();
        List<Enum> propertyDisabledForEdit = getPropertiesDisabledForEdit();
        return (propertyAvailableForUpdate.contains(property) &&
                !propertyDisabledForEdit.contains(property));
    }

    /**
     * Return list of required properties at Field create time
     */
    public List<Enum> getRequiredProperties()
    {
        return PROPERTIES_REQUIRED;
    }

    /**
     * Returns the list of all properties that are available for FieldType at add/edit time.
     * All the properties that are added on the List would be available for add/edit.
     */
    public List<Enum> getPropertiesAvailableForCreate()
    {
        return PROPERTIES_FOR_ADD_EDIT;
    }

    /**
     * Returns the list of all properties that are not available to users at edit time.
     * All the properties that are added on the List would be disabled for edit.
     */
    public List<Enum> getPropertiesDisabledForEdit()
    {
        return PROPS_DISABLED_FOR_EDIT;
    }

    /**
     *  Returns the default value for the given property.
     */
    public Object getDefaultValueForProperty(final Enum prop)
    {
        return getDefaultValueForProperties().get(prop);
    }

    public Map<Enum, Object> getDefaultValueForProperties()
    {
        return DEFAULT_VALUE_FOR_PROPERTIES;
    }

    public Map<String, String> getViewObjectAttributeProperty()
    {
        return Collections.emptyMap();
    }

    public Map<String, String> getEntityObjectAttributeProperty()
    {
        return Collections.emptyMap();
    }

    public List<Enum> getExtendedDataTypeAttributeEnums()
    {
        return Collections.emptyList();
    }

    public void addExtendedDataTypeProperties(final Map<Enum, Object> properties)
    {
        if (properties instanceof FieldProperties)
        {
            FieldProperties rtFieldProperties = (FieldProperties)properties;
            List<Enum> attributeEnums = getExtendedDataTypeAttributeEnums();
            for (Enum attrEnum : attributeEnums)
            {
                rtFieldProperties.addCustomProperty(attrEnum);
            }
        }
    }

    public List<Enum> getAutoPopulatedProperties()
    {
        return Collections.emptyList();
    }

    /**
     * For the given property, returns TRUE if the property value is updated to a value different than that.
     * Also if the requested property is not updatable on the Field, then this method would throw an exception.
     *
     * @param changedAttributeMap Map containing the attributes changed as part of the current PUT request
     * @param origField Field existing prior to this PUT request
     * @param property Property which needs to be queried
     * @return True is the property is getting updated otherwise False.
     */
    public boolean isPropertyUpdated(final Map changedAttributeMap, final FieldProperties origField,
                                     final Enum property)
    {
        //If the property is not part of the request, compare its default value
        //with the original value to decide whether it is updated.
        if (changedAttributeMap.get(property.name()) == null)
        {
            Object newValue = getDefaultValueForProperty(property);
            Object origValue = origField.get(property);
            if (newValue != origValue && (newValue == null || !newValue.equals(origField.get(property))))
            {
                verifyPropertyUpdateable(property);
                return true;
            }
        }
        else
        {
            verifyPropertyUpdateable(property);
            return true;
        }
        return false;
    }


    /**
     * Throws an exception if the property is not updatable for the current field.
     * @param property Property which needs to be queried
     */
    private void verifyPropertyUpdateable(final Enum property)
    {
        if (!isPropertyAvailableForUpdate(property))
        {
            throw new JboException(getInvalidUpdatePropertyMessage(property.name()));
        }
    }


    private String getInvalidUpdatePropertyMessage(final String propertyName)
    {
        return StringManager.getLocalizedString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle",
                                                       "UnsupportedPropertyForFieldUpdate",
                                                       null, LocaleUtil.getLocale(), 
                                                       new Object[] { getLogicalType(), propertyName });
    }

    protected static JboTypeMap getJboTypeMap(final String storageLogicalType)
    {
        JboTypeMap jboTypeMap = StorageLogicalTypeToJboTypeMap.get(storageLogicalType);
        if (jboTypeMap != null)
        {
            return jboTypeMap;
        }
        else
        {
            // Storage logical types not in the map are looked up as column types.
            return JboTypeMap.findByColumnType(storageLogicalType);
        }
    }

    private static final List<Class> COMMANDS_FOR_POST =
        Arrays.asList(RequestValidationCommand.class, CreatePDefEOAttrCommand.class,
                      CreatePDefVOAttrCommand.class);

    private static final List<Class> COMMANDS_FOR_UPDATE =
        Arrays.asList(ValidateAttributeScriptCommand.class, UpdateAttributeCommand.class);


    private static final List<Enum> PROPERTIES_REQUIRED =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.type);


    /**
     *  All the properties that are added on the List would be available for add/edit
     */
    private static final List<Enum> PROPERTIES_FOR_ADD_EDIT =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.displayLabel,
                      FieldEOImpl.AttributesEnum.description,
                      FieldEOImpl.AttributesEnum.helpText, FieldEOImpl.AttributesEnum.updateableFlag,
                      FieldEOImpl.AttributesEnum.includeInServicePayloadFlag);

    /**
     *  All the properties that are added on the List would be disabled for edit.
     */
    private static final List<Enum> PROPS_DISABLED_FOR_EDIT = Arrays.asList(FieldEOImpl.AttributesEnum.name);

    /**
     *  Put the default values for various properties of an Field.
     */
    private static final Map<Enum, Object> DEFAULT_VALUE_FOR_PROPERTIES =
        Collections.unmodifiableMap(new HashMap()
        {
            {
                put(FieldEOImpl.AttributesEnum.indexedFlag, Boolean.FALSE);
                put(FieldEOImpl.AttributesEnum.includeInServicePayloadFlag, Boolean.TRUE);
                put(FieldEOImpl.AttributesEnum.requiredFlag, Boolean.FALSE);
                put(FieldEOImpl.AttributesEnum.updateableFlag, Boolean.TRUE);
                put(FieldEOImpl.AttributesEnum.searchableFlag, Boolean.TRUE);
                put(FieldEOImpl.AttributesEnum.maxLength, new Integer(0));
                put(FieldEOImpl.AttributesEnum.decimalPlaces, -127);
            }
        });

}
