/*
 * Adds a named view accessor to the source view object's persistent definition, pointing at a
 * target view object, and optionally applies a data filter view criteria to it. The filter is a
 * simple filter built from row values, an existing criteria, or one generated from an advanced
 * expression. The constructor resolves both definitions and marks them editable. execute() creates
 * the accessor first, then writes bind variables against it, builds the criteria and registers it
 * on the target definition. Both edited definitions are recorded as changed objects.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BindVariablesWriter;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Command to handle creating and assigning Data Filter to view accessor in a view link
 * based on the given Business Object.
 * Creates view criteria based on user chosen values.
 * Also handles bind variables in the view criteria created.
 * It changes the PDefViewObject of the view object that View Link refers to.
 * It changes the PDefViewObject of the view object source of the view link.
 */
public class CreateDataFilterCommand extends BaseCommand implements RelationshipConstants {

  private final String viewAccessorName;
  private final DataFilterType dataFilterType;
  private final String viewObjectName;
  /**
   * For the existing type this holds existingFilterName, so the name applied on the accessor
   * matches the criteria that is reused.
   */
  private final String dataFilterViewCriteriaName;
  private final String sourceViewObjectName;
  private final String existingFilterName;
  private final String advancedFilterExpression;
  private final Boolean advancedFilterIgnoreNull;

  private final RowIterator simpleDataFilters;
  private final RowIterator bindVariables;

  /**
   * The target view definition and its persistent definition are null when hasDataFilter() is
   * false, so they are only used inside filter branches.
   */
  private final ViewDefImpl voDef;
  private final PDefViewObject pdefVO;
  private final ViewDefImpl srcVoDef;
  private final PDefViewObject srcPdefVO;

  private static final String CLASS_NAME = CreateDataFilterCommand.CLASS_NAME;

  public CreateDataFilterCommand(String viewAccessorName, BaseRESTApiEntityImpl baseObject,
                                 String dataFilterType, String viewObjectName,
                                 String dataFilterViewCriteriaName, String sourceViewObjectName,
                                 String existingFilterName, String advancedFilterExpression, Boolean advancedFilterIgnoreNull,
                                 RowIterator simpleDataFilters, RowIterator bindVariables) {
    super(baseObject);
    this.viewAccessorName = viewAccessorName;
    // An unknown type string makes valueOf throw IllegalArgumentException before any definition is
    // looked up.
    this.dataFilterType = dataFilterType != null ? DataFilterType.valueOf(dataFilterType) : null;
    this.viewObjectName = viewObjectName;
    this.dataFilterViewCriteriaName = (this.dataFilterType == DataFilterType.existing) ? existingFilterName : dataFilterViewCriteriaName;
    this.sourceViewObjectName = sourceViewObjectName;
    this.existingFilterName = existingFilterName;
    this.advancedFilterExpression = advancedFilterExpression;

    this.advancedFilterIgnoreNull = advancedFilterIgnoreNull;
    this.simpleDataFilters = simpleDataFilters;
    this.bindVariables = bindVariables;
    if (hasDataFilter()) {
      voDef = ViewDefImpl.findDefObjectWithCustomizer(viewObjectName);
      pdefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(voDef);
      pdefVO.setEditable(true);
    } else {
      voDef = null;
      pdefVO = null;
    }

    // The source definition is always resolved and made editable because the accessor is added to
    // it whether or not a filter is used.
    srcVoDef = ViewDefImpl.findDefObjectWithCustomizer(sourceViewObjectName);
    srcPdefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(srcVoDef);
    srcPdefVO.setEditable(true);

  }

  /**
   * The result is false only for the simple type with no filter rows. For example, the simple type
   * with an empty iterator gives false and the accessor stays unfiltered, while the existing type
   * gives true. A null type also gives true, and execute() then takes the advanced branch.
   */
  private boolean hasDataFilter() {
      return dataFilterType != DataFilterType.simple || simpleDataFilters.hasNext();
  }

  @Override
  public void execute() {
    // The accessor has to exist before bind variables are written, because ensureParametersForVA
    // adds parameters to it.
    ViewAccessorDef va = createViewAccessor();
    if (hasDataFilter()) {
      createBindVariables(va);
      ViewCriteria dataFilterViewCriteria;
      if (DataFilterType.simple == dataFilterType) {
        dataFilterViewCriteria = createSimpleDataFilter();
      } else if (DataFilterType.existing == dataFilterType) {
        dataFilterViewCriteria = createExistingDataFilter();
      } else {
        dataFilterViewCriteria = createAdvancedDataFilter();
      }

      // The criteria is stored on the target definition under its own name, which is the name the
      // accessor applies in createViewAccessor().
      pdefVO.getViewCriteriaManager().putViewCriteria(dataFilterViewCriteria.getName(), dataFilterViewCriteria);
      addChangedObject(pdefVO);
    }

  }

  /**
   * Bind variables are written to the target definition, then matched up as parameters on the
   * accessor, which lives in the source definition.
   */
  private void createBindVariables(ViewAccessorDef va) {
    BindVariablesWriter writer =
      new BindVariablesWriter(baseObject.getDBTransaction().getRootApplicationModule(),
                              voDef, pdefVO, bindVariables, advancedFilterExpression, existingFilterName, viewObjectName);

    writer.createBindVariables();
    writer.ensureParametersForVA(va, srcPdefVO);
  }


  private ViewCriteria createSimpleDataFilter() {
    ApplicationModule am = baseObject.getDBTransaction().getRootApplicationModule();
    // The iterator is reset so the filter is built from its first row onward, whatever position
    // earlier reads left it at.
    simpleDataFilters.reset();
    return SimpleFilterUtil.createFilter(am, viewObjectName, dataFilterViewCriteriaName, simpleDataFilters);
  }

  // An existing view criteria may only be used as data filter when it allows access from script
  // (ExtAllowUntrustedScriptAccess == true)
  private ViewCriteria createExistingDataFilter() {
    ViewCriteria vc = this.voDef.getViewCriteriaManager().getViewCriteria(this.existingFilterName);
    // String.valueOf turns a missing property into the text "null", so only a property whose text
    // is exactly "true" passes.
    String propValue = String.valueOf(vc.getProperty("ExtAllowUntrustedScriptAccess"));
    if ((propValue != null) && (propValue.equals("true"))){
      return vc;
    } else {
      String messageKey = "ERR_VIEWCRITERIA_NO_ACCESS_FROM_SCRIPT";
      JboException exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, messageKey,
                                                        new Object[] { existingFilterName, viewObjectName}));
      // The error is flagged as not being a system error, because it comes from the chosen
      // criteria.
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
  }

  private ViewCriteria createAdvancedDataFilter() {
    ApplicationModule am = baseObject.getDBTransaction().getRootApplicationModule();
    // A null ignore-null flag is passed on as false.
    return DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaForExpression(am, viewObjectName, dataFilterViewCriteriaName, advancedFilterExpression,
                                                                                advancedFilterIgnoreNull != null ? advancedFilterIgnoreNull : false);
  }

  private ViewAccessorDef createViewAccessor() {
    try {
      // remove a view accessor of the same name before adding the new one
      srcPdefVO.removeViewAccessorDef(viewAccessorName);
    } catch (NoDefException e) {
      // ignore
    }
    ViewAccessorDef vaDef = new ViewAccessorDef();
    vaDef.setName(viewAccessorName);
    vaDef.setViewDefFullName(viewObjectName);
    vaDef.setProperty("PAYLOADHINT", "Show");
    if (hasDataFilter()) {
      // The applied criteria carries only a name, and that name is resolved against the criteria
      // that execute() registers on the target definition.
      PDefViewCriteria pVC = new PDefViewCriteria();
      pVC.setName(dataFilterViewCriteriaName);
      vaDef.addAppliedViewCriteria(pVC);
    }
    srcPdefVO.addViewAccessorDef(vaDef);
    // The source definition is marked changed even when no filter is created.
    addChangedObject(srcPdefVO);
    return vaDef;
  }

}
