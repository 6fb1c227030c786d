package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldPropertiesFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.JboException;
import oracle.jbo.RowIterator;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Command for updating an attribute.
 */
public final class UpdateAttributeCommand extends PDefObjectBaseCommand {
  /** The {@link FieldEOImpl} object for which the update operation is provided. */
  private final FieldEOImpl field;

  /** The type helper for {@link #field}. */
  private final BaseDataType typeHelper;

  /**
   * The attribute properties to be updated.
   * Maps attribute name to the corresponding updated property.
   */
  private final Map changedAttributeMap;

  /** The field ApiName of the attribute to be updated. */
  private final String apiName;

  /**
   * The {@link AttributeDefImpl} object for the business object normally present
   * under the EO.
   */
  private AttributeDefImpl eoAttr;

  /**
   * The {@link PDefAttribute} object for the business object normally present
   * under the PDefEO.
   */
  private PDefAttribute eoPdefAttr;

  /**
   * The {@link AttributeDefImpl} object for the business object normally present
   * under the VO.
   */
  private ViewAttributeDefImpl voAttr;

  /**
   * The {@link PDefAttribute} object for the business object normally present
   * under the PDefVO.
   */
  private PDefAttribute voPdefAttr;

  /** The original {@link FieldProperties} object, prior to applying updates. */
  private FieldProperties origField;

  /**
   * The {@link NamedObjectImpl} object for the attribute that will be updated.
   */
  private NamedObjectImpl eattr;

  /** Flag indicating if this is a custom attribute. */
  private boolean isCustomAttr;

  /**
   * The name of this class.
   * Used for retrieving localized error messages from the resource bundle.
   */
  private static final String CLASS_NAME = UpdateAttributeCommand.class.getName();

  /**
   * Creates an {@link UpdateAttributeCommand} instance.
   *
   * @param field The field object for which the update operation is provided.
   * @param changedAttributeMap The attribute properties to be updated.
   */
  public UpdateAttributeCommand(FieldEOImpl field, Map changedAttributeMap) {
    super(field, PDefObjectBaseCommand.CreateMode.BOTH, field.getbusinessObjectFullName());
    this.field = field;
    this.changedAttributeMap = changedAttributeMap;
    this.apiName = field.getapiName();
    // The type helper is resolved once and supplies the defaults, the auto-populated set and the
    // update rules used throughout.
    this.typeHelper = FieldUtil.getDataType(field);
  }

  /** {@inheritDoc} */
  @Override
  public void execute() {
    super.execute();
    // Forbidden changes are rejected before any property is written. isPropertyUpdated depends on
    // origField and isCustomAttr, which the setup methods fill.
    verifyNonUpdateableProperties();
    updateAttributeHints();
    updateCustomProperties();
    updateDisplayProperties();
    updateDatabaseProperties();
    updateDefaultValueInfo();
    updateExpression();
    updateLookupInfo();
    updateIncludeInServicePayloadFlag();
    updateDependencies();
    // Dirty flags are set last, so a throw from any earlier step leaves nothing marked dirty.
    makeDefDirty();
  }

  /** {@inheritDoc} */
  @Override
  protected void setupViewObject() {
    super.setupViewObject();
    // Custom-ness is decided from the base view definition before the attribute is looked up.
    this.isCustomAttr = FieldUtil.isCustomAttribute(vdef, apiName);
    voAttr = (ViewAttributeDefImpl)vdef.lookupAttributeDef(apiName);
    // If the attribute is not on the base view definition, it is taken from the PDef VO, and
    // voPdefAttr stays null.
    if (voAttr == null) {
      voAttr = (ViewAttributeDefImpl)pdefvo.lookupAttributeDef(apiName);
    }
    else { //customization in complete service def through PDefVO attribute def
      // Under a base-definition strategy no PDef VO attribute is personalized, so voPdefAttr stays
      // null.
      if (!field.getCustomizationStrategy().isBaseDefCustomizationAPI())
        voPdefAttr = pdefvo.personalizeAttribute(apiName);
    }
    // This is captured before any update and serves as the baseline for every change check.
    origField = FieldPropertiesFactory.getInstance().getFieldProperties(vdef, apiName);
  }

  /** {@inheritDoc} */
  @Override
  protected void setupEntityObject() {
    super.setupEntityObject();
    // Depends on voAttr, so setupViewObject must have run first.
    AttributeDefImpl attr = voAttr.getEntityAttributeDef();
    String attrName = attr.getName();
    // A standard attribute writes through a personalized attribute on a found-or-created PDef EO.
    // That PDef EO is registered as changed, and eoAttr stays null.
    if (!isCustomAttr) { //schema-based customization. This needs to be stored on PDef either on EO or VO
      edef = attr.getEntityDef();
      pdefeo = findOrCreatePDefEntityObject(edef);
      eoPdefAttr = pdefeo.personalizeAttribute(attrName);
      eattr = eoPdefAttr;
      addChangedObject(pdefeo);
    }
    else { //custom attr (base def)
      super.setupEntityObject();
      // A custom attribute is edited directly on the definition, so eoPdefAttr stays null.
      eoAttr = (AttributeDefImpl)pdefeo.lookupAttributeDef(attrName);
      eattr = eoAttr;
    }
  }

  /**
   * Checks if any non-updateable properties have been set for {@link #field}.
   */
  private void verifyNonUpdateableProperties() {
    // These properties can never change after creation, and any detected change throws.
    Enum props[] = { FieldEOImpl.AttributesEnum.apiName, FieldEOImpl.AttributesEnum.type, FieldEOImpl.AttributesEnum.indexedFlag, FieldEOImpl.AttributesEnum.formulaType};
    for (Enum prop : props) {
      if (isPropertyUpdated(prop))
        FieldUtil.throwNonUpdateableError(isCustomAttr, typeHelper, prop);
    }
  }

  /**
   * Updates the hints for the field being updated.
   */
  private void updateAttributeHints() {
    updateDisplayLabel();
    updateDescription();
    updateHelpText();
  }

  /**
   * Updates the custom properties for the field being updated.
   */
  private void updateCustomProperties() {
    List<Enum> attributeEnums = typeHelper.getExtendedDataTypeAttributeEnums();
    for (Enum propEnum : attributeEnums) {
      String name = propEnum.name();
      Object value = changedAttributeMap.get(name);
      // Null values are skipped, so extended properties can only be set here, never cleared. There
      // is no updatability check or comparison with the original.
      if (value != null)
        eattr.setProperty(name, value);
    }
  }

  /**
   * Updates the display label for the field.
   */
  private void updateDisplayLabel() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.displayLabel)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.displayLabel);
      String label = (String)getUpdatedProperty(FieldEOImpl.AttributesEnum.displayLabel);
      if (isCustomAttr) {
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        // The field name is used only when both the supplied label and the type default are null.
        FieldUtil.setDisplayLabel(eoAttr, custDef, label != null ? label : field.getname(), true);
      }
      else {
        CustomizableViewDef custDef = getCustomizableViewDef();
        FieldUtil.setDisplayLabel(voPdefAttr, custDef, label != null ? label : field.getname(), true);
      }
    }
  }

  /**
   * Updates the description for the field.
   */
  private void updateDescription() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.description)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.description);
      if (isCustomAttr) {
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        FieldUtil.setDescription(eoAttr, custDef, (String)getUpdatedProperty(FieldEOImpl.AttributesEnum.description), true);
      }
      else {
        CustomizableViewDef custDef = getCustomizableViewDef();
        FieldUtil.setDescription(voPdefAttr, custDef, (String)getUpdatedProperty(FieldEOImpl.AttributesEnum.description), true);
      }
    }
  }

  /**
   * Updates the help text for the field.
   */
  private void updateHelpText() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.helpText)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.helpText);
      if (isCustomAttr) {
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        FieldUtil.setHelpText(eoAttr, custDef, (String)getUpdatedProperty(FieldEOImpl.AttributesEnum.helpText), true);
      }
      else {
        CustomizableViewDef custDef = getCustomizableViewDef();
        FieldUtil.setHelpText(voPdefAttr, custDef, (String)getUpdatedProperty(FieldEOImpl.AttributesEnum.helpText), true);
      }
    }
  }

  /**
   * Updates the display properties for the field.
   */
  private void updateDisplayProperties() {
    updateDatetimeDisplayType();
    updateDisplayWidth();
    updateDisplayHeight();
  }

  /**
   * Updates the datetime display type for the field.
   */
  private void updateDatetimeDisplayType() {
    updateEOProperty("DisplayType", FieldEOImpl.AttributesEnum.datetimeDisplayType);
  }

  /**
   * Updates the width display property for the field.
   */
  private void updateDisplayWidth() {
    updateEOProperty("DISPLAYWIDTH", FieldEOImpl.AttributesEnum.displayWidth);
  }

  /**
   * Updates the height display property for the field.
   */
  private void updateDisplayHeight() {
    updateEOProperty("DISPLAYHEIGHT", FieldEOImpl.AttributesEnum.displayHeight);
  }

  /**
   * Updates the database properties for the field.
   */
  private void updateDatabaseProperties() {
    updateRequired();
    updateUpdateable();
    updateQueriable();
    updateMinLength();
    updateMinValue();
    updateMaxValue();
    updatePrecisionInfo();
  }

  /**
   * Sets the expression value overrides property on the PDef VO, if not yet present,
   * to the primary entity usage of the view definition.
   */
  private void ensureExprValSupplierPropertyOnPDefVO() {
    CustomizableViewDef custDef = getCustomizableViewDef();
    // The property is set only when absent, so an existing override on the PDef VO is never
    // replaced.
    if (custDef.getProperty("__INTERNAL_EXPR_VALUE_OVERRIDES__") == null) {
      custDef.setProperty("__INTERNAL_EXPR_VALUE_OVERRIDES__",
                          Helper.getPrimaryEntityUsageForViewDef(pdefvo.getStaticDef().getFullName()));
    }
  }

  /**
   * Updates the 'required' property for the field as well as the expression for
   * required property on this field.
   */
  private void updateRequired() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.requiredExpression)) {
      // The expression is checked against requiredFlag because requiredExpression is not in the
      // standard-attribute whitelist. This lets standard attributes change it.
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.requiredFlag);
      Object newExpr = getUpdatedProperty(FieldEOImpl.AttributesEnum.requiredExpression);
      setEOPropertyExpression("mandatory", newExpr);
    }
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.requiredFlag)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.requiredFlag);
      // Only Boolean.TRUE makes the field required, so a null with a null default means not
      // required.
      boolean value = Boolean.TRUE.equals(getUpdatedProperty(FieldEOImpl.AttributesEnum.requiredFlag));
      if (isCustomAttr) {
        eoAttr.setMandatory(value);
        voAttr.setMandatory(value);
      }
      else {
        // A standard attribute that is mandatory on the view attribute can never be made optional.
        // Only this loosening is rejected; setting it to true is allowed.
        if (!value && voAttr.isMandatory()) {
          JboException exception = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_UPDATE_STD_ATTR_REQUIRED_TO_FALSE", null));
          exception.setProperty("SYSTEM_ERROR", false);
          throw exception;
        }
        eoPdefAttr.setMandatory(value);
      }
    }
  }

  /**
   * Updates the 'queriable' property for the field.
   */
  private void updateQueriable() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.searchableFlag)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.searchableFlag);
      // Any value other than Boolean.FALSE, including null, makes the field searchable.
      boolean value = !Boolean.FALSE.equals(getUpdatedProperty(FieldEOImpl.AttributesEnum.searchableFlag));
      if (isCustomAttr) {
        eoAttr.setQueriable(value);
        voAttr.setQueriable(value);
      }
      else {
        eoPdefAttr.setQueriable(value);
        voPdefAttr.setQueriable(value);
      }
    }
  }

  /**
   * Updates the 'updateable' property for the field as well as the expression for
   * updateable property on this field.
   */
  private void updateUpdateable() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.updateableExpression)) {
      // The expression shares the updateableFlag check, so its permission always matches the
      // flag's.
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.updateableFlag);
      Object newExpr = getUpdatedProperty(FieldEOImpl.AttributesEnum.updateableExpression);
      setEOPropertyExpression("updateable", newExpr);
    }
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.updateableFlag)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.updateableFlag);
      // Any value other than Boolean.FALSE counts as updateable. True is stored as flag 2 and
      // false as 0.
      boolean value = !Boolean.FALSE.equals(getUpdatedProperty(FieldEOImpl.AttributesEnum.updateableFlag));
      byte updateableFlag = value ? (byte) 2 : (byte) 0;
      if (isCustomAttr) {
        eoAttr.setUpdateableFlag(updateableFlag);
        voAttr.setUpdateableFlag(updateableFlag);
      }
      else {
        eoPdefAttr.setUpdateableFlag(updateableFlag);
        voPdefAttr.setUpdateableFlag(updateableFlag);
      }
      // For transient custom fields, an updateable field gets an "attribute unchanged" recalc
      // expression, and a read-only field has it cleared.
      if (!typeHelper.isPersistent() && isCustomAttr) {
        // For transient field, update the recalculated expression depending on the 'updateable' flag
        String recalExpression = value ? FieldUtil.getIsAttributeUnchangedExpressionForAttribute(apiName) : null;
        eoAttr.setRecalcExpression(recalExpression);
      }
    }
  }

  /**
   * Updates the 'minLength' property for the field.
   */
  private void updateMinLength() {
    updateEOProperty("minLength", FieldEOImpl.AttributesEnum.minLength);
  }

  /**
   * Updates the 'minValue' property for the field.
   */
  private void updateMinValue() {
    updateEOProperty("minValue", FieldEOImpl.AttributesEnum.minValue);
  }

  /**
   * Updates the 'maxValue' property for the field.
   */
  private void updateMaxValue() {
    updateEOProperty("maxValue", FieldEOImpl.AttributesEnum.maxValue);
  }

  /**
   * Updates the 'DefaultValue' and associated properties for the field
   */
  private void updateDefaultValueInfo() {
    updateDefaultValue();
    updateExpression();
  }

  /**
   * Updates the 'DefaultValue' property for the field
   */
  private void updateDefaultValue() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.defaultValue)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.defaultValue);
      eoAttr.setDefaultValue((String)getUpdatedProperty(FieldEOImpl.AttributesEnum.defaultValue));
    }
  }

  /**
   * Updates the 'Expression' property for the field.
   */
  private void updateExpression() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.defaultValueExpression)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.defaultValueExpression);
      eoAttr.setTransientExpression((String)getUpdatedProperty(FieldEOImpl.AttributesEnum.defaultValueExpression));
    }
  }

  /**
   * Updates the display attribute of the dynamic choice list field.
   */
  private void updateLookupInfo() {
    updateEOProperty("ListDisplayAttribute", FieldEOImpl.AttributesEnum.dynamicChoiceListDisplayField);
  }

  /**
   * Returns the dependency field names for this field.
   * @return A {@link List} containing field names on which this field depends.
   */
  private List<String> getDependencyNames() {
    List<String> dependencies = new ArrayList<String>();
    RowIterator iter = field.getDependencyField();
    while (iter.hasNext())
      dependencies.add((String)iter.next().getAttribute("ApiName"));
    return dependencies;
  }

  /**
   * Store the includeInServicePayloadFlag property of the updated field to the view
   * object attribute.
   */
  private void updateIncludeInServicePayloadFlag() {
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.includeInServicePayloadFlag)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.includeInServicePayloadFlag);
      // Only an explicit or defaulted FALSE hides the field from the payload. Any other value
      // removes the hint.
      if (Boolean.FALSE.equals(getUpdatedProperty(FieldEOImpl.AttributesEnum.includeInServicePayloadFlag)))
        voAttr.setProperty("PAYLOADHINT", "Hide");
      else
        voAttr.removeProperty("PAYLOADHINT");
    }
  }

  /**
   * Store dependencies of this field
   */
  private void updateDependencies() {
    List <String> newDepFields = FieldUtil.getDependencyFields(field);
    // An empty dependency list skips the backward lookup entirely, so stored dependencies stay
    // untouched.
    if (!newDepFields.isEmpty()) {
      List <String> depFields = BackwardsDependencyUtil.getViewObjectAttrNameForAttributeBackwardsDependencies(field.getbusinessObjectFullName(),field.getapiName());
      boolean hasNewDep = false;
      for (String depField:newDepFields){
        if (!depFields.contains(depField)) {
          hasNewDep = true;   //existing dependencies are never removed; dependencies are only added
          break;            //once at least 1 new dependency field was introduced
        }
      }
      if (hasNewDep)
        BackwardsDependencyUtil.addDependencies(field, newDepFields);
    }
  }

  /**
   * Updates the 'maxLength' and 'decimalPlaces' properties for the field.
   */
  private void updatePrecisionInfo() {
    boolean updated = false;
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.maxLength)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.maxLength);
      updated = true;
    }
    if (isPropertyUpdated(FieldEOImpl.AttributesEnum.decimalPlaces)) {
      verifyPropertyUpdateable(FieldEOImpl.AttributesEnum.decimalPlaces);
      updated = true;
    }
    if (updated) {
      // Precision and scale are always written together. If only maxLength changed, the scale
      // still comes from the original field, and the reverse holds too.
      int precision = getUpdatedLength();
      int scale = getUpdatedDecimalPlaces();
      eoAttr.setPrecisionScale(precision, scale);
    }
  }

  /**
   * Returns the 'maxLength' value for the field after applying the updates.
   * @return The 'maxLength' value for the field after applying the updates.
   */
  private int getUpdatedLength() {
    // A key present in the map, even with a null value (which resolves to the type default),
    // overrides the original value. A missing key keeps the original.
    Integer length = changedAttributeMap.containsKey(FieldEOImpl.AttributesEnum.maxLength.name()) ? (Integer)getUpdatedProperty(FieldEOImpl.AttributesEnum.maxLength)
                                                                                                 : (Integer)origField.get(FieldEOImpl.AttributesEnum.maxLength);
    if (length != null)
      return length.intValue();

    Object len = typeHelper.getDefaultValueForProperty(FieldEOImpl.AttributesEnum.maxLength);
    if (len instanceof Integer)
      return ((Integer)len).intValue();
    // This is the last fallback, used only when the map, the original field and the type default
    // all fail to supply an Integer.
    return 10;
  }

  /**
   * Returns the 'decimalPlaces' value for the field after applying the updates.
   * @return The 'decimalPlaces' value for the field after applying the updates.
   */
  private int getUpdatedDecimalPlaces() {
    Integer decPlace = changedAttributeMap.containsKey(FieldEOImpl.AttributesEnum.decimalPlaces.name()) ? (Integer)getUpdatedProperty(FieldEOImpl.AttributesEnum.decimalPlaces)
                                                                                                        : (Integer)origField.get(FieldEOImpl.AttributesEnum.decimalPlaces);
    // Used when neither the changed value, its type default nor the original supplies decimal
    // places.
    return decPlace != null ? decPlace.intValue() : -127;
  }

  /**
   * Gets the updated property value for given update property. If null value is
   * given as the update value then the default value is returned as the updated
   * property value.
   * @param property The update attribute property.
   * @return The updated property value for the given attribute property.
   */
  private Object getUpdatedProperty(Enum property) {
    // An absent key and an explicit null both yield the type default here.
    Object value = changedAttributeMap.get(property.name());
    if (value == null)
      value = typeHelper.getDefaultValueForProperty(property);
    return value;
  }

  /**
   * Updates the EO attribute with the new property value.
   * @param propertyName The name of the property to be updated.
   * @param property The attribute property holding the new value.
   */
  private void updateEOProperty(String propertyName, Enum property) {
    if (isPropertyUpdated(property)) {
      verifyPropertyUpdateable(property);
      setEOProperty(propertyName, getUpdatedProperty(property));
    }
  }

  /**
   * Sets the property expression on the EO attribute def, or clears the property
   * if no expression is given.
   * @param prop The EO attribute def property.
   * @param value The updated property value.
   */
  private void setEOPropertyExpression(String prop, Object value) {
    // A null value clears only the property itself, while a non-null expression also records the
    // business object as ExprValueSupplier.
    if (isCustomAttr) {
      if (value == null)
        eoAttr.setProperty(prop,null);
      else {
        eoAttr.setPropertyExpression(prop, (String)value);
        eoAttr.setProperty("ExprValueSupplier", field.getbusinessObjectFullName());
      }
    }
    else { // standard attribute
      if (value == null)
        eoPdefAttr.setProperty(prop, null);
      else {
        eoPdefAttr.setPropertyExpression(prop, (String)value);
        eoPdefAttr.setProperty("ExprValueSupplier", field.getbusinessObjectFullName());
        //the PDef VO also needs the expression value overrides property
        ensureExprValSupplierPropertyOnPDefVO();
      }
    }
  }
  /**
   * Sets/Removes the EO property on the {@link #eattr} object.
   * @param prop The EO attribute property.
   * @param value The updated property value.
   */
  private void setEOProperty(String prop, Object value) {
    // A non-null value is stored in its toString form. A null value removes the property from
    // eattr only.
    if (value != null) {
      eoAttr.setProperty(prop, value.toString());
      eattr.setProperty(prop, value.toString());
    }
    else
      eattr.removeProperty(prop);
  }

  /**
   * Checks if the attribute property has been updated.
   * @param property The attribute property.
   * @return true if the property has been updated.
   */
  private boolean isPropertyUpdated(Enum property) {
    // A property counts as changed only when its key is in the map and the value differs from
    // origField. A null value means "reset to the type default". With an original of 20 and a
    // default of 10, that is an update; with an original of 10, it is no change. If there is no
    // original value, or the property is auto-populated, it is never an update.
    if (changedAttributeMap.containsKey(property.name())) {
      Object origValue = origField.get(property);
      if (changedAttributeMap.get(property.name()) == null) {
        //if old value is null then treat it as no change, otherwise treat it as update
        if (origValue == null)
          return false;
        else {
          // For some properties value is auto-populated based on some other properties
          // Such properties cannot be updated directly.
          if (typeHelper.getAutoPopulatedProperties().contains(property))
            return false;

          Object newValue = typeHelper.getDefaultValueForProperty(property);
          // Identical references short-circuit to "no change". Otherwise a null default against a
          // non-null original counts as an update, and a non-null default is compared by equals.
          if (newValue != origValue) {
            // if the new and old value are same, then treat it as no change.
            // Otherwise treat it as an update.
            if (newValue== null || !newValue.equals(origField.get(property)))
              return true;
          }

          return false;
        }
      }
      else {
        // ignore if new and old value are same
        if (changedAttributeMap.get(property.name()).equals(origValue))
          return false;
        else
          return true;
      }
    }
    else
      return false;
  }

  /**
   * Checks if attribute property can be updated for the field.
   * Throws appropriate exception if property cannot be updated.
   *
   * @param property The attribute property to be verified.
   */
  private void verifyPropertyUpdateable(Enum property) {
    // Custom attributes may send a property outside the type's updatable set only as null or as
    // the type default, so that is a no-op reset. Standard attributes may touch only
    // STD_ATTR_PROPS_SUPPORTED_FOR_EDIT.
    JboException exception = null;
    if (isCustomAttr) {
      if (!typeHelper.isPropertyAvailableForUpdate(property)) {
        Object value = changedAttributeMap.get(property.name());
        // a null value resets the property to its default value
        if (value != null && !value.equals(typeHelper.getDefaultValueForProperty(property)))
          exception = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                      "ERR_INVALID_PROP_FOR_FIELD_UPDATE",
                                                                      new Object[] { property.name(),
                                                                                     typeHelper.getLogicalType() }));
      }
    }
    else {
      // Only these seven properties may be edited on standard attributes.
      if (!STD_ATTR_PROPS_SUPPORTED_FOR_EDIT.contains(property))
        exception = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                    "ERR_INVALID_PROP_FOR_STD_FIELD_UPDATE",
                                                                    new Object[] { property.name() }));
    }

    if (exception != null) {
      // Both rejection paths throw with SYSTEM_ERROR set to false, marking the error as caused by
      // the request.
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
  }

  /**
   * Changes the dirty flag on various objects to indicate whether changes were
   * made to them by this command.
   */
  private void makeDefDirty() {
    // An empty change map marks nothing dirty. Otherwise either the base definitions or the PDef
    // objects are marked, following the customization strategy.
    if (!changedAttributeMap.isEmpty()) {
      if (field.getCustomizationStrategy().isBaseDefCustomizationAPI()) {
        edef.setDirty(true);
        vdef.setDirty(true);
      }

      else {
        pdefeo.setDirty(true);
        pdefvo.setDirty(true);
      }
      // The attribute object actually edited is marked: the personalized PDef attribute when it
      // exists, otherwise the base attribute.
      if (eoPdefAttr != null) {
        eoPdefAttr.setDirty(true);
      }
      else {
        eoAttr.setDirty(true);
      }
      if (voPdefAttr != null) {
        voPdefAttr.setDirty(true);
      }
      else {
        voAttr.setDirty(true);
      }
    }
  }

  /**
   * Contains the set of standard attributes that allow property updates
   */
  private static final List<Enum> STD_ATTR_PROPS_SUPPORTED_FOR_EDIT =
    Collections.unmodifiableList(Arrays.asList(new Enum[] { FieldEOImpl.AttributesEnum.displayLabel,
                                                            FieldEOImpl.AttributesEnum.description,
                                                            FieldEOImpl.AttributesEnum.helpText,
                                                            FieldEOImpl.AttributesEnum.requiredFlag,
                                                            FieldEOImpl.AttributesEnum.searchableFlag,
                                                            FieldEOImpl.AttributesEnum.updateableFlag,
                                                            FieldEOImpl.AttributesEnum.updateableExpression }));

}
