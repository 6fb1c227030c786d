/*
 * Builds a map of one field's properties from ADF view and entity attribute definitions and their
 * personalization (PDef) attributes, computing each entry the first time it is asked for. The
 * constructor resolves the view attribute, its entity attribute, the custom flag, the VO and EO
 * PDef attributes, the UI hints and the locale, then seeds three entries. The overridden get and
 * containsKey call populateProperty on a miss, which sends the enum key to a private getter and
 * stores the result, so a stored value, even null, is not recomputed. The type and formula type
 * are cached in the map by their own getters and feed the lazily built type handler. The four
 * dynamic choice list filter keys are filled together from one lookup view criteria.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.sql.SQLException;
import java.util.HashMap;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl.AttributesEnum;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.PicklistDataType;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Map of the properties of a field (view attribute), populated lazily on first access.
 */
public class FieldProperties extends HashMap<Enum, Object> implements FieldConstants {
  /**
   * Field api name constructor
   * 
   * @param vdef viewDef associated to the field
   * @param fieldApiName field api name
   * 
   */
  public FieldProperties(ViewDefImpl vdef, String fieldApiName) {
     // The field name must resolve on the view definition (or its customizer), because vAttr is
     // dereferenced right after the lookup.
     super();

     voDefFullName = vdef.getFullName();
     attrName = fieldApiName;

    // When a published-def customizer exists, the attribute is read from it and no VO PDef
    // attribute is used, so every VO-level override below is skipped.
    ViewDefImpl customizer = (ViewDefImpl)vdef.lookupPublishedDefCustomizer();
    if (customizer != null) {
      vAttr = (ViewAttributeDefImpl)customizer.findAttrDefIncludingPDef(fieldApiName);
      voPdefAttr = null;
    } else {
      vAttr = (ViewAttributeDefImpl)vdef.findAttrDefIncludingPDef(fieldApiName);
      voPdefAttr = getPDefAttributeFromViewObject(vdef);   
    }
    eAttr = vAttr.getEntityAttributeDef();
    // The custom flag decides the source of most properties: entity attribute for custom fields,
    // view attribute plus PDef overrides for standard ones.
    isCustomAttribute = FieldUtil.isCustomAttribute(vAttr);

    eoPdefAttr =  isCustomAttribute  ? null : getPDefAttributeFromEntityObject();
    // Custom fields take label and tooltip hints from the entity attribute, standard fields from
    // the view attribute.
    attrHints = isCustomAttribute ? eAttr.getUIHelper() : vAttr.getUIHelper();
    lctx = LocaleUtil.getLocaleContext();
    
    put(AttributesEnum.businessObjectFullName, voDefFullName);
    put(AttributesEnum.apiName, attrName);
    put(AttributesEnum.customFlag, isCustomAttribute);
  }
  
  /**
   * Returns a PDef attribute only when the name is declared directly on the view definition, since
   * lookupAttributeDef does not include PDef-only attributes the way findAttrDefIncludingPDef
   * does; otherwise null.
   */
  private PDefAttribute getPDefAttributeFromViewObject(ViewDefImpl vdef) {
    if (vdef.lookupAttributeDef(attrName) != null) {
      PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vdef);
      if (pdefvo != null) {
        // The PDef view object is marked editable before personalizeAttribute is called on it.
        pdefvo.setEditable(true);
        return pdefvo.personalizeAttribute(attrName);
      } 
    } 
    return null;
  }
  
  /**
   * Same lookup as for the view object but on the entity: the entity's PDef is found by its full
   * name put into the PDef namespace, and null is returned if the entity attribute, its entity
   * definition or the PDef is missing.
   */
  private PDefAttribute getPDefAttributeFromEntityObject() {
    if (eAttr != null) {
      String eoAttrName = eAttr.getName();
      EntityDefImpl edef = eAttr.getEntityDef();
      if (edef != null) {
        if (edef.lookupAttributeDef(eoAttrName) != null) {
          PDefEntityObject pdefeo = PDefEntityObject.findDefObject(NameUtil.ensurePDefNamespace(edef.getFullName()));
          if (pdefeo != null) {
            pdefeo.setEditable(true);
            return pdefeo.personalizeAttribute(eoAttrName);
          }
        }
      }
    }
    return null;
  }
  
  // Computes the property on first access.
  @Override
  public Object get(Object property) {
    // Keys must be Enum values; any other key type fails the cast in populateProperty. A key that
    // populateProperty does not handle stays absent and yields null.
    if (!super.containsKey(property)) {
      populateProperty((Enum)property);
    }
    return super.get(property);
  }
  
  @Override
  public boolean containsKey(Object property) {
    // Like get, this triggers computation, so asking whether a key exists can run the whole getter
    // for it.
    if (!super.containsKey(property)) {
      populateProperty((Enum)property);
    }
    return super.containsKey(property);
  }
  
  /**
   * Runs the normal lazy population first through containsKey; only if that stores nothing does it
   * fall back to the entity attribute property named exactly like the enum constant, and a null
   * value is not stored.
   */
  public void addCustomProperty(Enum prop) {
    if (!this.containsKey(prop) && eAttr != null) {
      Object value = eAttr.getProperty(prop.name());
      if (value != null) {
        put(prop, value);
      }
    }
  }
  
  /**
   * Created once from the current type and formula type; later changes to those map entries do not
   * rebuild it.
   */
  private BaseDataType getTypeHandler() {
    if (typeHandler == null) {
      typeHandler = DataTypeFactory.getInstance().getDataType(getType(), getFormulaType());
    }
    return typeHandler;
  }
  
  /**
   * Dispatches on the requested key and stores the getter's result, including null, so repeated
   * reads hit the stored value.
   */
  private void populateProperty(Enum property) {
    if (AttributesEnum.name.equals(property)) {
      put(property, getName());
    } else if (AttributesEnum.businessObjectApiName.equals(property)) {
      put(property, getBusinessObjectApiName());
    } else if (AttributesEnum.type.equals(property)) {
       put(property, getType());
    } else if (AttributesEnum.description.equals(property)) {
      put(property, getDescription());
    } else if (AttributesEnum.displayLabel.equals(property)) {
      put(property, getDisplayLabel());
    } else if (AttributesEnum.requiredFlag.equals(property)) {
      put(property, isRequired());
    } else if (AttributesEnum.requiredExpression.equals(property)) {
      put(property, getRequiredExpression());
    } else if (AttributesEnum.updateableFlag.equals(property)) {
      put(property, isUpdateable());
    } else if (AttributesEnum.updateableExpression.equals(property)) {
      put(property, getUpdateableExpression());
    } else if (AttributesEnum.indexedFlag.equals(property)) {
      put(property, isIndexed());
    } else if (AttributesEnum.defaultValue.equals(property)) {
      put(property, getDefaultValue());
    } else if (AttributesEnum.minValue.equals(property)) {
      put(property, getMinValue());
    } else if (AttributesEnum.maxValue.equals(property)) {
      put(property, getMaxValue());
    } else if (AttributesEnum.minLength.equals(property)) {
      put(property, getMinLength());
    } else if (AttributesEnum.maxLength.equals(property)) {
      put(property, getMaxLength());
    } else if (AttributesEnum.decimalPlaces.equals(property)) {
      put(property, getDecimalPlaces());
    } else if (AttributesEnum.displayHeight.equals(property)) {
      put(property, getDisplayHeight());
    } else if (AttributesEnum.displayWidth.equals(property)) {
      put(property, getDisplayWidth());
    } else if (AttributesEnum.datetimeDisplayType.equals(property)) {
      put(property, getDatetimeDisplayType());
    } else if (AttributesEnum.formulaType.equals(property)) {
      put(property, getFormulaType());
    } else if (AttributesEnum.defaultValueExpression.equals(property)) {
      put(property, getExpression());
    } else if (AttributesEnum.dynamicChoiceListRelatedObject.equals(property)) {
      // The list object's full name is turned into an API name here; for non-Lookup types
      // getListObject returns null.
      put(property, BusinessObjectNameUtil.objectApiNameFromFullName(getListObject()));
    } else if (AttributesEnum.dynamicChoiceListDisplayField.equals(property)) {
      put(property, getListDisplayField());
    } else if (LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields.equals(property)) {
      put(property, getAddlListSearchFields());
    } else if (LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields.equals(property)) {
      put(property, getAddlListDisplayFields());
    } else if (AttributesEnum.searchableFlag.equals(property)) {
      put(property, isQueriable());
    } else if (AttributesEnum.helpText.equals(property)) {
      put(property, getHelpText());
    } else if (AttributesEnum.lookupType.equals(property)) {
      put(property, getPicklistLookupType());
    } else if (AttributesEnum.parentChoiceList.equals(property)) {
      put(property, getParentPicklist());
    } else if (AttributesEnum.multiselectPicklistFlag.equals(property)) {
      put(property, getIsMultiselectPicklist());
    } else if (AttributesEnum.relationshipId.equals(property)) {
      put(property, getRelationshipId());
    } else if (AttributesEnum.includeInServicePayloadFlag.equals(property)) {
        put(property, getIncludedInServicePayloadFlag());
    } else if (AttributesEnum.extendedDataType.equals(property)) {
      // Stored only when non-null, so a field with no extended data type recomputes it on each
      // access.
      String value = getExtendedDataType();
      if (value != null) {
        put(property, value);
      }
    }  else if ((AttributesEnum.dynamicChoiceListAdvancedFilterExpression.equals(property) ||
        AttributesEnum.dynamicChoiceListExistingFilter.equals(property) ||
        AttributesEnum.dynamicChoiceListDataFilterType.equals(property) ||
        AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues.equals(property)) &&
        dataFilterVc == null) {
      // One pass fills all filter keys. With a Groovy expression the type is advanced, with
      // criteria that exist by name on the list view definition it is existing, else it stays
      // simple. If no criteria is found nothing is stored and the branch reruns on the next
      // access; in the simple case only the filter type is stored, so the other three keys rerun
      // it.
      ViewCriteria vc = getLookupViewCriteria();
      if (vc != null) {
        String filterType = "simple";
        String expr = (String)vc.getProperty("__internal__VC_GROOVY_EXPRESSION");
        if (expr != null) {
          // Advanced filters clear the existing-filter name so a stale value is not reported
          // alongside the expression.
          put(AttributesEnum.dynamicChoiceListExistingFilter, null);
          put(AttributesEnum.dynamicChoiceListAdvancedFilterExpression, expr);
          String ignoreNullExpr = (String)vc.getProperty("__internal__ignoreNullBindVarValues");
          // Boolean.parseBoolean gives false for a null or non-"true" string, so an absent
          // property is reported as false, not null.
          put(AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues, 
              Boolean.parseBoolean(ignoreNullExpr));
          filterType = "advanced";
        } else {
          // Checks whether the criteria name is defined on the list view definition itself, as
          // opposed to existing only on its PDef.
          ViewDefImpl listViewDef = ViewDefImpl.findDefObjectWithCustomizer(getListObject());
          if (listViewDef.getViewCriteria(vc.getName()) != null) {
            put(AttributesEnum.dynamicChoiceListExistingFilter, getLookupViewCriteriaName());
            put(AttributesEnum.dynamicChoiceListAdvancedFilterExpression, null);
            put(AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues, null);
            filterType = "existing";
          }
        }
        put(AttributesEnum.dynamicChoiceListDataFilterType, filterType);
      }
    } 
  }

  private String getAdvancedFilterExpression() {
    ViewCriteria vc = getLookupViewCriteria();
    if (vc != null) {
      return (String)vc.getProperty("__internal__VC_GROOVY_EXPRESSION");
    }
    return null;
  }

  /**
   * Finds the list view definition through its customizer, gets or creates its PDef view object,
   * and returns the criteria named by the attribute's LookupInfoViewCriteria property; null when
   * the field has no list object.
   */
  private ViewCriteria getLookupViewCriteria() {
    if (dataFilterVc != null) {
      return dataFilterVc;
    }
    
    String listObj = getListObject();
    if (listObj != null) {
      ViewDefImpl listViewDef = ViewDefImpl.findDefObjectWithCustomizer(listObj);
      PDefViewObject listPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(listViewDef);
      return listPDefVO.getViewCriteria(getLookupViewCriteriaName());
    }
    return null;
  }
  
  private String getLookupViewCriteriaName() {
    return (String)vAttr.getProperty("LookupInfoViewCriteria");
  }

  private String getBusinessObjectApiName() {
    return BusinessObjectNameUtil.objectApiNameFromFullName(voDefFullName); 
  }
  
  private String getApiName() {
    return attrName;
  }

  /**
   * Custom fields convert their API name into the attribute name; standard fields use the API name
   * unchanged.
   */
  private String getName() {
    if (isCustomAttribute) {
      return FieldCommonUtil.attrNameFromApiName(attrName);      
    } else {
      return attrName;
    }
  }

  private String getType() {
    // Reads through super.get because this.get would call populateProperty, which calls getType
    // again and recurses without end. Only a non-null stored type short-circuits, so a null type
    // is recomputed on each call.
    String type = (String)super.get(AttributesEnum.type);
    if (type == null) {
      type = DataTypeLogic.getLogicalType(vAttr);
      put(AttributesEnum.type, type);
    }
    return type;
  }

  private String getDescription() {
    Object desc;
    // Standard fields prefer a PDef resource-bundle description over the view attribute's own
    // property.
    if (isCustomAttribute) {
      desc = eAttr.getProperty("description");
    } else {
      desc = getPDefVOAttrUIHint("description");
      if (desc == null) {
        desc =  vAttr.getProperty("description");
      }
    }
    return desc != null ? desc.toString() : null;
  }

  private String getDisplayLabel() {
    // A PDef label override wins; otherwise the locale-aware label from the attribute hints is
    // used, and null results when neither exists.
    String label =  getPDefVOAttrUIHint("LABEL");
    if ((label == null) && (attrHints != null)) {
      label = attrHints.getLabel(lctx);
    }
    return label;
  }

  private String getHelpText() {
    // Same precedence as the label: PDef tooltip resource first, then the hint tooltip for the
    // captured locale.
    String helptext =  getPDefVOAttrUIHint("TOOLTIP");
    if ((helptext == null) && (attrHints != null)) {
      helptext = attrHints.getTooltip(lctx);
    }
    return helptext;
  }

  private Boolean isRequired() {
    if (isCustomAttribute) {
      return eAttr.isMandatory();
    } else {
      // Standard fields are required if either the view attribute or the EO PDef attribute is
      // mandatory, e.g. view false and PDef true gives true.
      boolean required = vAttr.isMandatory();
      if (!required && eoPdefAttr != null) {
        required = eoPdefAttr.isMandatory();
      } 
      return required;
    }
    
  }
  
  /**
   * Returns the mandatory property only when it is an expression; a plain true/false setting
   * yields null here.
   */
  private String getRequiredExpression() {
    if (isCustomAttribute) {
      if (eAttr != null && eAttr.isPropertyExpression("mandatory")) {
        return (String)eAttr.getProperty("mandatory");
      }
    } else {
      if (eoPdefAttr != null && eoPdefAttr.isPropertyExpression("mandatory")) {
        return (String)eoPdefAttr.getProperty("mandatory");
      }
    }
    return null;
  }

  private Boolean isUpdateable() {
    if (isCustomAttribute) {
      // Custom fields compare the raw updateable flag with 2; standard fields delegate using the
      // name and type read through this map, which populates those entries first.
      return 2 == vAttr.getUpdateableFlag();
    } else {
      return FieldUtil.IsUpdateable(voDefFullName, (String)get(AttributesEnum.name), (String)get(AttributesEnum.type));
    }

  }

  private String getUpdateableExpression() {
    if (isCustomAttribute) {
      if (eAttr.isPropertyExpression("updateable")) {
        return (String)eAttr.getProperty("updateable");
      }  
    } else {
      // The EO PDef expression takes precedence over the VO PDef one; null if neither holds an
      // expression.
      if (eoPdefAttr != null && eoPdefAttr.isPropertyExpression("updateable")) {
        return (String)eoPdefAttr.getProperty("updateable");
      } else if (voPdefAttr != null && voPdefAttr.isPropertyExpression("updateable")) {
        return (String)voPdefAttr.getProperty("updateable");        
      }
    }
    return null;  
  }

  private Boolean isIndexed() {
    // Standard fields give null rather than false, so the flag is reported as unknown for them.
    return isCustomAttribute ? 
       "Y".equals(eAttr.getProperty("Indexed")) 
       : null; 
  }

  private String getDefaultValue() { 
    if (isCustomAttribute) {
      // The default is adjusted by the field type, which is read through this map.
      Object defaultValue =  eAttr.getDefaultValue();
      return defaultValue == null ? null : 
        adjustTypeSpecificDefaultValueString(defaultValue.toString(), (String)get(AttributesEnum.type));
    }
    return null;
  }

  private String adjustTypeSpecificDefaultValueString(String defaultValue, String type) {
    String ret = defaultValue;
    if (ret != null) {
      // For Datetime values everything from the first dot is dropped, e.g. "10:15:00.0" becomes
      // "10:15:00"; other types pass through unchanged.
      if ("Datetime".equals(type)) {
          int idxDot = ret.indexOf(DOT);
          if (idxDot >= 0) {
            // drop everything from the first dot on
            ret = ret.substring(0, idxDot);
          } 
      }
    } 
    return ret;
  }
  
  /**
   * Read from the custom entity attribute's string property; unparsable values are logged and give
   * null.
   */
  private Number getMinValue() {
    return isCustomAttribute ? getNumberAttrProperty("minValue") : null;
  }

  private Number getMaxValue() {
    return isCustomAttribute ? getNumberAttrProperty("maxValue") : null;
  }


  private Integer getMinLength() {
    return isCustomAttribute ? getIntegerAttrProperty("minLength") : null;

  }

  private Integer getMaxLength() {
  // Precision comes from the entity attribute when present, else the view attribute, and is
  // returned only for custom fields with a positive value, e.g. 0 gives null.
  Integer prec = eAttr != null ? eAttr.getPrecision() : vAttr.getPrecision(); 
    return isCustomAttribute && (prec.intValue() > 0) ? prec : null;
  }

  private Integer getDecimalPlaces() {
    if (isCustomAttribute) {
      Integer decimalPlaces = eAttr.getScale();
      // A scale of -127 is reported as null; any other scale is returned as is.
      return decimalPlaces.intValue() == -127 ? null : decimalPlaces;
    }
    return null;
  }

  /**
   * Parsed from the entity attribute's string property; a non-string or empty value gives null.
   */
  private Integer getDisplayHeight() {
    return isCustomAttribute ? 
        getIntegerAttrProperty("DISPLAYHEIGHT") 
        : null;

  }

  private Integer getDisplayWidth() {
    return isCustomAttribute ? 
        getIntegerAttrProperty("DISPLAYWIDTH") 
        : null;
  }

  private String getDatetimeDisplayType() {
    return isCustomAttribute ? 
        (String)eAttr.getProperty("DisplayType") 
        : null;
  }

  private String getFormulaType() {
    // Uses super.containsKey so a stored null counts as computed, unlike getType, and avoids
    // recursing through the overridden methods.
    if (super.containsKey(AttributesEnum.formulaType)) {
      return (String)super.get(AttributesEnum.formulaType);
    } else {
      String formulaType = DataTypeLogic.getFormulaType(vAttr);
      put(AttributesEnum.formulaType, formulaType);
      return formulaType;
    }
  }

  /**
   * Only custom fields report their transient expression as the default value expression.
   */
  private String getExpression() {
    return isCustomAttribute ? 
        eAttr.getTransientExpression() 
        : null;
  }  

  private String getListObject() {
    // Only Lookup fields have a list object: custom ones take its full name from the entity
    // LookupType property, standard ones derive it from the view attribute.
    if ("Lookup".equals(getType())) {
      String listObjectFullName = isCustomAttribute ? 
                               (String)eAttr.getProperty("LookupType") 
                               : DataTypeLogic.getDynamicChoiceReferenceType(vAttr);      
      return listObjectFullName;
    }
    return null;
  }


  private String getListDisplayField() {
    if (isCustomAttribute) {
      return eAttr != null ? 
        (String)eAttr.getProperty("ListDisplayAttribute") 
        : null;
    } else {
      // Standard fields take the first display attribute of the list binding; null when the
      // attribute has no list binding.
      ListBindingDef lbDef = vAttr.getListBindingDef();
      return lbDef != null ? lbDef.getListDisplayAttrNames()[0] : null;
    }
  }

  private String getAddlListSearchFields() {
    return vAttr != null ? (String)vAttr.getProperty("AdditionalListSearchAttributes") : null;
  }

  private String getAddlListDisplayFields() {
    return vAttr != null ? (String)vAttr.getProperty("AdditionalListDisplayAttributes") : null;
  }

  /**
   * Custom Lookup fields report whether the first alternate key attribute of the list object is
   * queriable, falling back to the entity attribute when none is found. Standard fields start from
   * the view attribute and accept the VO PDef value only when the entity level (or the view,
   * without an entity) is queriable, e.g. view true, entity true, PDef false gives false.
   */
  protected boolean isQueriable() {
    if (isCustomAttribute) {
      if ("Lookup".equals(getType())) {
        AttributeDefImpl key = getFirstKeyAttribute(getListObject());
        return key != null ? key.isQueriable() : eAttr.isQueriable();
      } else {
        return eAttr.isQueriable();
      } 
    } else {
      boolean isSearchable = vAttr.isQueriable();
      boolean isSearchableCustomizable = eAttr != null ? eAttr.isQueriable() : isSearchable; 
      if (isSearchableCustomizable && voPdefAttr != null) {
        isSearchable = voPdefAttr.isQueriable();
      }     
      return isSearchable;
    }    
  }

  // Returns the first alternate key attribute of the primary entity usage,
  // skipping effective-date attributes on effective-dated view objects.
  AttributeDefImpl getFirstKeyAttribute(String viewDefFullName) {
    ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
    String primaryEOForCust = Helper.getPrimaryEntityUsageForViewDef(viewDefFullName);

    // The attribute list is walked in order, so the first match in it is returned.
    AttributeDefImpl[] keyAttrs = vdef.getAltKeyAttrDefs(null);
    boolean isEffDt = vdef.isEffectiveDated();
    
    for (AttributeDefImpl attr : keyAttrs)  {
      // On effective-dated view objects, effective-date attributes are skipped; otherwise all key
      // attributes are considered.
      if (!isEffDt || (!attr.isEffectiveDateRelated())) {
        ViewAttributeDefImpl vaDef = (ViewAttributeDefImpl)attr;
        // Each key attribute is cast to a view attribute, and only one whose entity reference is
        // the primary entity usage counts.
        if (primaryEOForCust.equals(vaDef.getEntityReference().getName())) {
          return attr;
        }
      }
    }
    return null;
  }

  private String getDependencyAttrs() {
    return null;
  }

  private String getPicklistLookupType() {
    // Custom fields read the lookup type from the entity attribute; standard fields derive it from
    // the view attribute.
    if (isPicklist(getType())) {
      if (isCustomAttribute) {   
        return (String)eAttr.getProperty("LookupType");
      } else {
        return DataTypeLogic.getPicklistLookupType(vAttr);
      }
    }
    return null;
  }

  /**
   * Returns true when this field's own type is Picklist, whatever the argument; otherwise the
   * argument must be Picklist or map to a PicklistDataType handler.
   */
  public boolean isPicklist(String type) {
    if ("Picklist".equals(getType())) {
      return true;
    }
    boolean isPicklist = "Picklist".equals(type);
    if (!isPicklist) {
      DataType handler = DataTypeFactory.getInstance().getDataType(type);
      isPicklist = (handler != null) && (handler instanceof PicklistDataType);
    }
    return isPicklist;
  }

  private String getParentPicklist() {
    if (isCustomAttribute) {
      return (String)vAttr.getProperty("CascadingParentChoiceList");
    } else {
      return voPdefAttr != null ? (String)voPdefAttr.getProperty("CascadingParentChoiceList") : null;
    }
  }

  private Boolean getIsMultiselectPicklist() {
    // An explicit property gives true only for "Y" and false for any other value; without one, the
    // type handler's default decides, and null results when it has none.
    Object value = vAttr.getProperty("IsMultiselectPicklist");
    if (value != null) {
      return "Y".equals(vAttr.getProperty("IsMultiselectPicklist"));
    }
    value = getTypeHandler().getDefaultValueForProperty(AttributesEnum.multiselectPicklistFlag);
    return value != null ? Boolean.valueOf(Boolean.TRUE.equals(value)) : null;
  }

  /**
   * Custom fields read the id from the view attribute, standard fields from the VO PDef; the
   * string is parsed into a Number, and a parse failure is logged at info level and gives null.
   */
  private Number getRelationshipId() {
    Object relId = null;
    if (isCustomAttribute) {
      relId = vAttr.getProperty("CascadingRelationshipId");
    } else {
      relId = voPdefAttr != null ? voPdefAttr.getProperty("CascadingRelationshipId") : null;    
    }
    if (relId != null) {
      try {
        return new Number((String)relId); 
      } catch (SQLException ex) {
        System.out.println("need warning");
        if (RESTBusinessEditorLogger.isInfo()) {
          RESTBusinessEditorLogger.info("RelationshipId property does not return a number.  Value:  " + relId.toString());
        }        
      } 
    }
    return null;
  }

  private boolean getIncludedInServicePayloadFlag() {
    Object payloadHint = vAttr.getProperty("PAYLOADHINT");
    // Fields are included unless a payload hint is present with a value other than "Show".
    return payloadHint == null || "Show".equals(payloadHint);
  }
  
  private String getExtendedDataType() {
    String extendedDataType = 
      eAttr == null ? null   : (String)eAttr.getProperty(AttributesEnum.extendedDataType.name());

    // An explicit extended type is kept unless it is null, BaseType or Formula, in which case it
    // is derived from the type and formula subtype.
    if (extendedDataType == null || 
        "BaseType".equals(extendedDataType) || 
        "Formula".equals(extendedDataType)) {
      String subtype = getFormulaType();
      if (subtype == null) {
        // Without a formula subtype, the derivation also depends on whether extra list reference
        // fields are allowed for this field.
        boolean allowAddlRefFields = 
          DynamicChoiceListUtil.additionalListReferenceFieldsAllowed(voDefFullName, attrName);
        extendedDataType = 
            FieldUtil.getExtendedDataTypeFromType(getType(), isCustomAttribute, attrName, allowAddlRefFields);
      } else {
        extendedDataType = FieldUtil.getExtendedDataTypeFromType(getType(), subtype, isCustomAttribute, attrName);
      }
    }
    return extendedDataType;
  }

  private String getPDefVOAttrUIHint(String hintName) {
    if (voPdefAttr != null) {
      // Looks for a resource id override such as LABEL_ResId, extracts the message id from the
      // global bundle reference and returns the resolved string; null without a VO PDef or an
      // override.
      String hintExpr = (String)voPdefAttr.getProperty(hintName + "_ResId");
      if (hintExpr != null) {
        String msgId = OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(hintExpr);
        return OverrideBundleUtil.getResourceString(msgId);
      }
    }
    return null;
  }

  /**
   * May be null for view attributes without an entity attribute, which the getters check before
   * use.
   */
  protected final oracle.jbo.server.AttributeDefImpl eAttr;
  protected final ViewAttributeDefImpl vAttr;
  /**
   * Null when a customizer was used or the attribute is not declared directly on the view
   * definition.
   */
  protected final PDefAttribute voPdefAttr;
  protected final Boolean isCustomAttribute;
  
  private final String voDefFullName;  
  private final String attrName;
  private final PDefAttribute eoPdefAttr;
  /**
   * Reused by getLookupViewCriteria when set, and checked by the filter branch of
   * populateProperty.
   */
  private ViewCriteria dataFilterVc;

  private BaseDataType typeHandler;

  private final AttributeHints attrHints;
  /**
   * Locale captured at construction and used for every label and tooltip lookup.
   */
  private final LocaleContext lctx;

  private static final String DOT = ".";
  
  /**
   * Only non-empty strings are parsed; other values give null, and a non-numeric string makes
   * Integer.parseInt throw NumberFormatException.
   */
  private Integer getIntegerAttrProperty(String propname) {
    Integer ret = null;
    Object obj = eAttr.getProperty(propname);
    if ((obj instanceof String) && ! "".equals(obj)) {
      ret = Integer.parseInt((String)obj);
    } 
    return ret;
  }

  /**
   * Like getIntegerAttrProperty but into a Number, where a parse failure is caught, logged at info
   * level and gives null instead of throwing.
   */
  private Number getNumberAttrProperty(String propname) {
    Number ret = null;
    Object obj = eAttr.getProperty(propname);
    if ((obj instanceof String) && ! "".equals(obj)) {
      try {
        ret = new Number((String)obj); 
      } catch (SQLException ex) {
        if (RESTBusinessEditorLogger.isInfo()) {
          RESTBusinessEditorLogger.info("Expected numberic property does not return a number.  Value:  " + (String)obj);
        }
      } 
    } 
    return ret;
  }
}
