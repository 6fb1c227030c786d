/*
 * Defines the Number field type, backed by the NUMBER column type. It offers a fixed list of
 * seventeen properties for create. name and indexedFlag are disabled for edit. Defaults are the
 * inherited defaults with maxLength 10 and decimalPlaces 0, built on first request and cached
 * statically.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum;
import oracle.jbo.common.JboTypeMap;

public class NumericDataType extends BaseDataType 
{
	private static final String sqlType = "NUMBER";
  
    public NumericDataType()
    {
        // The type map is looked up through JboTypeMap from the sqlType constant "NUMBER".
        super("Number", JboTypeMap.findByColumnType(sqlType));
    }

    public NumericDataType(String name, String storageLogicalType, String viewDefFullName) 
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    public String getLogicalType() 
    {
        return "Number";
    }

    public List<Enum> getPropertiesAvailableForCreate()
    {
        return PROPERTIES_FOR_ADD_EDIT;
    }
    
    private static final List<Enum> PROPERTIES_FOR_ADD_EDIT = Arrays.asList(new Enum[] 
        { 
            AttributesEnum.name,
            AttributesEnum.decimalPlaces,
            AttributesEnum.defaultValue,
            AttributesEnum.description,
            AttributesEnum.displayLabel,
            AttributesEnum.displayWidth,
            AttributesEnum.dependencyFields,
            AttributesEnum.helpText,
            AttributesEnum.indexedFlag,
            AttributesEnum.includeInServicePayloadFlag,
            AttributesEnum.defaultValueExpression,
            AttributesEnum.maxLength,
            AttributesEnum.minValue,
            AttributesEnum.maxValue,
            AttributesEnum.requiredFlag,
            AttributesEnum.updateableFlag,
            AttributesEnum.searchableFlag
        } 
    );
    
    public List<Enum> getPropertiesDisabledForEdit() 
    {
    	// Fixed list: name and indexedFlag are set at create time only.
    	return PROPERTIES_DISABLED_FOR_EDIT;
    }
    
    private static final List<Enum> PROPERTIES_DISABLED_FOR_EDIT = Arrays.asList(new Enum[] 
    {
    		AttributesEnum.name,	
			AttributesEnum.indexedFlag
    });
    
    public Map<Enum, Object> getDefaultValueForProperties()
    {
    	// Filled once and shared by all instances. Later calls return the same mutable map.
    	if (defaultPropertyValues == null) 
    	{
    	  defaultPropertyValues = new HashMap<Enum, Object>();
    	  defaultPropertyValues.putAll(super.getDefaultValueForProperties());
    	  // These two puts run after putAll, so they override any inherited maxLength or
    	  // decimalPlaces.
    	  defaultPropertyValues.put(AttributesEnum.maxLength, 10);
    	  defaultPropertyValues.put(AttributesEnum.decimalPlaces, new Integer(0));
    	}
    	return defaultPropertyValues;
    }

    private static Map<Enum, Object> defaultPropertyValues = null;


}
