package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.model.rest.ResourceLOV;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.KeyAttrInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.expr.JIMultipleSyntaxErrors;
import oracle.jbo.expr.JINodeVisitorSupport;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Abstract base command that has common core logic for commands that support
 * implementing dynamic LOV (choice list).  Methods in this class can be 
 * called by sub-classes to implement the desired dynamic LOV support.
 */ 
public abstract class BaseDynamicChoiceListCommand extends BaseCommand 
  implements  FieldConstants {

  protected final LookupFieldEOImpl field;
  protected final BaseDataType  typeHelper;

  protected String dclViewDefFullName;
  protected EntityDefImpl dclEntityDef;
  protected ViewDefImpl dclViewDef;
  protected String dclLogicalObjectName;

  protected String listViewDefFullName;
  protected ViewDefImpl listViewDef;

  protected ViewCriteria dataFilterViewCriteria;

  protected List<BindVarExprData> bindVarExprs;

  protected List<String> dataFilterVarNames;

  protected List<KeyAttrInfo> keyAttrInfos;

  protected PDefViewObject listPDefVO;
  protected PDefEntityObject dclPDefEO;
  protected PDefViewObject dclPDefVO;

  protected ViewAttributeDefImpl voattr;

  private boolean bCreateDataFilter = true;

  protected BindVariablesWriter bindVariablesWriter;

  protected static final String BIND_WHEN_HIDDEN_PROP = "__internal__bindWhenHidden";

  private static final String CLASS_NAME = BaseDynamicChoiceListCommand.class.getName();

  /**
   * initializes this command with the list field that has the first level
   * of additional display attributes.
   * @param listField the list field of the field that has dynamic choice list
   */ 
  protected BaseDynamicChoiceListCommand(FieldListEOImpl listField) {
    super(listField);
    this.field = (LookupFieldEOImpl) listField.getFieldForAddlListDisplayField();
    this.typeHelper = FieldUtil.getDataType(field);
  }

  /**
   * initializes this command with the dynamic choice list attribute
   * @param field dynamic choice list attribute
   */ 
  protected BaseDynamicChoiceListCommand(FieldEOImpl field) {
    super(field);
    this.field = (LookupFieldEOImpl)field;
    this.typeHelper = FieldUtil.getDataType(field);
  }

  /**
   * Allow client to turn off creation of data filters.  By default, data 
   * filters will always be created for dynamic choice list attributes.
   * @param bCreateDataFilter false if data filters should not be created
   */
  public void setCreateDataFilter(boolean bCreateDataFilter) {
    this.bCreateDataFilter = bCreateDataFilter;
  }

  /**
   * Ensure that all underlying definition objects are present and work
   * is ready to be done to those definitions.
   */ 
  @Override
  public void execute() {
    ensureDefinitions();
  }

  /**
   * sets up the field member variables when underlying definition objects
   * are already present.
   */
  private void ensureDefinitions() {
    listViewDefFullName = field.getdynamicChoiceListRelatedObjectFullName();
    this.listViewDef = ViewDefImpl.findDefObjectWithCustomizer(listViewDefFullName);

    this.keyAttrInfos = KeyAttrInfo.getKeyAttributeInfos(listViewDef, field.getname());

    dclViewDefFullName = field.getbusinessObjectFullName();
    dclEntityDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(dclViewDefFullName);
    dclViewDef = ViewDefImpl.findDefObjectWithCustomizer(dclViewDefFullName);
    dclLogicalObjectName = BusinessObjectNameUtil.getLogicalObjectName(dclViewDef);

    if ( field.getCustomizationStrategy().isBaseDefCustomizationAPI() == false ) {
      listPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(listViewDef);

      dclPDefEO = PDefObjectBaseCommand.findOrCreatePDefEntityObject(dclEntityDef);
      dclPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(dclViewDef);
    }

    CustomizableViewDef custDef = 
      field.getCustomizationStrategy().getCustomizableViewDef(dclViewDef, dclPDefVO);
    voattr = (ViewAttributeDefImpl)custDef.findAttributeDef(field.getapiName());
  }

  /**
   * creates the view criteria for the fields in the dynamic choice list that are
   * shown as find criteria on the list of values search form.
   * @param addlListSearchFields additional attribute names to search on (beyond the attr that 
   *        is displayed as something to choose as an item in the list).
   */
  public void createViewCriteriaToControlLOVSearchForm(List<String> addlListSearchFields) {
    // first construct the name of the VC to create
    String vcName = DynamicChoiceListUtil.getLOVVCNameForObjectAttribute(dclLogicalObjectName, field.getapiName());

    ViewCriteria vc = getListViewDef().createViewCriteria();
    vc.setName(vcName);
    vc.setConjunction(1);

    ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
    vcRow.setConjunction(1);
    
    vc.add(vcRow);

    // for each additional search field, set up the operator, ignore case flag etc.
    // We always add the field for the display as the first field.
    List<String> allSearchAttributes = new ArrayList<String>();
    allSearchAttributes.add(field.getdynamicChoiceListDisplayField());
    allSearchAttributes.addAll(addlListSearchFields);

    float order = 0;
    for (String attrName: allSearchAttributes ) {
      AttributeDef attr = listViewDef.findAttrDefIncludingPDef(attrName);

      ViewCriteriaItem vcItem = vcRow.ensureCriteriaItem(attrName);
      vcItem.setConjunction(1);
      vcItem.setRequired(2);

      if ( String.class == attr.getJavaType() && !DataTypeLogic.isPicklist(attr) ) {
        vcItem.setOperator("STARTSWITH");
        // @@TBD Handling of case sensitive list field?
        vcItem.setUpperColumnsValue(1);
      }
      else {
        vcItem.setOperator("=");
        vcItem.setUpperColumnsValue(0);
      }
      vcItem.setProperty("FIELDORDER", Float.toString(order));
      order++;
    }

    getListViewDef().getViewCriteriaManager().putViewCriteria(vcName, vc);
  }

  /**
   * If the advanced filter expr has been specified for the data filter,
   * create a view criteria (named specially based on the logical object
   * full name and attribute name) to hold the filter expression and set
   * the advanced filter flag on so browse experience will use advanced filters
   * by default.
   * @return the current data filter view criteria; not null when the advanced
   *         filter view criteria has been created
   */
  public ViewCriteria createViewCriteriaForAdvancedDataFilter() {
    String advancedFilterExpr = field.getdynamicChoiceListAdvancedFilterExpression();

    if (advancedFilterExpr != null) {
      field.setdynamicChoiceListDataFilterType("advanced");
      ApplicationModule am = field.getDBTransaction().getRootApplicationModule();

      boolean ignoreNullBindVarValues = field.getdynamicChoiceListAdvancedFilterIgnoreNullBindVarValues();
      try {
        dataFilterViewCriteria = DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaForExpression(am, listViewDefFullName, dclViewDefFullName, field.getapiName(), advancedFilterExpr,
                                             ignoreNullBindVarValues);
      }
      catch(JIMultipleSyntaxErrors errors) {
        errors.setProperty("SYSTEM_ERROR", false);
        throw errors;
      }
      getListViewDef().getViewCriteriaManager().putViewCriteria(dataFilterViewCriteria.getName(), dataFilterViewCriteria);
    }

    return dataFilterViewCriteria;
  }

  /**
   * adds a view criteria to the list view def for the data filter of the list field
   * (as specified when the class instance was created).
   * 
   * At most one of the three types of data filters is used.  The advanced filter
   * is preferred, then the existing filter, and otherwise the simple filter.
   */
  public void createViewCriteriaForDataFilter() {
    if ( !bCreateDataFilter )
      return;

    String advancedFilterExpr = field.getdynamicChoiceListAdvancedFilterExpression();
    if ( advancedFilterExpr != null ) {
      String verticalPrefix = BusinessEditorSettings.getInstance().getBindVariableNamePrefixForVertical();
      if ( verticalPrefix != null ) {
        advancedFilterExpr = RelationshipUtil.updateAdvancedFilterExpressionForVertical(advancedFilterExpr, field.getBindVariables());
        
        // reset the advanced filter expr as we have hacked up the value
        field.setdynamicChoiceListAdvancedFilterExpression(advancedFilterExpr);
      }
    }

    getBindVariablesWriter().createBindVariables();

    // if the advanced filter has been specified, we will give it preference
    if ( createViewCriteriaForAdvancedDataFilter() != null )
      return;
    
    String existingFilter = field.getdynamicChoiceListExistingFilter();

    // if the existing filter has been specified, we will use that
    if ( existingFilter != null ) {
      field.setdynamicChoiceListDataFilterType("existing");
      dataFilterViewCriteria = verifyExistingFilter(existingFilter);
      return;
    }

    field.setdynamicChoiceListDataFilterType("simple");
    
    RowIterator dataFilters = field.getSimpleFilter();

    String vcName = Helper.getDataFilterViewCriteriaNameFor(field.getbusinessObjectFullName(), 
                                                            field.getapiName());
    dataFilterViewCriteria = SimpleFilterUtil.createFilter(field.getDBTransaction().getRootApplicationModule(),
                                                                   listViewDef.getFullName(), 
                                                                   vcName, 
                                                                   dataFilters);

    getListViewDef().getViewCriteriaManager().putViewCriteria(dataFilterViewCriteria.getName(), dataFilterViewCriteria);
  }


  protected ViewCriteria verifyExistingFilter(String existingFilter) {
    // Do some due diligence to make sure the specified data filter is available and
    // callable from client.  Otherwise, runtime error occurs
    ViewCriteria va = getListViewDef().getViewCriteriaManager().getViewCriteria(existingFilter);
    if ( va == null ) {
      MessageUtil.raiseClientError(CLASS_NAME, "ERR_VIEWCRITERIA_NOT_FOUND",
                                   new String[] { existingFilter, listViewDefFullName,
                                                  field.getapiName() });
    }
    String propValue = String.valueOf(va.getProperty("ExtAllowUntrustedScriptAccess"));
    if ( !Boolean.parseBoolean(propValue) ) {
      MessageUtil.raiseClientError(CLASS_NAME, "ERR_VIEWCRITERIA_NO_ACCESS_FROM_SCRIPT",
                                   new String[] { existingFilter, listViewDefFullName });
    }
    return va;
  }

  /**
   * returns the names of variables used in the data filter for this dynamic choice list field.
   * This method must be called when the definitions are available (after call to
   * ensureDefinitions).
   * @return list of variables used in the data filter.
   */ 
  protected List<String> getVarNamesUsedInDataFilter() {
    if ( dataFilterVarNames != null )
      return dataFilterVarNames;

    dataFilterVarNames = new ArrayList<String>();

    String advancedFilterExpr = field.getdynamicChoiceListAdvancedFilterExpression();
    String existingFilter = field.getdynamicChoiceListExistingFilter();

    if ( advancedFilterExpr != null ) {
      try {
        RowMatch rowMatch = new RowMatch(advancedFilterExpr);
        JIParserNode node = rowMatch.getParsedExpr();
        node.visit(new JINodeVisitorSupport() {
            protected void visitVariableExpression(JIParserNode varNode) {
              if ( varNode.getNodeType() == 20 &&
                   varNode.getString().startsWith(":") ) {
                String varName = varNode.getString().substring(1);
                if ( dataFilterVarNames.contains(varName) == false )
                  dataFilterVarNames.add(varName);
              }
            }
          });
      }
      catch(Exception e) {
        // an expression that cannot be parsed contributes no variable names
      }
    }
    else if ( existingFilter != null ) {
      // get the var names used in the view criteria named by the existing filter
      ViewCriteria vc = 
        getListViewDef().getViewCriteriaManager().getViewCriteria(existingFilter);
      if ( vc != null ) {
        ViewObject vo = vc.getViewObject();
        boolean removeVO = false;
        // a temporary VO is needed to resolve the bind variables; it is removed afterwards
        if ( vo == null ) {
          vo = field.getDBTransaction().getRootApplicationModule().createViewObject("InternalVOForVCVariables",
                                                                                    listViewDefFullName);
          vc.setViewObject(vo);
          removeVO = true;
        }

        try {
          for (Variable var : vc.getAllBindVariables()) {
            dataFilterVarNames.add(var.getName());
          }
        }
        finally {
          if (removeVO)
            vo.remove();
        }
      }
    }

    return dataFilterVarNames;
  }

  /**
   * Given the names of the variables as well as an optional view criteria,
   * create view accessors for the LOV that results in the full row being retrieved
   * for each item chosen as the dynamic LOV. 
   * Also create the LOV def for the VA.
   */ 
  public void createOrModifyLOVViewAccessorAndListBindingDef(List <String> additionalListDisplayAttrs) {
    PDefViewObject pvo = dclPDefVO;
  
    String transientAttrViewAccessorName = 
           DynamicChoiceListUtil.getLOVVANameForObjectAttribute(field.getapiName());

    String viewCriteriaName = getDataFilterViewCriteriaName();

    ensureVAForLOVForDynamicChoiceList(transientAttrViewAccessorName, pvo, viewCriteriaName, listViewDefFullName);
    
    // view accessor for the LOV on the foreign key attributes
    String fkAttrViewAccessorName = DynamicChoiceListUtil.getFkLOVVANameForObjectAttribute(field.getapiName());
    ensureVAForLOVForDynamicChoiceList(fkAttrViewAccessorName, pvo, viewCriteriaName, listViewDefFullName);
    
    String transientAttrLOVName = DynamicChoiceListUtil.getLOVNameForObjectAttribute(field.getapiName());
    String newVCName = DynamicChoiceListUtil.getLOVVCNameForObjectAttribute(dclLogicalObjectName, field.getapiName());
    ensureLOVForDynamicChoiceList(field.getapiName(), field.getdynamicChoiceListDisplayField(), keyAttrInfos, pvo, transientAttrViewAccessorName, 
                                  transientAttrLOVName, newVCName, additionalListDisplayAttrs);
    ensureResourceLOV(pvo, viewCriteriaName, field.getapiName(), transientAttrLOVName);
    
    String fkAttrLOVName = DynamicChoiceListUtil.getFkLOVNameForObjectAttribute(field.getapiName());
    ensureLOVForDynamicChoiceList(field.getapiName(), field.getdynamicChoiceListDisplayField(), keyAttrInfos, pvo, fkAttrViewAccessorName, 
                                  fkAttrLOVName, newVCName, additionalListDisplayAttrs);
    
    //Change LOV Name for the attribute
    voattr.setLOVName(DynamicChoiceListUtil.getLOVNameForObjectAttribute(field.getapiName()));
  }

  private void ensureResourceLOV(PDefViewObject pvo, String vcName, String attrName, String lovName) {
    String resName = Helper.restLOVPathNameNoVersion(pvo.getStaticDef().getFullName(), lovName);

    ((ViewAttributeDefImpl)pvo.findAttributeDef(attrName)).
    setProperty("ResourceLOV", new ResourceLOV(resName, resName));
  }

  /**
   * handles the row finder for the transient attribute corresponding to this
   * dynamic choice list, using the finder name (view criteria) specified for it.
   */
  protected void handleRowFinder() {
    if ( bCreateDataFilter ) {
      ApplicationModule am = field.getDBTransaction().getRootApplicationModule();
      ViewObject dataFilterVO = DynamicChoiceListUtil.getDataFilterViewObjectForViewDef(am, listViewDefFullName);

      String vcName = (String)voattr.getProperty("LookupInfoViewCriteria");
      if ( dataFilterVO == null ) {
        // add the data filter view criteria to the view definition.
        DynamicChoiceListUtil.ensureFreshDataFilterViewCriteriaFor(am, listViewDefFullName, vcName);
      }

      DynamicChoiceListUtil.handleRowFinder(am, listViewDefFullName, dclViewDefFullName, field.getapiName(), vcName);
    }
  }


  /**
   * creates or updates the list binding def for the dynamic choice list, either for the
   * transient lookup attribute or for the foreign key attributes.
   * @param transientLookupAttrName name of transient lookup attribute, used only when
   *        we are dealing with the transient attribute.
   * @param listDisplayAttribute attribute of the list view displayed in the list
   * @param srcKeyInfo key attribute infos of the list view
   * @param pvo view object that gets the list binding def
   * @param viewAccessorName view accessor that provides the LOV
   * @param lovName name of LOV, should be unique within existing usage
   * @param newVCName view criteria that lists lov search attributes that can be queried
   * @param additionalListDisplayAttrs additional list display attributes, may be null
   */ 
  private void ensureLOVForDynamicChoiceList(String transientLookupAttrName, 
                                             String listDisplayAttribute, 
                                             List<KeyAttrInfo> srcKeyInfo,
                                             PDefViewObject pvo,
                                             String viewAccessorName, 
                                             String lovName, String newVCName, 
                                             List<String> additionalListDisplayAttrs) {
    boolean isForTransientAttr = lovName.startsWith("LOV_For_");
    int numFkAttrs = srcKeyInfo.size();

    String[] derivedAttrs = new String[isForTransientAttr ? numFkAttrs : 0];
                              
    String[] listAttrs = new String[numFkAttrs + (isForTransientAttr ? 1 : 0)];
                                    
    String[] attrNames = new String[isForTransientAttr ? 1 : numFkAttrs];
    
    if ( isForTransientAttr ) {
      attrNames[0] = transientLookupAttrName;

      listAttrs[0] = listDisplayAttribute;

      for (int i = 0; i < numFkAttrs; i++) {
        KeyAttrInfo info = srcKeyInfo.get(i);
        listAttrs[i + 1] = info.getName();

        derivedAttrs[i] = info.getFkAttrName();
      }
    }
    else {
      for (int i = 0; i < numFkAttrs; i++) {
        KeyAttrInfo info = srcKeyInfo.get(i);
        attrNames[i] = info.getFkAttrName();
      }

      for (int i = 0; i < numFkAttrs; i++) {
        KeyAttrInfo info = srcKeyInfo.get(i);
        listAttrs[i] = info.getName();
      }
    }      

    ListBindingDef listBindingDef = null;
    int dynamicChoiceListRangeSize = BusinessEditorSettings.getInstance().getDynamicChoiceListRangeSize(); 
    try {
      listBindingDef = pvo.findListBindingDef(lovName);
      listBindingDef.setEditable(true);
      if( listBindingDef.getListRangeSize() == -1 ||
          listBindingDef.getListRangeSize() == 0)
        listBindingDef.setListRangeSize(dynamicChoiceListRangeSize);
    }
    catch (NoDefException nde) {
      listBindingDef = 
        new ListBindingDef(pvo.getDefManager(), pvo.getDefScope());
      listBindingDef.setName(lovName);
      listBindingDef.setStaticList(false);
      listBindingDef.setListRangeSize(dynamicChoiceListRangeSize);

      listBindingDef.setRowLevelBinds(true);

      // attrNames is set later in the code
      listBindingDef.setListVOName(viewAccessorName);

      pvo.addListBindingDef(listBindingDef);

      // attrNames
      listBindingDef.setAttrNames(attrNames);
      
      // Derived attr names
      listBindingDef.setDerivedAttrNames(derivedAttrs);
      
      // Only 1 display name
      listBindingDef.setComboDisplayAttributeCount(1);

      // View Criteria name
      listBindingDef.setDisplayCriteriaName(newVCName);
      
      // Null Flag.  Prepend null value for new LOV.
      int addNullAtStart = ListBindingDef.convertListNullValueFlag("start");
      listBindingDef.setNullValueFlag(addNullAtStart);
    }

    // *always* set the ListAttrNames, as the key attributes of the list view may
    // have changed since the LOV was created.
    listBindingDef.setListAttrNames(listAttrs);

    // List Display attrs. First add list display attribute.  Then add additional
    // display attributes to be part of the list display attributes.
    List<String> allDisplayAttributes = new ArrayList<String>();
    allDisplayAttributes.add(listDisplayAttribute);
    if (additionalListDisplayAttrs != null)
      allDisplayAttributes.addAll(additionalListDisplayAttrs);
    String[] displayAttrNamesArr = allDisplayAttributes.toArray(new String[0]);
    listBindingDef.setListDisplayAttrNames(displayAttrNamesArr);
  }

  /**
   * create and/or modify the view accessor for the dynamic choice lov attributes
   * including information on the parameters that vary depending on the value.  Adds
   * the view criteria to view accessor and also associates a data filter (view criteria)
   * to the VA or VO for dynamic choice list, if defined.
   * @param vaName name of view accessor
   * @param pvo view object that gets the view accessor
   * @param vcToApply applied view criteria logical name or full name for this view accessor def
   * @param vaViewDefFullName full name of list view def (DFU) 
   */ 
  private void ensureVAForLOVForDynamicChoiceList(String vaName, PDefViewObject pvo, String vcToApply,
                                                  String vaViewDefFullName) {
    ViewAccessorDef vaDef = new ViewAccessorDef();
    try {
      vaDef = pvo.findViewAccessorDef(vaName);        
    }
    catch ( NoDefException nde ) {
      vaDef = new ViewAccessorDef();
      vaDef.setName(vaName);
      vaDef.setViewDefFullName(vaViewDefFullName);

      vaDef.setRowLevelBinds(true);

      if ( vcToApply != null ) {
        PDefViewCriteria pVC = new PDefViewCriteria();
        pVC.setName(vcToApply);
        vaDef.addAppliedViewCriteria(pVC);
      }

      if ( pvo.isEditable() == false )
        pvo.setEditable(true);

      pvo.addViewAccessorDef(vaDef);
    }

    // take care of parameters that may be present in the "view" for this def.
    getBindVariablesWriter().ensureParametersForVA(vaDef, dclPDefVO);
  }

  /**
   * returns the name of the view criteria that is applied as data filter on
   * the vc for list view object, vo instance for list view object, and va for 
   * list view object for dynamic choice lists of the given attribute of the 
   * VO for that logical object. 
   */ 
  public String getDataFilterViewCriteriaName() {
    if ( !bCreateDataFilter )
      return null;

    if ( dataFilterViewCriteria != null ) {
      return dataFilterViewCriteria.getName();
    }
    
    return Helper.getDataFilterViewCriteriaNameFor(dclLogicalObjectName, field.getapiName());
  }
  
  protected BindVariablesWriter getBindVariablesWriter() {
    if (bindVariablesWriter == null) {
      bindVariablesWriter = 
          new BindVariablesWriter(field.getDBTransaction().getRootApplicationModule(),
                                  listViewDef, 
                                  listPDefVO,
                                  field.getBindVariables(), 
                                  field.getdynamicChoiceListAdvancedFilterExpression(), 
                                  field.getdynamicChoiceListExistingFilter(),
                                  listViewDefFullName);
    }
    return bindVariablesWriter;
  }
  
  private CustomizableViewDef getListViewDef() {
    return 
      field.getCustomizationStrategy().getCustomizableViewDef(listViewDef, listPDefVO);
  }
}
