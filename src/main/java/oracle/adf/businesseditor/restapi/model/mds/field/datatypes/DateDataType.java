/*
 * Describes the date field type: storage comes from the date column-type lookup, the logical type
 * is always Date, a fixed property list is offered for create, and the defaults are the superclass
 * defaults plus a Date display type, cached in a static map on first call.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.jbo.common.JboTypeMap;

public class DateDataType extends BaseDataType implements FieldConstants
{

    private static final String sqlType = "DATE";
    private final boolean isTimestamp = false;

    public DateDataType()
    {
        // Name Date, with the storage type that JboTypeMap maps to the date column-type constant.
        super("Date", JboTypeMap.findByColumnType(SQL_DATA_TYEP_DATE));
    }

    public DateDataType(final String name, final String storageLogicalType,
                        final String viewDefFullName)
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    /**
     * Returns Date whatever name or storage type the constructor was given.
     */
    @Override
    public String getLogicalType()
    {
        return "Date";
    }

    /**
     *  All the properties that are added on the List would be available for FieldType add/edit time.
     */
    @Override
    public List<Enum> getPropertiesAvailableForCreate()
    {
        // Unlike the checkbox list this one includes indexedFlag and requiredFlag, but neither
        // list has maxLength.
        return DATE_PROPERTIES_FOR_ADD_EDIT;
    }


    /*
     * All the properties that are added on the Array would be available for FieldType add/edit.
     */
    private static final List<Enum> DATE_PROPERTIES_FOR_ADD_EDIT =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.defaultValue,
                      FieldEOImpl.AttributesEnum.description,
                      FieldEOImpl.AttributesEnum.displayLabel, FieldEOImpl.AttributesEnum.dependencyFields,
                      FieldEOImpl.AttributesEnum.helpText, FieldEOImpl.AttributesEnum.indexedFlag,
                      FieldEOImpl.AttributesEnum.includeInServicePayloadFlag,
                      FieldEOImpl.AttributesEnum.defaultValueExpression,
                      FieldEOImpl.AttributesEnum.requiredFlag, FieldEOImpl.AttributesEnum.updateableFlag,
                      FieldEOImpl.AttributesEnum.searchableFlag);

    private static Map<Enum, Object> defaultPropertyValues;


    @Override
    public Map<Enum, Object> getDefaultValueForProperties()
    {
        // Filled once into a static field shared by every instance; the datetimeDisplayType put
        // comes after putAll, so it wins over any inherited value for that key.
        if (defaultPropertyValues == null)
        {
            defaultPropertyValues = new HashMap<Enum, Object>();
            defaultPropertyValues.putAll(super.getDefaultValueForProperties());
            defaultPropertyValues.put(FieldEOImpl.AttributesEnum.datetimeDisplayType, "Date");
        }
        return defaultPropertyValues;
    }

}
