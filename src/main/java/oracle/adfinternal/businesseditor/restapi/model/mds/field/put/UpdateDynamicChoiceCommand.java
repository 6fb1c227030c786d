/*
 * Writes a client's changes to a custom dynamic choice list field into the metadata definitions
 * behind it. execute first confirms the attribute is custom and then runs a fixed chain of steps.
 * ensureDefinitions loads the original properties, the first foreign-key attribute and the merged
 * list-field lists. Every later step reads that state. The steps update the flags on the entity
 * and view attributes, the LOV search criteria, accessor and list binding, the extra list fields,
 * and the data filter with its applied view criteria and bound parameters. The last step sets one
 * property on the view definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldPropertiesFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.adfinternal.businesseditor.util.StringUtil;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Per-run state lives in the fields below and is filled in by execute; apart from the change map,
 * the fields stay null until ensureDefinitions runs, so the private helpers depend on the order in
 * execute.
 */
public final class UpdateDynamicChoiceCommand extends BaseDynamicChoiceListCommand {
  // Changed attribute values keyed by attribute name
  private final Map changedAttributeMap;
  
  /**
   * Snapshot of the field's properties read from dclViewDef; it is the baseline for every
   * isPropertyUpdated call and the source of the original CSV lists and filter type.
   */
  private FieldProperties origField;

  /**
   * Only the first lookup key's foreign-key attribute gets flag changes, on both the entity and
   * the view definition.
   */
  private AttributeDefImpl firstFKEOAttr;
  private ViewAttributeDefImpl firstFKVOAttr;
  private boolean isCustomAttr;
  
  /**
   * Looked up on first use by getDCLViewAccessor and getDCLFKViewAccessor, then cached.
   */
  private ViewAccessorDef dclViewAccessor;
  private ViewAccessorDef dclFKViewAccessor;
  
  /**
   * "new" lists hold only the fields sent in this request, while "all" lists hold the original CSV
   * values followed by the new ones.
   */
  private List<String> newAddlListDisplayFields;
  private List<String> newAddlListSearchFields;
  private List<String> allAddlListDisplayFields;
  private List<String> allAddlListSearchFields;
  
  /**
   * Passed to MessageUtil as the source of the client errors raised in validateDataFilter.
   */
  private final String CLASS_NAME = UpdateDynamicChoiceCommand.class.getName();

  public UpdateDynamicChoiceCommand(FieldEOImpl field, Map changedAttributeMap) {
    super(field);
    this.changedAttributeMap = changedAttributeMap;
  }



  @Override
  public void execute() {
    super.execute();
    // For a non-custom attribute nothing beyond the base class's execute happens.
    this.isCustomAttr = FieldUtil.isCustomAttribute(this.dclViewDef, this.field.getapiName()); 
    if (this.isCustomAttr) {
      // Must run first, because every following step reads origField, the first FK attributes or
      // the list-field lists it sets.
      ensureDefinitions();
      // Runs before updateDataFilters because it nulls the competing filter on the field, which
      // getDataFilterType later reads when falling back to the field's values.
      validateDataFilter(); 
      updateRequired(); // updates both the EO and VO attribute
      updateUpdateable(); // updates both the EO and VO attribute
      updateQueriable(); // updates both the EO and VO attribute
      updateDisplayWidth(); // updates EO attribute only
      updateListAttribute(); // updates the LOV search form view criteria and the LOV view accessor and list binding when the corresponding properties have updates
      updateListSearchFields(); // updates the VO attribute's additional list search attributes
      updateListDisplayFields(); // updates the VO attribute's additional list display attributes
      updateDataFilters();
      fixViewObjectProperty();
    }
  }
  
  private void ensureDefinitions() {
    this.origField = FieldPropertiesFactory.getInstance().getFieldProperties(this.dclViewDef, this.field.getapiName());
    
    // keyAttrInfos must hold at least one entry; the same FK name is then resolved in the entity
    // and the view definition.
    String firstFKAttrName = getFirstLookupFKAttrName();
    this.firstFKEOAttr = (AttributeDefImpl)dclPDefEO.lookupAttributeDef(firstFKAttrName);
    this.firstFKVOAttr = (ViewAttributeDefImpl)dclPDefVO.lookupAttributeDef(firstFKAttrName);
    
    this.newAddlListDisplayFields = FieldUtil.getAddlListDisplayFields(this.field);
    this.newAddlListSearchFields = FieldUtil.getAddlListSearchFields(this.field);
    this.allAddlListDisplayFields = getAllAddlListFields(LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields, this.newAddlListDisplayFields);
    this.allAddlListSearchFields = getAllAddlListFields(LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields, this.newAddlListSearchFields);
  }
  
  /**
   * Parses the original CSV value of the property and appends the new fields to it.
   */
  private List<String> getAllAddlListFields(Enum property, List<String> newFields) {
    List<String> ret = new ArrayList<String>();
    // The original property is a CSV string; null means no fields were stored before.
    String origValue = (String)this.origField.get(property);
    if (origValue != null) {
      List<String> origValueList = StringUtil.csvToList(origValue);
      ret.addAll(origValueList);
    }
    // New fields are appended after the originals with no de-duplication: original "A,B" and new
    // [B, C] give [A, B, B, C].
    ret.addAll(newFields);
    return ret;
  }

  private void updateUpdateable() {
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.updateableFlag)) {
      // Any value other than Boolean.FALSE, including null, counts as updateable; true is stored
      // as 2 and false as 0 on both attributes.
      boolean value = !Boolean.FALSE.equals(this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.updateableFlag.name()));
      this.firstFKEOAttr.setUpdateableFlag(value ? (byte) 2 : (byte) 0);
      this.firstFKVOAttr.setUpdateableFlag(value ? (byte) 2 : (byte) 0);
    }
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.updateableExpression)) {
      Object expr = this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.updateableExpression.name());
      // The expression goes on the entity attribute only; ExprValueSupplier is set to the business
      // object name only when the expression is non-null and is left as is otherwise.
      this.firstFKEOAttr.setPropertyExpression("updateable", (String)expr);
      if (expr != null) {
        this.firstFKEOAttr.setProperty("ExprValueSupplier", this.field.getbusinessObjectFullName());
      }
    }
  }

  private void updateRequired() {
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.requiredFlag)) {
      // Unlike updateable and searchable, required is true only for an explicit Boolean.TRUE; null
      // clears the mandatory flag.
      boolean value = Boolean.TRUE.equals(this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.requiredFlag.name()));
      this.firstFKEOAttr.setMandatory(value);
      this.firstFKVOAttr.setMandatory(value);
    }
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.requiredExpression)) {
      Object expr = this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.requiredExpression.name());
      this.firstFKEOAttr.setPropertyExpression("mandatory", (String)expr);
      if (expr != null) {
        this.firstFKEOAttr.setProperty("ExprValueSupplier", this.field.getbusinessObjectFullName());
      }
    }
  }

  private void updateQueriable() {
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.searchableFlag)) {
      // Searchable defaults to true, as updateable does: only Boolean.FALSE turns querying off.
      boolean value = !Boolean.FALSE.equals(this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.searchableFlag.name()));
      this.firstFKEOAttr.setQueriable(value);
      this.firstFKVOAttr.setQueriable(value);
    }
  }

  private void updateDisplayWidth() {
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, 
                                    this.typeHelper, FieldEOImpl.AttributesEnum.displayWidth)) {
      Object width = this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.displayWidth.name());
      if (width != null) {
        // Display width is kept on the entity attribute only, as a string; sending null removes
        // the property instead of storing it.
        this.firstFKEOAttr.setProperty("DISPLAYWIDTH", width.toString());
      } else {
        this.firstFKEOAttr.removeProperty("DISPLAYWIDTH");
      }
    }
  }

  private void updateListAttribute() {
    // A changed display field or any new search field triggers a rebuild; the criteria use the
    // whole merged list, e.g. original [A] plus new [B] gives criteria over [A, B].
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, 
                                    FieldEOImpl.AttributesEnum.dynamicChoiceListDisplayField) || this.newAddlListSearchFields.size() > 0) {
      createViewCriteriaToControlLOVSearchForm(this.allAddlListSearchFields);
      addChangedObject(this.listPDefVO);
    }
    // Rebuilt under the same kind of condition, from the merged display list; listPDefVO may be
    // registered as changed in both branches.
    if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, 
                                    FieldEOImpl.AttributesEnum.dynamicChoiceListDisplayField) || this.newAddlListDisplayFields.size() > 0) {
      createOrModifyLOVViewAccessorAndListBindingDef(this.allAddlListDisplayFields);
      addChangedObject(this.listPDefVO);
    }
  }

  private void updateListSearchFields() {
    updateListFields(LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlSearchFields, 
                     "AdditionalListSearchAttributes", this.allAddlListSearchFields, 
                     this.newAddlListSearchFields);
  }

  private void updateListDisplayFields() {
    updateListFields(LookupFieldEOImpl.AttributesEnum.dynamicChoiceListAddlDisplayFields, 
                     "AdditionalListDisplayAttributes", this.allAddlListDisplayFields, 
                     this.newAddlListDisplayFields);
  }

  private void updateListFields(Enum property, String voAttrPropertyName, List<String> allFields,
                                List<String> newFields) {
    // With no new fields the stored property is left untouched, even if the original value was
    // non-empty.
    if (newFields.size() > 0) {
      // Check if this attribute is updateable, raise an error if not
      if (!this.typeHelper.isPropertyAvailableForUpdate(property)) {
        // A property the type helper reports as not updatable raises an error before anything is
        // written.
        FieldUtil.throwNonUpdateableError(this.isCustomAttr, this.typeHelper, property);
      }
      
      // The merged list is written back as one CSV value, e.g. [A, B, C] becomes "A,B,C", on the
      // view attribute (voattr).
      String newValue = StringUtil.toCSV(allFields);
      this.voattr.setProperty(voAttrPropertyName, newValue);
    }
  }
  
  private void validateDataFilter() {
    // An advanced expression takes precedence; sending it together with an existing filter or with
    // simple filter items raises a client error, and the existing filter is then cleared on the
    // field.
    if (this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterExpression.name()) != null) {
      if (this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter.name()) != null) {
        MessageUtil.raiseClientError(this.CLASS_NAME, "ERR_ADV_AND_EXISTING_FILTER", new String[0]);
      }
      if (this.field.getSimpleFilter().hasNext()) {
        MessageUtil.raiseClientError(this.CLASS_NAME, "ERR_ADV_AND_SIMPLE_FILTER", new String[0]);
      }
      this.field.setdynamicChoiceListExistingFilter(null);
    } else if (this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter.name()) != null) {
      if (this.field.getSimpleFilter().hasNext()) {
        MessageUtil.raiseClientError(this.CLASS_NAME, "ERR_EXISTING_AND_SIMPLE_FILTER", new String[0]);
      }
      this.field.setdynamicChoiceListAdvancedFilterExpression(null);
    } else {
      // With neither advanced nor existing in the request, new simple filter items clear both
      // other filter values on the field, making simple the effective type.
      if (this.field.getSimpleFilter().hasNext()) {
        this.field.setdynamicChoiceListAdvancedFilterExpression(null);
        this.field.setdynamicChoiceListExistingFilter(null);
      }
    }
  }
  
  private void updateDataFilters() {
    String dataFilterType = getDataFilterType();
    String origDataFilterType = (String)this.origField.get(FieldEOImpl.AttributesEnum.dynamicChoiceListDataFilterType);
    boolean filterUpdated = false;
    
    
    // Moving into "existing" from any other type removes the generated data-filter view criteria
    // from the list view object.
    if (!"existing".equals(origDataFilterType) && "existing".equals(dataFilterType)) {
      // Switching to an existing filter drops the generated data filter view criteria
      removeViewCriteriaForDataFilter();
      filterUpdated = true;
    }
            
    if (!dataFilterType.equals(origDataFilterType)) {
      this.field.setdynamicChoiceListDataFilterType(dataFilterType);
      filterUpdated = true;
    }
    
    // A type change, or a new existing-filter name, re-points both view accessors and
    // LookupInfoViewCriteria at the new criteria name and clears their bound parameters.
    if (!dataFilterType.equals(origDataFilterType)) {
      // Filter type has changed
      renameDataFilterViewCriteriaName(dataFilterType);
      filterUpdated = true;
    } else if ("existing".equals(dataFilterType)) {
      if (FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter)) {
        // The view criteria name may be updated
        renameDataFilterViewCriteriaName(dataFilterType);
        filterUpdated = true;
      }
    }
    
    // Update the data filters based on the new type
    if ("existing".equals(dataFilterType)) {
      // Existing filters get their bound parameters rebuilt only on a type switch or a changed
      // filter name.
      if (!"existing".equals(origDataFilterType) || 
          FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter)) {
        updateExpressionFilter(origDataFilterType);
        filterUpdated = true;
      }
    } else if ("advanced".equals(dataFilterType)) {
      // Advanced filters are rebuilt on a type switch, a changed expression, or a changed
      // ignore-null-bind-values setting.
      if (!"advanced".equals(origDataFilterType) || 
            FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterExpression) || 
            FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues)) {
        updateAdvancedFilter(origDataFilterType);
        filterUpdated = true;
      }
    } else {
      // Simple filter
      if (this.field.getSimpleFilter().hasNext()) {
        updateSimpleFilter();
        filterUpdated = true;
      }
    }
    
    // The base class's handleRowFinder runs once, and only if some filter step above made a
    // change.
    if (filterUpdated) {
      handleRowFinder();
      addChangedObject(this.listPDefVO);
    }
  }
  
  private String getDataFilterType() {
    // The request decides first, in the order advanced, existing, simple; only if it names no
    // filter does the field's current value decide, with "simple" as the default.
    if (this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterExpression.name()) != null) {
      return "advanced";
    }
    if (this.changedAttributeMap.get(FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter.name()) != null) {
      return "existing";
    }
    if (this.field.getSimpleFilter().hasNext()) {
      return "simple";
    }
    // Filter types not updated. Retain the existing filter type of the Field, based on the original properties.
    if (this.field.getdynamicChoiceListAdvancedFilterExpression() != null) {
      return "advanced";
    }
    if (this.field.getdynamicChoiceListExistingFilter() != null) {
      return "existing";
    }
    return "simple";
  }
  
  /**
   * Returns the FK attribute name of the first lookup key attribute.
   */
  private String getFirstLookupFKAttrName() {
    // List.get(0) throws IndexOutOfBoundsException if no key attribute info exists.
    return this.keyAttrInfos.get(0).getFkAttrName();
  }
  
 
  
  /*========================================================================
    Data filter support
  ==========================================================================*/
  private void removeViewCriteriaForDataFilter() {
    // The criteria name comes from the base class and is removed from the list view object's
    // criteria manager.
    String vcName = getDataFilterViewCriteriaName();
    this.listPDefVO.getViewCriteriaManager().removeViewCriteria(vcName);
    addChangedObject(this.listPDefVO);
  } 
  
  private void renameDataFilterViewCriteriaName(String dataFilterType) {
    // For "existing" the user's own criteria name is used; otherwise a generated name is built
    // from dclLogicalObjectName and the field's API name.
    String vcName = ("existing".equals(dataFilterType)) ? 
      this.field.getdynamicChoiceListExistingFilter() : 
      Helper.getDataFilterViewCriteriaNameFor(this.dclLogicalObjectName, this.field.getapiName());
    // The same name is applied to both accessors and recorded on the view attribute, so the LOV
    // and the FK accessor filter alike.
    updateAppliedViewCriteriaInViewAccessor(getDCLViewAccessor(), vcName);
    updateAppliedViewCriteriaInViewAccessor(getDCLFKViewAccessor(), vcName);
    this.voattr.setProperty("LookupInfoViewCriteria", vcName);
  }
  
  public static void updateAppliedViewCriteriaInViewAccessor(ViewAccessorDef vaDef, String vcName) {
    // Applied criteria names are copied into their own list first, so removal doesn't run while
    // the accessor's list is being iterated.
    List<PDefViewCriteria> appliedVCs = vaDef.getAppliedViewCriterias();
    if (appliedVCs != null && appliedVCs.size() > 0) {
      List<String> vcNames = new ArrayList<String>();
      for (PDefViewCriteria appliedVC : appliedVCs) {
        vcNames.add(appliedVC.getName());
      }
      // Remove all applied view criteria names
      for (String vc : vcNames) {
        vaDef.removeAppliedViewCriteria(vc);
      }
    }
    // After removal the accessor has exactly one applied criteria, referencing vcName.
    applyFilterToVA(vcName, vaDef);
    // Bound parameters are cleared after re-pointing, which means getAllBinds later sees no old
    // parameters on a renamed accessor.
    clearBoundParametersFromVA(vaDef);
  }
  
  protected static void clearBoundParametersFromVA(ViewAccessorDef vaDef) {
    BoundParameters boundParameters = vaDef.getBoundParameters();
    // The parameters are marked dirty even when there is no list to clear.
    boundParameters.setDirty(true);
    if (boundParameters.getBoundParameterList() != null) {
      boundParameters.getBoundParameterList().clear();
    }    
  }
  
  private void updateExpressionFilter(String origDataFilterType) {
    // Repeats the caller's condition, so calling this method on its own still skips work when
    // nothing relevant changed.
    if (!"existing".equals(origDataFilterType) || 
        FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListExistingFilter)) {

      String existingFilter = this.field.getdynamicChoiceListExistingFilter();
      // Check if this view criteria exists. Raise a client error if not.
      verifyExistingFilter(existingFilter);
      
      // Bind variables come from the base class's writer; here they are read but not regenerated,
      // unlike in updateAdvancedFilter.
      List<BindVarExprData> newBinds = getBindVariablesWriter().getBindVarExpressions();
      
      // Combine the new bind variables with the bound parameters of the view accessor; they'll be applied to both view accessors
      List<BindVarExprData> allBinds = getAllBinds(newBinds);
      
      // View accessor of LOV VA/VO:
      updateBoundParameters(getDCLViewAccessor(), allBinds);
      // View accessor of FK to the list VO:
      updateBoundParameters(getDCLFKViewAccessor(), allBinds);
    }
  }
  
  private void updateAdvancedFilter(String origDataFilterType) {
    // Bind variables are regenerated only when the expression itself changed; a change to the
    // ignore-null setting alone just rebuilds the criteria.
    boolean expressionUpdated = FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterExpression);
    if (!"advanced".equals(origDataFilterType) || 
        expressionUpdated || 
        FieldUtil.isPropertyUpdated(this.changedAttributeMap, this.origField, this.typeHelper, FieldEOImpl.AttributesEnum.dynamicChoiceListAdvancedFilterIgnoreNullBindVarValues)) {
      if (expressionUpdated) {
        getBindVariablesWriter().createBindVariables();
      }
      
      createViewCriteriaForAdvancedDataFilter();
      List<BindVarExprData> newBinds = getBindVariablesWriter().getBindVarExpressions();
      // With no bind variables the accessors' bound parameters are left as they are.
      if (newBinds.size() > 0) {
        // Combine the new bind variables with the bound parameters of the view accessor; they'll be applied to both view accessors
        List<BindVarExprData> allBinds = getAllBinds(newBinds);
        // View accessor of LOV VA/VO:
        updateBoundParameters(getDCLViewAccessor(), allBinds);
        // View accessor of FK to the list VO:
        updateBoundParameters(getDCLFKViewAccessor(), allBinds);
      }
      addChangedObject(this.listPDefVO);
    }
  }
  
  private List<BindVarExprData> getAllBinds(List<BindVarExprData> newBinds) {
    // New binds come first, followed by the LOV accessor's current parameters as name and
    // transient expression: new [p1] and existing [p1, p2] give [p1, p1, p2]. Both accessors
    // receive this list, built only from the LOV accessor.
    List<BindVarExprData> allBinds = new ArrayList<BindVarExprData>(newBinds);
    ViewAccessorDef vaDef = getDCLViewAccessor();
    BoundParameters boundParameters = vaDef.getBoundParameters();
    List<BoundParameter> boundParameterList = boundParameters.getBoundParameters();
    if (boundParameterList != null) {
      for (BoundParameter bindVar : boundParameterList) {
        BindVarExprData bind = new BindVarExprData(bindVar.getName(), bindVar.getTransientExpression());
        allBinds.add(bind);
      }
    }
    return allBinds;
  }
  
  private void updateBoundParameters(ViewAccessorDef vaDef, List<BindVarExprData> allBinds) {
    // Parameters no longer used by the data filter are pruned before the writer adds the
    // parameters for allBinds, resolved against dclPDefVO.
    removeUnusedBoundParametersFromVA(vaDef);
    getBindVariablesWriter().ensureParametersForVA(vaDef, allBinds, dclPDefVO);
  } 

  private void updateSimpleFilter() {
    if (this.field.getSimpleFilter().hasNext()) {
      // The name here is built from the business object's full name, and the new simple filter
      // items are merged into any criteria of that name found on the list view definition.
      String vcName = Helper.getDataFilterViewCriteriaNameFor(this.field.getbusinessObjectFullName(),this.field.getapiName());
      // Get the view criteria from the view object and add items to it
      ViewCriteria vc = 
        SimpleFilterUtil.addToExistingFilter(this.field.getDBTransaction().getRootApplicationModule(),
                                             this.listViewDef.getFullName(), vcName, 
                                             this.field.getSimpleFilter());
      // Add the view criteria to the view object, also replacing any existing view criteria with that name
      this.listPDefVO.getViewCriteriaManager().putViewCriteria(vcName, vc);
      addChangedObject(this.listPDefVO);
    }    
  }
  
  private static void applyFilterToVA(String vcName, ViewAccessorDef vaDef) {
    // The criteria object carries only a name, so it acts as a reference to criteria already
    // defined on the list view object.
    PDefViewCriteria pVC = new PDefViewCriteria();
    pVC.setName(vcName);
    vaDef.addAppliedViewCriteria(pVC);
  }
  
  // Removes bound parameters whose names aren't used in the data filter
  private void removeUnusedBoundParametersFromVA(ViewAccessorDef vaDef) {
    // Parameter names whose variable the data filter doesn't use are collected first and then
    // removed, so the parameter list isn't changed mid-loop.
    List<String> varNames = getVarNamesUsedInDataFilter();
    BoundParameters boundParameters = vaDef.getBoundParameters();
    List<BoundParameter> paramList = boundParameters.getBoundParameters();
    if (paramList != null) {
      List<String> paramToBeRemoved = new ArrayList<String>();
      for (BoundParameter param: paramList) {
        if (!varNames.contains(param.getName())) {
          paramToBeRemoved.add(param.getName());
        }
      }
      for (String varName: paramToBeRemoved) {  
        boundParameters.removeBoundParameter(varName);
      }
    }
  }



  private ViewAccessorDef getDCLViewAccessor() {
    // The accessor name is derived from the field's API name; a null result isn't cached, so the
    // lookup runs again on the next call.
    if (this.dclViewAccessor == null) {
      String vaName = DynamicChoiceListUtil.getLOVVANameForObjectAttribute(this.field.getapiName());
      this.dclViewAccessor = this.dclPDefVO.findViewAccessorDef(vaName);
    }
    return this.dclViewAccessor;
  }
  
  private ViewAccessorDef getDCLFKViewAccessor() {
    if (this.dclFKViewAccessor == null) {
      String fkvaName = DynamicChoiceListUtil.getFkLOVVANameForObjectAttribute(this.field.getapiName());
      this.dclFKViewAccessor = this.dclPDefVO.findViewAccessorDef(fkvaName);
    }
    return this.dclFKViewAccessor;
  }
  
  private void fixViewObjectProperty(){
    // Set the property only if it isn't already present
    if (this.dclPDefVO.getProperty("__internal__bindWhenHidden") == null) {
      this.dclPDefVO.setProperty("__internal__bindWhenHidden", "true");
    }
  }
}
