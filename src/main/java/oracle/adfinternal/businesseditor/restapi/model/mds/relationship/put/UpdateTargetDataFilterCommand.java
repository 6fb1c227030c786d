package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BindVariablesWriter;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateDynamicChoiceCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.OneToMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.expr.JIMultipleSyntaxErrors;
import oracle.jbo.expr.JINodeVisitorSupport;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Makes the modifications into MDS for an updated or created data filter of a relationship's target
 * object
 */
public class UpdateTargetDataFilterCommand extends BaseRelationshipCommand implements RelationshipConstants {

  // The Relationship row
  private final OneToMRelationshipEOImpl rel;

  // The attribute that has been mapped as modified
  final Map changedAttributeMap;
  
  // Various variables
  // viewCriteria Name attribute of VIEW_CRITERIA node
  String vcName;
  // viewCriteria Name attribute of VIEW_CRITERIA node in the MDS on the server
  String origVCName;
  // Fully qualified name of target object
  String vcViewDefFullName;
  // ViewDef imp of target object view def
  ViewDefImpl vcViewDef;
  // PDef VO associates to target object
  PDefViewObject vcPDefVO;
  // ViewAccessor name
  String vaName;
  // Fully qualified name of source object view def 
  String vaViewDefFullName;
  // PDef VO associates to the source object
  PDefViewObject vaPDefVO;
  // DataFilterType (simple, advanced, existing)
  String dataFilterType;
  // DataFilterType derived from the currently stored view criteria
  String origDataFilterType;
  // View Accessor to be create or modified under the source entity
  ViewAccessorDef viewAccessor = null;
  // Used for processing bind variables used in the advanced filter
  BindVariablesWriter bindVariablesWriter = null;
  // List of variable names used in the expression
  List<String> dataFilterVarNames = null;
  // The View Criteria to be create or modified under the target entity
  ViewCriteria dataFilterViewCriteria = null;

  // values extracted from Relationship
  // Holds value of targetObjectAdvancedFilterExpression
  String advancedFilterExpr;
  // Holds value of targetObjectExistingFilter
  String existingFilter;
  // Holds value of targetObjectAdvancedFilterIgnoreNull
  boolean ignoreNullBindVarValues;

  // Internal flags
  // Indicates if any attribute targetObjectAdvancedFilterExpression has been modified
  boolean isAdvancedFilterExprChanged;
  // Indicates if any attribute targetObjectAdvancedFilterIgnoreNull has been modified
  boolean isAdvancedFilterIgnoreNullChanged;
  // Indicates if any attribute targetObjectExistingFilter has been modified
  boolean isExistingFilterChanged;

  private static final String CLASS_NAME = UpdateTargetDataFilterCommand.class.getName();

  /**
   * Callers should use this constructor to create the command
   * 
   * @param rel Relationship
   * @param changedAttributeMap Changed attribute map
   */
  public UpdateTargetDataFilterCommand(RelationshipEOImpl rel, Map changedAttributeMap) {
    super(rel);
    this.rel = (OneToMRelationshipEOImpl)rel;
    this.changedAttributeMap = changedAttributeMap;
  }

  /**
   * Main method to carry out the changes
   */
  @Override
  public void execute() {
    ensureDefinition();
    
    removeViewCriteriaForDataFilterIfChanged();
    
    if (!dataFilterType.equals(origDataFilterType)) {
      setDataFilterType(dataFilterType);
    }
    if (!dataFilterType.equals(origDataFilterType) ||
        ("existing".equals(dataFilterType) && isExistingFilterChanged)) {
      renameDataFilterViewCriteriaName();
    }
    
    if ("existing".equals(dataFilterType)) {
      if (!"existing".equals(origDataFilterType) || isExistingFilterChanged) {
        updateExpressionFilter(existingFilter);
      }
    } else if ("advanced".equals(dataFilterType)) {
      if (!"advanced".equals(origDataFilterType) ||
          isAdvancedFilterExprChanged || isAdvancedFilterIgnoreNullChanged) {
        updateAdvancedFilter();
      }
    } else if (getSimpleFilters().hasNext()) { // has simple filter conditions
      updateSimpleFilter();
    }
  }

  /**
   * Update the data filter from advanced filter expression
   */
  private void updateAdvancedFilter() {
    if (isAdvancedFilterExprChanged) {
      getBindVariablesWriter().createBindVariables();
    }
    createViewCriteriaForAdvancedDataFilter();
    List<BindVarExprData> newBinds = getBindVariablesWriter().getBindVarExpressions();
    if (newBinds.size() > 0) {
      List<BindVarExprData> allBinds = getAllBinds(newBinds);
      updateBoundParameters(getOrCreateViewAccessor(), allBinds);
    }
    addChangedObject(vcPDefVO);
  }

  /**
   * Creates the ViewCriteria with vcName and advancedFilterExpr expression.
   * However, if advancedFilterExpr is null it is not set as the dataFilterViewCriteria.
   *
   * @return null or {@link ViewCriteria} for the advancedFilterExpr
   */
  private ViewCriteria createViewCriteriaForAdvancedDataFilter() {
    if (advancedFilterExpr != null) {
      setDataFilterType("advanced");
      ApplicationModule am = rel.getDBTransaction().getRootApplicationModule();
      try {
        dataFilterViewCriteria =
            DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaForExpression(
                am, vcViewDefFullName, vcName, advancedFilterExpr,
                ignoreNullBindVarValues);
      } catch (JIMultipleSyntaxErrors errors) {
        errors.setProperty("SYSTEM_ERROR", false);
        throw errors;
      }
      vcPDefVO.getViewCriteriaManager().putViewCriteria(dataFilterViewCriteria.getName(), dataFilterViewCriteria);
    }
    return dataFilterViewCriteria;
  }

  /**
   * Update the data filter from simple filters
   */
  private void updateSimpleFilter() {
    ViewCriteria vc =
        SimpleFilterUtil.addToExistingFilter(rel.getDBTransaction().getRootApplicationModule(),
                                             vcViewDefFullName, vcName, getSimpleFilters());
    vcPDefVO.getViewCriteriaManager().putViewCriteria(vc.getName(), vc);
    addChangedObject(vcPDefVO);
  }

  /**
   * Wire up a view accessor to an existing view criteria
   * 
   * @param existingFilter Existing filter
   */
  private void updateExpressionFilter(String existingFilter) {
    verifyExistingFilter(existingFilter);
    List<BindVarExprData> newBinds = getBindVariablesWriter().getBindVarExpressions();
    List<BindVarExprData> allBinds = getAllBinds(newBinds);
    updateBoundParameters(getOrCreateViewAccessor(), allBinds);
  }

  /**
   * Verify the existing filter
   * 
   * @param existingFilter Existing filter
   * @return View Criteria
   */
  private ViewCriteria verifyExistingFilter(String existingFilter) {
    ViewCriteria vc =
        vcViewDef.getViewCriteriaManager().getViewCriteria(existingFilter);
    if (vc == null) {
      MessageUtil.raiseClientError(CLASS_NAME, "ERR_VIEWCRITERIA_NOT_FOUND",
                             new String[] { existingFilter,
                                            vcViewDefFullName }); // declarative filter not found
    }
    String propValue =
      String.valueOf(vc.getProperty("ExtAllowUntrustedScriptAccess"));
    if (!Boolean.parseBoolean(propValue)) {
      MessageUtil.raiseClientError(CLASS_NAME, "ERR_VIEWCRITERIA_NO_ACCESS_FROM_SCRIPT",
                             new String[] { existingFilter,
                                            vcViewDefFullName }); // ExtAllowUntrustedScriptAccess was false
    }
    return vc;
  }
  
  /**
   * Get BindVariablesWriter object 
   * @return BindVariablesWriter
   */
  private BindVariablesWriter getBindVariablesWriter() {
    if (bindVariablesWriter == null) {
      bindVariablesWriter =
          new BindVariablesWriter(rel.getDBTransaction().getRootApplicationModule(), vcViewDef,
                                  vcPDefVO, getDataFilterBindVariables(), advancedFilterExpr,
                                  existingFilter, vcViewDefFullName);
    }
    return bindVariablesWriter;
  }
  
  /**
   * Retrieves a list of(virtual) bind variable/expression pairs for both view accessor and bind variable table
   *
   * @param newBinds list of bind variable/expression pairs from bootstrap bind variable table
   *
   * @return list of bind variable/expression pairs
   */
  private List<BindVarExprData> getAllBinds( List<BindVarExprData> newBinds) {

    List<BindVarExprData> allBinds = new ArrayList<BindVarExprData>(newBinds);
    ViewAccessorDef vaDef = getOrCreateViewAccessor();
    BoundParameters boundParameters = vaDef.getBoundParameters();
    List<BoundParameter> boundParameterList =
      boundParameters.getBoundParameters();
    if (boundParameterList != null) {
      for (BoundParameter bindVar : boundParameterList) {
        BindVarExprData bind =
          new BindVarExprData(bindVar.getName(), bindVar.getTransientExpression());
        allBinds.add(bind);
      }
    }
    return allBinds;
  }
  
  /**
   * Update the bound parameters for the view accessor
   * @param vaDef ViewAccessorDef
   * @param allBinds List<BindVarExprData>
   */
  private void updateBoundParameters(ViewAccessorDef vaDef, List<BindVarExprData> allBinds) {
    // remove bind vars that existed earlier but are no longer used in the expression
    removeUnusedBoundParametersFromVA(vaDef);
    getBindVariablesWriter().ensureParametersForVA(vaDef, allBinds, vaPDefVO); 
    addChangedObject(vaPDefVO);
  }
  
  // remove bind vars that existed earlier but are no longer used in the expression
  private void removeUnusedBoundParametersFromVA(ViewAccessorDef vaDef) {
    List<String> varNames = getVarNamesUsedInDataFilter();
    BoundParameters boundParameters = vaDef.getBoundParameters();
    List<BoundParameter> paramList = boundParameters.getBoundParameters();
    if (paramList != null) {
      List<String> paramToBeRemoved = new ArrayList<String>();
      for (BoundParameter param : paramList) {
        if (!varNames.contains(param.getName())) {
          paramToBeRemoved.add(param.getName());
        }
      }
      for (String varName : paramToBeRemoved) {
        boundParameters.removeBoundParameter(varName);
      }
    }
  }
  
  /**
   * Retrieves the variable names that are used in the advanced filter expression or, if there is none,
   * in the existing filter's view criteria.
   *
   * @return list of variable names (i.e. without the colon) used by the data filter
   */
  private List<String> getVarNamesUsedInDataFilter() {

    if (dataFilterVarNames != null) {
      return dataFilterVarNames;
    }

    dataFilterVarNames = new ArrayList<String>();

    if (advancedFilterExpr != null) {
      try {
        RowMatch rowMatch = new RowMatch(advancedFilterExpr);
        JIParserNode node = rowMatch.getParsedExpr();
        node.visit(new JINodeVisitorSupport() {
          protected void visitVariableExpression(JIParserNode varNode) {
            if ((varNode.getNodeType() == 20) &&
                (varNode.getString().startsWith(":"))) {
              String varName = varNode.getString().substring(1);
              // JIParserNode produces varNode.getString() with duplicate occurrnces of the same variable
              //   - so we have to protect against duplicates
              if (!dataFilterVarNames.contains(varName)) {
                dataFilterVarNames.add(varName);
              }
            }
          }
        });
      } catch (Exception e) {
        //If the expression has validation errors, ignore and return
      }
    } else if (existingFilter != null) {
      ViewCriteria vc =
        vcViewDef.getViewCriteriaManager().getViewCriteria(existingFilter);
      if (vc != null) {
        ViewObject vo = vc.getViewObject();
        if (vo == null) {
          // to get the list of bind variables the associated vc with a newly-created vo
          vo =
              rel.getDBTransaction().getRootApplicationModule().createViewObject("InternalVOForVCVariables",
                                                                                 vcViewDefFullName);
          vc.setViewObject(vo);
        } else { // no need for cleanup, the vo has already been set
          vo = null;
        }
        try {
          for (Variable var : vc.getAllBindVariables()) {
            dataFilterVarNames.add(var.getName());
          }
        } finally {
          if (vo != null) {
            // cleanup
            vo.remove();
          }
        }
      }
    }

    return dataFilterVarNames;
  }

  /**
   * Removes the view criteria for data filter if changed
   */
  private void removeViewCriteriaForDataFilterIfChanged() {
    if ( ! "existing".equals(origDataFilterType) && "existing".equals(dataFilterType)) {
      vcPDefVO.getViewCriteriaManager().removeViewCriteria(origVCName);
      addChangedObject(vcPDefVO);
    }
  }
  
  /**
   * Updates view criteria name
   */
  private void renameDataFilterViewCriteriaName() {
    // fix the VA reference to the VC
    UpdateDynamicChoiceCommand.updateAppliedViewCriteriaInViewAccessor(
        getOrCreateViewAccessor(), vcName);
    addChangedObject(vaPDefVO);
  }

  /**
   * Returns the view accessor for the instance variable vaName or creates a new one if none exists yet.
   */
  protected ViewAccessorDef getOrCreateViewAccessor() {
    if (viewAccessor == null) {
      try {
        viewAccessor = vaPDefVO.findViewAccessorDef(vaName);
        if (!"Show".equals(viewAccessor.getProperty("PAYLOADHINT"))) {
          viewAccessor.setProperty("PAYLOADHINT", "Show");
          addChangedObject(vaPDefVO);
        }
      } catch (NoDefException ex) {
        viewAccessor = new ViewAccessorDef();
        viewAccessor.setName(vaName);
        viewAccessor.setViewDefFullName(vcViewDefFullName);
        viewAccessor.setProperty("PAYLOADHINT", "Show");
        // set the associated view criteria
        if (vcName != null) {
          PDefViewCriteria pVC = new PDefViewCriteria();
          pVC.setName(vcName);
          viewAccessor.addAppliedViewCriteria(pVC);
        }
        if (!vaPDefVO.isEditable()) {
          vaPDefVO.setEditable(true);
        }
        vaPDefVO.addViewAccessorDef(viewAccessor);
        addChangedObject(vaPDefVO);
      }
      // make sure that PJR has targetObjectDataFilterName set to be
      // the same as the view accessor name
      setDataFilterName(vaName);
    }
    return viewAccessor;
  }

  /**
   * Sets the data filter name corresponding to a view accessor name.
   */
  void setDataFilterName(String name) {
    rel.settargetObjectDataFilterName(name);
  }
  
  /**
   * Sets the data filter type.
   */
  void setDataFilterType(String filterType) {
    rel.settargetObjectDataFilterType(filterType);
  }

  /**
   * Returns an iterator over all bind variables corresponding to a data filter
   */
  RowIterator getDataFilterBindVariables() {
    return rel.gettargetObjectDataFilterBindVariables();
  }

  /**
   * Returns an iterator over all simple filter conditions corresponding to a data filter
   */
  RowIterator getSimpleFilters() {
    return rel.gettargetObjectSimpleFilters();
  }
  
  /**
   * Determine and extract all necessary information for modification
   */
  void ensureDefinition() {
    dataFilterType = getDataFilterType();
    vcViewDefFullName = rel.gettargetObjectFullName();
    vcViewDef = ViewDefImpl.findDefObjectWithCustomizer(vcViewDefFullName);
    vcPDefVO =
        PDefObjectBaseCommand.findOrCreatePDefViewObject(vcViewDef);
    vcPDefVO.setEditable(true);
    
    vaViewDefFullName = rel.getsourceObjectFullName();
    vaName = rel.gettargetObjectDataFilterName();
    if (vaName == null || rel.gettargetObjectDataFilterName() == null) {
      vaName = setupViewAccessor();
    }
    ViewDefImpl vaViewDef =
        ViewDefImpl.findDefObjectWithCustomizer(vaViewDefFullName);
    vaPDefVO =
        PDefObjectBaseCommand.findOrCreatePDefViewObject(vaViewDef);
    vaPDefVO.setEditable(true);
    
    origDataFilterType = getOrigDataFilterType(rel.gettargetObjectDataFilterVCName());
    vcName = "existing".equals(dataFilterType) ? rel.gettargetObjectExistingFilter() : getViewCriteriaName();
    origVCName = "existing".equals(origDataFilterType) ? rel.gettargetObjectExistingFilter() : getViewCriteriaName();

    validateDataFilter();
    
    advancedFilterExpr = rel.gettargetObjectAdvancedFilterExpression();
    existingFilter = rel.gettargetObjectExistingFilter();
    Boolean ignoreNull = rel.gettargetObjectAdvancedFilterIgnoreNull();
    ignoreNullBindVarValues = ignoreNull != null ? ignoreNull : false;
    
    isAdvancedFilterExprChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterExpression.name());
    isAdvancedFilterIgnoreNullChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterIgnoreNull.name());
    isExistingFilterChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectExistingFilter.name());
  }

  /**
   * Called when the relationship has no targetObjectDataFilterName. Uses the default data filter name
   * as view accessor name and records it on the reference field (or, for many to many, on the
   * intersection object's reference field).
   * @return the view accessor name
   */
  private String setupViewAccessor() {
    if (vaName == null) {
      vaName = rel.getDefaultTargetObjectDataFilterName();
    }
    // if many to many, we should set the data filter name attribute
    // on the intesection object, otherwise the reference field.
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name()
        .equals(rel.getcardinality())) {
      String referenceFieldViewDefName = rel.getintersectionObjectFullName();
      ViewDefImpl refFieldViewDef = ViewDefImpl.findDefObjectWithCustomizer(referenceFieldViewDefName);
      PDefViewObject refFieldPdefVDef = PDefUtil.findPDefViewObject(refFieldViewDef);
      refFieldPdefVDef.setEditable(true);
      AttributeDefImpl referenceIdField =
        (AttributeDefImpl)refFieldPdefVDef.findAttributeDef(rel.getreferenceFieldId());
      referenceIdField.setProperty("ExtnRelationshipDataFilterName", vaName);
      addChangedObject(refFieldPdefVDef);
    } else {
      AttributeDefImpl referenceIdField =
        (AttributeDefImpl)vcPDefVO.findAttributeDef(rel.getreferenceFieldId());
      referenceIdField.setProperty("ExtnRelationshipDataFilterName", vaName);
    }
    return vaName;
  }

  /**
   * Determines the data filter type. Explicitly changed advanced or existing filter attributes take
   * precedence, then simple filter conditions, then any stored advanced or existing filter.
   * @return "advanced", "existing" or "simple"
   */
  private String getDataFilterType() {
    if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterExpression.name()) &&
        rel.gettargetObjectAdvancedFilterExpression() != null) {
      return "advanced";
    }

    if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectExistingFilter.name()) &&
        rel.gettargetObjectExistingFilter() != null){
      return "existing";
    }

    if (rel.gettargetObjectSimpleFilters().hasNext()) {
      return "simple";
    }

    //none of the properties are explicitly passed by UI
    //Use the better default
    if (rel.gettargetObjectAdvancedFilterExpression() != null) {
      return "advanced";
    }

    if (rel.gettargetObjectExistingFilter() != null) {
      return "existing";
    }

    //Use the original default
    return "simple";
  }

  /**
   * Retrieves the ViewCriteria name for non-declarative filter
   * @return {@link ViewCriteria} name
   */
  private String getViewCriteriaName() {
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name()
        .equals(rel.getcardinality())) {
      return RelationshipUtil.getManyToManyTargetDataFilterViewCriteriaName(rel);
    }

    return RelationshipUtil.getTargetDataFilterViewCriteriaName(rel);
  }
  
  /**
   * Validate the data filter properties received from UI
   */
  private void validateDataFilter() {
    if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterExpression.name()) &&
        rel.gettargetObjectAdvancedFilterExpression() != null) {
      /*
       * Catch-all for changes in other filter types, when targetObjectAdvancedFilterExpression
       * is provided. Can also exist with: targetObjectAdvancedFilterIgnoreNull
       * 
       * targetObjectSimpleFilters
       * targetObjectExistingFilter
       * ignoreNull CANNOT be used if targetObjectAdvancedFilterExpression not set
       */
      if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectExistingFilter.name()) &&
          rel.gettargetObjectExistingFilter() != null) {
        MessageUtil.raiseClientError(CLASS_NAME, "ERR_ADV_AND_EXISTING_FILTER", new String[]{});
      }
      if (rel.gettargetObjectSimpleFilters().hasNext()) {
        MessageUtil.raiseClientError(CLASS_NAME, "ERR_ADV_AND_SIMPLE_FILTER", new String[]{});
      }
      if (rel.gettargetObjectAdvancedFilterIgnoreNull() == null) {
        rel.settargetObjectAdvancedFilterIgnoreNull(false);
      }
      rel.settargetObjectExistingFilter(null);
    } else if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.targetObjectExistingFilter.name()) &&
               rel.gettargetObjectExistingFilter() != null) {
      /*
       * Catch-all for changes in other filter types, when targetObjectExistingFilter is provided
       * 
       * targetObjectAdvancedFilterExpression
       * targetObjectAdvancedFilterIgnoreNull CANNOT be used if targetObjectAdvancedFilterExpression not set
       * targetObjectSimpleFilters
       */
      if (rel.gettargetObjectSimpleFilters().hasNext()) {
        MessageUtil.raiseClientError(CLASS_NAME, "ERR_EXISTING_AND_SIMPLE_FILTER", new String[]{});
      }
      rel.settargetObjectAdvancedFilterExpression(null);
      rel.settargetObjectAdvancedFilterIgnoreNull(null);
    } else {
      /*
       * Catch-all for changes in other filter types, when targetObjectAdvancedFilterExpression and
       * targetObjectExistingFilter are NOT provided
       * 
       * targetObjectSimpleFilters
       * 
       * targetObjectAdvancedFilterExpression
       * targetObjectExistingFilter
       * targetObjectAdvancedFilterIgnoreNull CANNOT be used if targetObjectAdvancedFilterExpression not set
       */
      if (rel.gettargetObjectSimpleFilters().hasNext()) {
        rel.settargetObjectAdvancedFilterExpression(null);
        rel.settargetObjectAdvancedFilterIgnoreNull(null);
        rel.settargetObjectExistingFilter(null);
      }
    }
  }
  
  /**
   * Retrieve the original filter type
   * @param origVCName String
   * @return String original filter type
   */
  String getOrigDataFilterType(String origVCName) {
    ViewCriteria vc = vcPDefVO.getViewCriteria(origVCName);
    if (vc != null) {
      String advExpr =
        (String)vc.getProperty("__internal__VC_GROOVY_EXPRESSION");
      if (advExpr != null) {
        return "advanced";
      } else if (vcViewDef.getViewCriteria(origVCName) != null) {
        return "existing";
      }
    }
    return "simple"; // simple filter is the default
  }

}
