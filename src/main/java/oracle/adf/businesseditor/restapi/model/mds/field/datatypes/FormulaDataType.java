/*
 * Defines a formula field type that wraps another data type, the subtype, and takes its logical
 * name, property lists and defaults from it. The subtype's logical type picks one of three fixed
 * property lists: "Number", "Date", or the text list for anything else. Create availability comes
 * from that list. Update availability also filters out getPropertiesDisabledForEdit. The system
 * property jedi.allowUpdatableFormulaFields can open updateableFlag for both. Defaults copy the
 * subtype's defaults, then force the searchable and updateable flags off. Formula fields report
 * themselves as non-persistent.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeFactory;

public class FormulaDataType extends BaseDataType 
{
  /**
   * The wrapped type. Its logical type selects the property lists and supplies the base defaults.
   * It is final, so it is fixed at construction.
   */
  protected final BaseDataType subTypeDataType;
  /**
   * Built on the first getRequiredProperties call and then shared by every FormulaDataType
   * instance, whatever its subtype.
   */
  private static List<Enum> requiredProperties;
  
  /**
   * The name passed to super is the subtype's logical type plus " Formula", e.g. "Number Formula".
   * subDataType must be a BaseDataType or the cast throws ClassCastException.
   */
  public FormulaDataType(DataType subDataType)
  {
    super(((BaseDataType)subDataType).getLogicalType() + " " + "Formula", ((BaseDataType)subDataType).getTypeMap());
    this.subTypeDataType = (BaseDataType)subDataType;
  }
  
  /**
   * With no explicit subtype, falls back to the predefined "Text" type from DataTypeFactory, so
   * the text property list applies.
   */
  public FormulaDataType(String typeName, String storageLogicalType, String viewDefFullName)
  {
    super(typeName, storageLogicalType, viewDefFullName);
    this.subTypeDataType = DataTypeFactory.getInstance().getPredefinedDataType("Text");
  }
  
  public FormulaDataType(String typeName, String storageLogicalType, String viewDefFullName, DataType subDataType)
  {
    // The super name puts typeName after the subtype's logical type, e.g. typeName "X" on a Number
    // subtype gives "Number X". The storage type and view definition are then set directly on the
    // inherited fields.
    super(((BaseDataType)subDataType).getLogicalType() + " " + typeName, ((BaseDataType)subDataType).getTypeMap());
    this.storageLogicalType = storageLogicalType;
    this.extendedTypeViewDefFullName = viewDefFullName;
    this.subTypeDataType = (BaseDataType)subDataType;
  }

  public String getLogicalType() 
  {
    // Computed from the subtype on each call, so it ignores typeName from the four-argument
    // constructor: a Date subtype always yields "Date Formula".
    return subTypeDataType.getLogicalType() + " " + "Formula";
  }


  public boolean isPersistent() 
  {
    return false;
  }


  public boolean supportSubtype() 
  {
    return true;
  }
  
  public boolean isPropertyAvailableForCreate(Enum property) 
  {
    // updateableFlag is accepted here even though none of the three lists contains it, as long as
    // allowUpdatable() is true.
    if (allowUpdatable() && AttributesEnum.updateableFlag == property)
    {
      return true;
    }
    // Example: a Number subtype accepts decimalPlaces. Any subtype other than Number or Date falls
    // to the text list, where decimalPlaces is rejected.
    if ("Number".equals(subTypeDataType.getLogicalType()))
      return PROPS_FOR_ADD_EDIT_NUMBER.contains(property); 
    else if ("Date".equals(subTypeDataType.getLogicalType()))
      return PROPS_FOR_ADD_EDIT_DATE.contains(property); 
    else
      return PROPS_FOR_ADD_EDIT_TEXT.contains(property);
    
  }
  
  /**
   * Same three-way choice as isPropertyAvailableForCreate, but without the updateableFlag
   * override, so the returned list can omit a property that method accepts.
   */
  public List<Enum> getPropertiesAvailableForCreate() 
  {
    if ("Number".equals(subTypeDataType.getLogicalType()))
      return PROPS_FOR_ADD_EDIT_NUMBER; 
    else if ("Date".equals(subTypeDataType.getLogicalType()))
      return PROPS_FOR_ADD_EDIT_DATE; 
    else
      return PROPS_FOR_ADD_EDIT_TEXT;
  }


  public boolean isPropertyAvailableForUpdate(Enum property) 
  {
    // Checked before the disabled-for-edit list, so updateableFlag stays editable even if that
    // list contains it.
    if (allowUpdatable() && AttributesEnum.updateableFlag == property)
    {
      return true;
    }    
    if (!isPropertyAvailableForCreate(property))
    {
      return false;
    }
    if (getPropertiesDisabledForEdit().contains(property))
    {
      return false;
    }
    return true;
  }

  public Map<Enum, Object> getDefaultValueForProperties() 
  {
    // Copies into a new HashMap so the puts below leave the subtype's map unchanged.
    Map<Enum, Object> map = new HashMap<Enum, Object>(subTypeDataType.getDefaultValueForProperties()); 
    map.put(AttributesEnum.searchableFlag, Boolean.FALSE);
    map.put(AttributesEnum.updateableFlag, Boolean.FALSE);
    // A Date subtype keeps whatever maxLength the subtype map holds, if any. Every other subtype
    // gets 10.
    if (!"Date".equals(subTypeDataType.getLogicalType()))
      map.put(AttributesEnum.maxLength, new Integer(10));
    return map;
  }

  
  @Override
  public List<Enum> getRequiredProperties() 
  {
    // Because the cache is static, the super list read by the first caller is reused for all later
    // instances.
    if (requiredProperties == null)
    {
      requiredProperties = new ArrayList<Enum>();
      requiredProperties.addAll(super.getRequiredProperties());
      requiredProperties.add(AttributesEnum.formulaType);
    }
    return requiredProperties;
  }
  
  // Formula fields stay updatable unless the system property is set to "false"
  private boolean allowUpdatable ()
  {
    // Case-sensitive: only the exact value "false" disables updating. An unset property (null) or
    // "FALSE" still allows it.
    return !"false".equals(System.getProperty("jedi.allowUpdatableFormulaFields"));
  }
  
  /**
   * Number subtype list. It has decimalPlaces and maxLength but no minLength or displayHeight.
   */
  private static final List<Enum> PROPS_FOR_ADD_EDIT_NUMBER = Collections.unmodifiableList(Arrays.asList(new Enum[]{ 
        AttributesEnum.decimalPlaces,
        AttributesEnum.dependencyFields,
        AttributesEnum.description,
        AttributesEnum.displayLabel,
        AttributesEnum.displayWidth,
        AttributesEnum.defaultValueExpression,
        AttributesEnum.formulaType,
        AttributesEnum.helpText,
        AttributesEnum.includeInServicePayloadFlag,
        AttributesEnum.name,
        AttributesEnum.maxLength
   }));
   
   /**
    * Date subtype list. It has no width, length or decimal properties.
    */
   private static final List<Enum> PROPS_FOR_ADD_EDIT_DATE = Collections.unmodifiableList(Arrays.asList(new Enum[]{ 
       AttributesEnum.dependencyFields,
       AttributesEnum.description,
       AttributesEnum.displayLabel,
       AttributesEnum.defaultValueExpression,
       AttributesEnum.formulaType,
       AttributesEnum.helpText,
       AttributesEnum.includeInServicePayloadFlag,
       AttributesEnum.name
   }));
   
   /**
    * Used for any subtype other than Number or Date. It is the only list with displayHeight and
    * minLength.
    */
   private static final List<Enum> PROPS_FOR_ADD_EDIT_TEXT = Collections.unmodifiableList(Arrays.asList(new Enum[]{ 
     AttributesEnum.dependencyFields,
     AttributesEnum.description,
     AttributesEnum.displayHeight,
     AttributesEnum.displayLabel,
     AttributesEnum.displayWidth,
     AttributesEnum.defaultValueExpression,
     AttributesEnum.formulaType,
     AttributesEnum.helpText,
     AttributesEnum.includeInServicePayloadFlag,
     AttributesEnum.name,
     AttributesEnum.maxLength,
     AttributesEnum.minLength
 }));
}
