/*
 * Describes the picklist field type: its logical type is Picklist and its storage type is Text,
 * and it names the command classes for POST and PUT. It also lists which field properties are
 * required or settable, and supplies view-attribute hints and default values. Lastly it names the
 * REST lookup resources and finders that feed the picklist values. The required list and the
 * default map merge the superclass values with picklist entries, are built on first call, and are
 * cached in static fields shared by every instance.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.datatypes.RESTLOVResourceDescriber;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefEOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefVOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePicklistCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.RequestValidationCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateAttributeCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdatePicklistCommand;
import oracle.jbo.common.JboTypeMap;

public class PicklistDataType extends BaseDataType implements RESTLOVResourceDescriber {

  public PicklistDataType() {
    // The logical type passed here matches what getLogicalType returns, and values map to the JBO
    // type found for a VARCHAR column.
    super("Picklist", JboTypeMap.findByColumnType("VARCHAR"));
  }

  /**
   * The given logical and storage names reach the superclass, but getLogicalType and
   * getStorageLogicalType below return fixed values.
   */
  public PicklistDataType(String sLogicalType, String sStorageLogicalType, String sViewDefFullName) {
    super(sLogicalType, sStorageLogicalType, sViewDefFullName);
  }

  @Override
  public String getLogicalType() {
    return "Picklist";
  }

  @Override
  public String getStorageLogicalType() {
    // Picklist values are stored as VARCHAR text.
    return "Text";
  }

  @Override
  public List<Class> getPOSTCommands() {
    return COMMANDS_FOR_POST;
  }

  /**
   * Validation is listed first, then the persistent-definition entity attribute, the view
   * attribute, and last the picklist itself.
   */
  private static final List<Class> COMMANDS_FOR_POST =
    Arrays.asList(new Class[] { RequestValidationCommand.class,
                                CreatePDefEOAttrCommand.class,
                                CreatePDefVOAttrCommand.class,
                                CreatePicklistCommand.class });

  @Override
  public List<Class> getPUTCommands() {
    return COMMANDS_FOR_UPDATE;
  }

  /**
   * The general attribute update is listed before the picklist-specific update.
   */
  private static final List<Class> COMMANDS_FOR_UPDATE =
    Arrays.asList(new Class[] { UpdateAttributeCommand.class,
      UpdatePicklistCommand.class });

  /**
   * Null until getRequiredProperties first runs.
   */
  private static List<Enum> requiredProperties;
  @Override
  public List<Enum> getRequiredProperties() {
    // Built once from the inherited required properties followed by lookupType, so lookupType is
    // required in addition to them.
    if (requiredProperties == null) {
      requiredProperties =
          new ArrayList<Enum>(super.getRequiredProperties().size() + 1);
      requiredProperties.addAll(super.getRequiredProperties());
      requiredProperties.add(FieldEOImpl.AttributesEnum.lookupType);
    }
    return requiredProperties;
  }

  @Override
  public List<Enum> getPropertiesAvailableForCreate() {
    return PROPERTIES_FOR_ADD_EDIT;
  }

  /**
   * Returned for create; it includes the picklist-specific lookupType, parentChoiceList and
   * multiselectPicklistFlag.
   */
  private static final List<Enum> PROPERTIES_FOR_ADD_EDIT =
    Arrays.asList(new Enum[] { FieldEOImpl.AttributesEnum.description,
                               FieldEOImpl.AttributesEnum.defaultValue,
                               FieldEOImpl.AttributesEnum.dependencyFields,
                               FieldEOImpl.AttributesEnum.displayLabel,
                               FieldEOImpl.AttributesEnum.helpText,
                               FieldEOImpl.AttributesEnum.name,
                               FieldEOImpl.AttributesEnum.multiselectPicklistFlag,
                               FieldEOImpl.AttributesEnum.includeInServicePayloadFlag,
                               FieldEOImpl.AttributesEnum.lookupType,
                               FieldEOImpl.AttributesEnum.parentChoiceList,
                               FieldEOImpl.AttributesEnum.requiredFlag,
                               FieldEOImpl.AttributesEnum.updateableFlag,
                               FieldEOImpl.AttributesEnum.searchableFlag });


  /**
   * Picklist attributes submit on change and render as a choice control; the map is wrapped
   * unmodifiable because one instance is returned to every caller.
   */
  private static final Map<String, String> VO_ATTR_PROPERTIES =
    Collections.unmodifiableMap(new HashMap<String, String>() { {
          put("AUTOSUBMIT", "true");
          put("CONTROLTYPE", "choice");
    } });

  @Override
  public Map<String, String> getViewObjectAttributeProperty() {
    return VO_ATTR_PROPERTIES;
  }

  private static Map<Enum, Object> defaultPropertyValues;

  /**
   * Returns default values for properties of the data type.
   */
  @Override
  public Map<Enum, Object> getDefaultValueForProperties() {
    // Starts from the inherited defaults, then adds multiselect off and a maxLength from the
    // business editor settings; since the map is cached, that setting is read only on the first
    // call.
    if (defaultPropertyValues == null) {
      defaultPropertyValues =
          new HashMap<Enum, Object>(super.getDefaultValueForProperties().size() +
                                    1);
      defaultPropertyValues.putAll(super.getDefaultValueForProperties());
      defaultPropertyValues.put(FieldEOImpl.AttributesEnum.multiselectPicklistFlag,
                                Boolean.FALSE);
    defaultPropertyValues.put(FieldEOImpl.AttributesEnum.maxLength,
                              BusinessEditorSettings.getInstance().getTextAttributeMaxLength());
    }
    return defaultPropertyValues;
  }

  //--- Start of implementation of RESTLOVResourceDescriber ---//
  // First level predefined lookup
  private static final String REST_RESOURCE_TOP_LEVEL = "CustomLookups";
  /**
   * Resource and finder reported for a top-level picklist.
   */
  private static final String REST_RESOURCE_FINDER_TOP_LEVEL = "LookupType";
  // Constrained lookup
  private static final String REST_RESOURCE_CONSTRAINED =
    "CustomCascadingLookups";
  /**
   * Resource and finder reported when the picklist is used as a constrained child of a parent
   * choice list.
   */
  private static final String REST_RESOURCE_FINDER_CONSTRAINED = "ValueMap";

  /** {@inheritDoc} */
  @Override
  public String getStaticRESTLOVResourceName() {
    return REST_RESOURCE_TOP_LEVEL;
  }

  /** {@inheritDoc} */
  @Override
  public String getStaticRESTLOVFinderName() {
    return REST_RESOURCE_FINDER_TOP_LEVEL;
  }

  /** {@inheritDoc} */
  @Override
  public String getStaticRESTLOVResourceNameForConstrainedChildUsage() {
    return REST_RESOURCE_CONSTRAINED;
  }

  /** {@inheritDoc} */
  @Override
  public String getStaticRESTLOVFinderNameForConstrainedChildUsage() {
    return REST_RESOURCE_FINDER_CONSTRAINED;
  }
  //--- End of implementation of RESTLOVResourceDescriber ---//
}
