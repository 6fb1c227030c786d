/*
 * Describes the checkbox field type: VARCHAR storage, a fixed list of properties offered on
 * create, a control-type attribute property, and defaults and POST commands built from the
 * superclass results plus checkbox additions. Both derived collections are built on first call and
 * cached in static fields, so every instance shares them.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateCheckboxCommand;
import oracle.jbo.common.JboTypeMap;

public class CheckboxDataType extends BaseDataType
{

    public CheckboxDataType()
    {
        // The no-argument form names the type Checkbox and asks JboTypeMap for the type mapped to
        // the VARCHAR column-type constant.
        super("Checkbox", JboTypeMap.findByColumnType(SQL_DATA_TYPE_VARCHAR));
    }

    public CheckboxDataType(final String name, final String storageLogicalType,
                            final String viewDefFullName)
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    /**
     *  All the properties that are added on the List would be available for FieldType at add/edit time.
     */
    @Override
    public List<Enum> getPropertiesAvailableForCreate()
    {
        // Returns the same static list on every call; requiredFlag, maxLength and indexedFlag are
        // not in it.
        return PROPERTIES_FOR_ADD_EDIT;
    }

    /**
     *  Entity object attribute properties of a checkbox field
     */
    @Override
    public Map<String, String> getEntityObjectAttributeProperty()
    {
        return EO_ATTR_PROPERTIES;
    }

    @Override
    public List<Class> getPOSTCommands()
    {
        // Built once into a static field, so every instance returns the same list and later
        // changes to what the superclass returns are not picked up.
        if (commandsForPOST == null)
        {
            commandsForPOST = new ArrayList<Class>(super.getPOSTCommands().size() + 1);
            commandsForPOST.addAll(super.getPOSTCommands());
            // Added after the inherited commands, so the checkbox command is always last; the
            // capacity was sized at the superclass count plus one for it.
            commandsForPOST.add(CreateCheckboxCommand.class);
        }
        return commandsForPOST;
    }

    @Override
    public Map<Enum, Object> getDefaultValueForProperties()
    {
        if (defaultValueForProperties == null)
        {
            defaultValueForProperties = new HashMap<Enum, Object>(super.getDefaultValueForProperties().size());
            defaultValueForProperties.putAll(super.getDefaultValueForProperties());
            // These puts follow putAll, so they replace any inherited value for the same key; for
            // example an inherited maxLength becomes 10, and a new checkbox defaults to required
            // with default value N.
            defaultValueForProperties.put(FieldEOImpl.AttributesEnum.requiredFlag, Boolean.TRUE);
            defaultValueForProperties.put(FieldEOImpl.AttributesEnum.defaultValue, "N");
            defaultValueForProperties.put(FieldEOImpl.AttributesEnum.maxLength, 10);
        }
        return defaultValueForProperties;
    }


    /*
     * All the properties that are added on the Array would be available for FieldType add/edit.
     */
    private static final List<Enum> PROPERTIES_FOR_ADD_EDIT =
        Arrays.asList(FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.defaultValue,
                      FieldEOImpl.AttributesEnum.description,
                      FieldEOImpl.AttributesEnum.displayLabel, FieldEOImpl.AttributesEnum.displayWidth,
                      FieldEOImpl.AttributesEnum.dependencyFields, FieldEOImpl.AttributesEnum.helpText,
                      FieldEOImpl.AttributesEnum.includeInServicePayloadFlag,
                      FieldEOImpl.AttributesEnum.defaultValueExpression,
                      FieldEOImpl.AttributesEnum.updateableFlag, FieldEOImpl.AttributesEnum.searchableFlag);

    /**
     * Entity object attribute properties of a checkbox field
     */
    private static final Map<String, String> EO_ATTR_PROPERTIES =
        Collections.unmodifiableMap(new HashMap<String, String>()
    {
        {
            // The only entry; the map is wrapped unmodifiable, so callers of
            // getEntityObjectAttributeProperty cannot add to it.
            put("CONTROLTYPE", "check_box");
        }
    });

    //Lazily initialized on first use
    private static Map<Enum, Object> defaultValueForProperties = null;
    private static ArrayList<Class> commandsForPOST = null;
}
