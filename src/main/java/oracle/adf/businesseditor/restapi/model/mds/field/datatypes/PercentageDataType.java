/*
 * Defines the Percentage field type on the NUMBER column type. Its property lists match the Number
 * type's in content, but its defaults set decimalPlaces to 2. It keeps the inherited command lists
 * for create and update and appends CreatePercentageCommand to each. getLogicalType is not
 * overridden. Defaults and both command lists are built once, on first request, and cached
 * statically.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePercentageCommand;
import oracle.jbo.common.JboTypeMap;

public class PercentageDataType extends BaseDataType 
{
    public PercentageDataType()
    {
        super("Percentage", JboTypeMap.findByColumnType("NUMBER"));
    }

    public PercentageDataType(String name, String storageLogicalType, String viewDefFullName) 
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    public List<Enum> getPropertiesAvailableForCreate()
    {
        return PROPERTIES_FOR_ADD_EDIT;
    }
    
    private static final List<Enum> PROPERTIES_FOR_ADD_EDIT = Arrays.asList(new Enum[] 
        { 
            AttributesEnum.name,
            AttributesEnum.defaultValue,
            AttributesEnum.description,
            AttributesEnum.displayLabel,
            AttributesEnum.displayWidth,
            AttributesEnum.dependencyFields,
            AttributesEnum.helpText,
            AttributesEnum.includeInServicePayloadFlag,
            AttributesEnum.indexedFlag,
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
    	return PROPERTIES_DISABLED_FOR_EDIT;
    }
    
    private static final List<Enum> PROPERTIES_DISABLED_FOR_EDIT = Arrays.asList(new Enum[] 
    {
    		AttributesEnum.name,	
			AttributesEnum.indexedFlag
    });
    
    public Map<Enum, Object> getDefaultValueForProperties()
    {
    	if (defaultPropertyValues == null) 
    	{
    	  // Capacity is sized from the inherited map. super.getDefaultValueForProperties is called
    	  // twice during this one-time build.
    	  defaultPropertyValues = new HashMap<Enum, Object>(super.getDefaultValueForProperties().size());
    	  defaultPropertyValues.putAll(super.getDefaultValueForProperties());
    	  defaultPropertyValues.put(AttributesEnum.maxLength, 10);
    	  // Two decimal places by default, where Number defaults to 0.
    	  defaultPropertyValues.put(AttributesEnum.decimalPlaces, new Integer(2));
    	}
    	return defaultPropertyValues;
    }

    @Override
    public List<Class> getPOSTCommands() {
        if (commandsForPOST == null) {
            // Inherited commands come first and CreatePercentageCommand is appended last.
            commandsForPOST = new ArrayList<Class>(super.getPOSTCommands().size() + 1);
            commandsForPOST.addAll(super.getPOSTCommands());
            commandsForPOST.add(CreatePercentageCommand.class);
        }
        return commandsForPOST;
    }
    
    @Override
    public List<Class> getPUTCommands() {
        if (commandsForPUT == null) {
            // The same command class is appended to the update list as to the create list.
            commandsForPUT = new ArrayList<Class>(super.getPUTCommands().size() + 1);
            commandsForPUT.addAll(super.getPUTCommands());
            commandsForPUT.add(CreatePercentageCommand.class);
        }
        return commandsForPUT;
    }

		
	private static Map<Enum, Object> defaultPropertyValues = null;
	private static ArrayList<Class> commandsForPOST = null;
	private static ArrayList<Class> commandsForPUT = null;

}
