/*
 * Describes a text field type: the properties a user may set when creating the field, the ones
 * locked after creation, and its default property values. The defaults are built once on first
 * request from the parent type's defaults, then stored in a static map that later calls return as
 * is. In that map maxLength is set to 80 and decimalPlaces is removed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.jbo.common.JboTypeMap;

public class BaseTextDataType extends BaseDataType {

  public BaseTextDataType(String name, JboTypeMap jboTypeMap) {
    super(name, jboTypeMap);
  }
  public BaseTextDataType(String name, String storageLogicalType, String storageDefType) {
    super(name, storageLogicalType, storageDefType);
  }

  @Override public List<Enum> getPropertiesAvailableForCreate() {
    return PROPERTIES_FOR_ADD_EDIT;
  }

  /**
   * Sixteen properties, in the order callers see them. Arrays.asList gives a fixed-size list, so
   * callers cannot add or remove entries.
   */
  private static final List<Enum> PROPERTIES_FOR_ADD_EDIT =
    Arrays.asList(new Enum[] { FieldEOImpl.AttributesEnum.name,
                               FieldEOImpl.AttributesEnum.defaultValue, FieldEOImpl.AttributesEnum.description,
                               FieldEOImpl.AttributesEnum.displayHeight, FieldEOImpl.AttributesEnum.displayLabel,
                               FieldEOImpl.AttributesEnum.displayWidth, FieldEOImpl.AttributesEnum.dependencyFields,
                               FieldEOImpl.AttributesEnum.helpText, FieldEOImpl.AttributesEnum.indexedFlag,
                               FieldEOImpl.AttributesEnum.includeInServicePayloadFlag, FieldEOImpl.AttributesEnum.defaultValueExpression,
                               FieldEOImpl.AttributesEnum.maxLength, FieldEOImpl.AttributesEnum.minLength,
                               FieldEOImpl.AttributesEnum.searchableFlag, FieldEOImpl.AttributesEnum.requiredFlag,
                               FieldEOImpl.AttributesEnum.updateableFlag});

  @Override public List<Enum> getPropertiesDisabledForEdit() {
    return PROPERTIES_DISABLED_FOR_EDIT;
  }

  /**
   * The field's name and its indexed flag cannot change once the field exists; both also appear in
   * the create list above.
   */
  private static final List<Enum> PROPERTIES_DISABLED_FOR_EDIT =
    Arrays.asList(new Enum[] { FieldEOImpl.AttributesEnum.name, FieldEOImpl.AttributesEnum.indexedFlag});
  
  /**
   * Static, so every instance of this class shares one map, whichever instance builds it first.
   */
  private static Map<Enum, Object> defaultPropertyValues;
  
  @Override public Map<Enum, Object> getDefaultValueForProperties() {
    if(defaultPropertyValues == null) {
      defaultPropertyValues = new HashMap<Enum, Object>();
      // The parent's defaults go in first so the two changes below override them. For example, a
      // parent maxLength default is replaced by 80.
      defaultPropertyValues.putAll(super.getDefaultValueForProperties());
      defaultPropertyValues.put(FieldEOImpl.AttributesEnum.maxLength, 80);
      // Drops the parent's decimalPlaces default, so a text field carries no decimalPlaces value.
      defaultPropertyValues.remove(FieldEOImpl.AttributesEnum.decimalPlaces);
    }
    
    // Returns the same mutable map on each call, so a change made by a caller is seen by every
    // later caller.
    return defaultPropertyValues;
  }
}
