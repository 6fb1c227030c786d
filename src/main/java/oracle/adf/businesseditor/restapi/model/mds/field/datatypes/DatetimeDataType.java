package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.jbo.common.JboTypeMap;

public class DatetimeDataType extends BaseDataType implements FieldConstants
{
    private static final String sqlType = "TIMESTAMP";

    public DatetimeDataType()
    {
        super("Datetime", JboTypeMap.findByColumnType(SQL_DATA_TYPE_DATESTAMP));
    }

    public DatetimeDataType(final String name, final String storageLogicalType,
                            final String viewDefFullName)
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    @Override
    public String getLogicalType()
    {
        return "Datetime";
    }

    /**
     *  All the properties that are added on the List would be available for FieldType add/edit time.
     */
    @Override
    public List<Enum> getPropertiesAvailableForCreate()
    {
        return TIMESTAMP_PROPERTIES_FOR_ADD_EDIT;
    }

    /*
     *  All the properties that are added on the Array would be available for FieldType add/edit.
     */
    private static final List<Enum> TIMESTAMP_PROPERTIES_FOR_ADD_EDIT =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.datetimeDisplayType,
                      FieldEOImpl.AttributesEnum.defaultValue,
                      FieldEOImpl.AttributesEnum.description, FieldEOImpl.AttributesEnum.displayLabel,
                      FieldEOImpl.AttributesEnum.dependencyFields, FieldEOImpl.AttributesEnum.helpText,
                      FieldEOImpl.AttributesEnum.indexedFlag, FieldEOImpl.AttributesEnum.includeInServicePayloadFlag,
                      FieldEOImpl.AttributesEnum.defaultValueExpression, FieldEOImpl.AttributesEnum.requiredFlag,
                      FieldEOImpl.AttributesEnum.updateableFlag, FieldEOImpl.AttributesEnum.searchableFlag);


    /**
     *  All the properties that are added on the List would be disabled for FieldType edit time.
     */
    @Override
    public List<Enum> getPropertiesDisabledForEdit()
    {
        return PROPERTIES_DISABLED_FOR_EDIT;
    }


    /*
     *  All the properties that are added on the Array would be disabled for FieldType edit.
     */
    private static final List<Enum> PROPERTIES_DISABLED_FOR_EDIT =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.indexedFlag);

    private static Map<Enum, Object> defaultPropertyValues;

    @Override
    public Map<Enum, Object> getDefaultValueForProperties()
    {
        if (defaultPropertyValues == null)
        {
            defaultPropertyValues = new HashMap<Enum, Object>();
            defaultPropertyValues.putAll(super.getDefaultValueForProperties());
            defaultPropertyValues.put(FieldEOImpl.AttributesEnum.datetimeDisplayType, "both");
        }
        return defaultPropertyValues;
    }

}
