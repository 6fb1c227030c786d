/*
 * Describes the foreign key field type, stored with the NUMBER column-type mapping; it inherits
 * the superclass defaults with maxLength overridden to 18 and refuses to supply POST or PUT
 * command lists.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.jbo.common.JboTypeMap;

/**
 * Data type for Foreign Key fields
 */
public class ForeignKeyDataType extends BaseDataType
{
    
    public ForeignKeyDataType()
    {
        super("ForeignKey", JboTypeMap.findByColumnType(SQL_DATA_TYPE_NUMBER));
    }

    public ForeignKeyDataType(final String name, final String storageLogicalType,
                              final String viewDefFullName)
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    /**
     * Default property values for foreign key fields
     */
    @Override
    public Map<Enum, Object> getDefaultValueForProperties()
    {
        if (defaultValueForProperties == null)
        {
            // Cached on first call in a static field; the copy is sized to the inherited map, then
            // maxLength 18 replaces any inherited value.
            defaultValueForProperties = new HashMap<Enum, Object>(super.getDefaultValueForProperties().size());
            defaultValueForProperties.putAll(super.getDefaultValueForProperties());
            // Larger default maxLength for foreign key fields
            defaultValueForProperties.put(FieldEOImpl.AttributesEnum.maxLength, new Integer(18));
        }
        return defaultValueForProperties;
    }

    @Override
    public List<Class> getPOSTCommands()
    {
        // Any caller asking for create commands gets UnsupportedOperationException; the same holds
        // for update commands below.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public List<Class> getPUTCommands()
    {
        throw new UnsupportedOperationException();
    }

    private static Map<Enum, Object> defaultValueForProperties = null;
}
