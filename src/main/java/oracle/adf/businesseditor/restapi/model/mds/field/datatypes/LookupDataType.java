/*
 * Defines the Lookup field type, a non-persistent field backed by the VARCHAR2 column type and
 * described by LookupFieldProperties. Creating one runs four command classes and updating one runs
 * two, all from fixed lists. Required properties add the related object and display field of the
 * dynamic choice list. Default values are built once, on first request, and cached statically.
 * Fixed hint maps for the view object and entity object attributes ask for an auto-submitting
 * combo LOV that is hidden on the entity. An explicit null defaultValueExpression in a change map
 * is not counted as an update.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.LookupFieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefEOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefVOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.RequestValidationCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateAttributeCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateDynamicChoiceCommand;
import oracle.jbo.common.JboTypeMap;

public class LookupDataType extends BaseDataType  {
					
	public LookupDataType() {
		// The type map is looked up through JboTypeMap from the VARCHAR2 column type.
		super("Lookup", JboTypeMap.findByColumnType(sqlType));
	}
	public LookupDataType(String name, String storageLogicalType, String viewDefFullName) {
		super(name, storageLogicalType, viewDefFullName);
	}
		public String getLogicalType() {
	return "Lookup";
}
		public boolean isPersistent() {
	return false;
}
		public Class getFieldPropertiesClass() {
	// Field properties for this type are read into LookupFieldProperties rather than the inherited
	// class.
	return LookupFieldProperties.class;
}
		public List<Class> getPOSTCommands() {
			return COMMANDS_FOR_POST;
		}

		/**
		 * Arrays.asList returns a fixed-size list: add and remove throw
		 * UnsupportedOperationException, though set still works.
		 */
		private static final List<Class> COMMANDS_FOR_POST = Arrays.asList(new Class[] {
				RequestValidationCommand.class,
				CreatePDefEOAttrCommand.class,
				CreatePDefVOAttrCommand.class,
				CreateDynamicChoiceListCommand.class });
		public List<Class> getPUTCommands() {
			return COMMANDS_FOR_UPDATE;
	}

	private static final List<Class> COMMANDS_FOR_UPDATE = Arrays.asList(new Class[] { UpdateAttributeCommand.class,UpdateDynamicChoiceCommand.class });

	public List<Enum> getRequiredProperties() {
		return PROPERTIES_REQUIRED;
	}


	/**
	 * Four required properties. A lookup cannot be created without a related object and a display
	 * field.
	 */
	private static final List<Enum> PROPERTIES_REQUIRED = Arrays.asList(new Enum[] {AttributesEnum.name,AttributesEnum.type, AttributesEnum.dynamicChoiceListRelatedObject, AttributesEnum.dynamicChoiceListDisplayField});


    public List<Enum> getPropertiesAvailableForCreate() {
        // The same list serves for create and edit. It mixes FieldEOImpl and LookupFieldEOImpl
        // enum constants.
        return PROPERTIES_FOR_ADD_EDIT;
    }


    public Map<Enum, Object> getDefaultValueForProperties() {
		// Built once and shared by all instances. maxLength is read from BusinessEditorSettings at
		// that first call, so later changes to the setting are not reflected.
		if (DEFAULT_VALUE_FOR_PROPERTIES == null) {
				// A double-brace anonymous HashMap wrapped as unmodifiable, so any put by a caller
				// throws UnsupportedOperationException.
				DEFAULT_VALUE_FOR_PROPERTIES = Collections.unmodifiableMap(new HashMap<Enum,Object>() {{
						put(AttributesEnum.indexedFlag , Boolean.FALSE);      

						put(AttributesEnum.searchableFlag , Boolean.TRUE);    

						put(AttributesEnum.requiredFlag , Boolean.FALSE);     

						put(AttributesEnum.updateableFlag , Boolean.TRUE);    

						put(AttributesEnum.maxLength , BusinessEditorSettings.getInstance().getTextAttributeMaxLength());    

						put(AttributesEnum.decimalPlaces , -127);

						put(AttributesEnum.displayWidth , 40);
					}});
		}            
		return DEFAULT_VALUE_FOR_PROPERTIES;
	}


	public Map<String, String> getViewObjectAttributeProperty() {
		// Unmodifiable map: AUTOSUBMIT "true" and CONTROLTYPE "combo_lov".
		return VO_ATTR_PROPERTIES;
	}


	public Map<String, String> getEntityObjectAttributeProperty() {
		// Unmodifiable map with the single entry DISPLAYHINT "Hide".
		return EO_ATTR_PROPERTIES;
	}

    public List<Enum> getAutoPopulatedProperties() { 
           // defaultValueExpression is the only auto-populated property for lookups.
           return AUTO_POPULATED_PROPERTIES;
    }

	private static final String sqlType = "VARCHAR2";

	private static final List<Enum> PROPERTIES_FOR_ADD_EDIT = Arrays.asList(
								new Enum[] {
									AttributesEnum.description,
									AttributesEnum.displayLabel,
									AttributesEnum.displayWidth,
									AttributesEnum.dependencyFields,
									AttributesEnum.dynamicChoiceListAdvancedFilterExpression,
									AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues,
									AttributesEnum.dynamicChoiceListDataFilterType,
									AttributesEnum.dynamicChoiceListDisplayField,
									AttributesEnum.dynamicChoiceListExistingFilter,
									AttributesEnum.dynamicChoiceListRelatedObject,
									AttributesEnum.helpText,
									AttributesEnum.includeInServicePayloadFlag,
									AttributesEnum.name,
									AttributesEnum.requiredFlag,
									AttributesEnum.updateableFlag,
									AttributesEnum.searchableFlag,
									LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields,
									LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields,
									LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlReferenceFields,
									LookupFieldEOImpl.AttributesEnum.dynamicChoiceListSimpleFilters
								}
								); 

	private static final Map<String, String> VO_ATTR_PROPERTIES = Collections.unmodifiableMap(
						new HashMap<String, String>() {
								{
									put("AUTOSUBMIT", "true");
									put("CONTROLTYPE", "combo_lov");
								}
						}
	);

	private static final Map<String, String> EO_ATTR_PROPERTIES = Collections.unmodifiableMap(
						new HashMap<String, String>() {
								{
									put("DISPLAYHINT", "Hide");
								}
						}
	); 
	
   /**
    * Null until the first getDefaultValueForProperties call fills it.
    */
   private static Map<Enum, Object> DEFAULT_VALUE_FOR_PROPERTIES          = null;
   private static final List<Enum>  AUTO_POPULATED_PROPERTIES             = 
     Arrays.asList(new Enum[] {
        AttributesEnum.defaultValueExpression
    });
    
	/**
	 * The change map is keyed by the enum constant's name() string, not by the enum itself.
	 */
	public boolean isPropertyUpdated(Map changedAttributeMap, FieldProperties origField, Enum property) {
		if (AttributesEnum.defaultValueExpression.equals(property)) {
			// containsKey is needed because get also returns null for an absent key. Example:
			// {"defaultValueExpression": null} gives false, while a map without that key defers to
			// super.
			if (changedAttributeMap.containsKey(property.name()) && changedAttributeMap.get(property.name()) == null) {
				return false;
			} else {
				return super.isPropertyUpdated(changedAttributeMap, origField, property);
			}
		}
		return super.isPropertyUpdated(changedAttributeMap, origField, property);
	}


		}
