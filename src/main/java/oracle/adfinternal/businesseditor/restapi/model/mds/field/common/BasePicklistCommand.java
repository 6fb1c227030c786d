package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.PicklistFieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.field.ChildLookupCodeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.ValueMapEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.lookup.LookupUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAccessorDef;

/**
 * The common functionalities used by both parent and member picklist field
 * commands.
 */
public abstract class BasePicklistCommand extends PDefObjectBaseCommand
  implements FieldConstants
{

  // Picklist field which this command is working against.
  protected final FieldEOImpl field;
  protected final BaseDataType typeHelper;

  protected static final String BIND_RELATIONSHIPID =
    "Bind_RelationshipId";

  protected static final String BIND_PARENTLOOKUPCODE =
    "Bind_ParentLookupCode";

  protected static final String BIND_LOOKUPTYPE = "Bind_LookupType";
  protected static final String BIND_LOOKUPTYPE_SURROUNDER="\"\"\"";

  protected static final String SETID_LOOKUP_CRITERIA =
      "BusinessEditorSetidCascadingChildListFilter";
  protected static final String BIND_PARENTSETIDDETERMINANTTYPE =
      "Bind_ParentSetidDetermType";
  protected static final String BIND_PARENTSETIDDETERMINANTVALUE =
      "Bind_ParentSetidDetermValue";
  protected static final String BIND_CURRENTFIELDVALUE =
      "Bind_CurrentFieldValue";
  protected static final String PROP_SETIDDETERMINANTTYPE =
      "SetidDeterminantType";
  protected static final String PROP_SETIDDETERMINANTVALUE =
      "SetidDeterminantValue";

  protected static final String VC_REL_ID_AND_PARENT_LOOKUP =
    "RelationshipIdAndParentLookupCodeCriteria";

  protected static final String VC_REL_ID = "RelationshipIdCriteria";
  
  protected static final String LOOKUP_VIEW_DEFNAME =
    "oracle.adf.businesseditor.model.views.Lookups";

  private static final String CASCADING_LOOKUP_VIEW_DEFNAME =
    "oracle.adf.businesseditor.model.views.CascadingLookups";
  
  private static final String ATTR_LOV_VA_NAME_PREFIX = "LOVVA_For_";

  private static final String CLASS_NAME =
    BasePicklistCommand.class.getName();

  /**
   * Create a base picklist command built on a picklist field.
   *
   * @param field picklist field the command works against.
   */
  public BasePicklistCommand(FieldEOImpl field)
  {
    super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
    this.field = field;
    typeHelper = FieldUtil.getDataType(field);
  }

  /**
   * Validates parent picklist. Throws exception if parent picklist has issue.
   * See exception message for details.
   *
   * @param parentPicklist api name of the parent picklist field
   * @return the parent picklist field
   */
  public FieldEOImpl validateParentPicklist(String parentPicklist)
  {
    FieldEOImpl parentField = getParentPicklistField(parentPicklist);
    if (parentField == null)
    {
      // this is unexpected, so raise as system error
      throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                            "ERR_INVALID_PARENT",
                                                            null));
    }

    // check if the parent field is a valid picklist field.
    if (parentField.getlookupType() == null)
    {
      JboException exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                        "ERR_INVALID_PARENT_NOT_PICKLIST",
                                                        null));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
    if (Boolean.TRUE.equals(parentField.getmultiselectPicklistFlag()))
    {
      JboException exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                        "ERR_INVALID_PARENT_MULTI_SELECT",
                                                        null));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }

    // check if the parent picklist is same as member picklist
    if (parentPicklist.equals(field.getapiName()))
    {
      JboException exception =
        new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                        "ERR_INVALID_PARENT_SELF",
                                                        null));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }

    // check if the parent picklist is constraining
    // skip this for custom field because we will create the constraint during
    // field creation/update time. Since we don't change the constraining
    // flag after the field is created, let's skip the check for custom field
    if (!parentField.getcustomFlag())
    {
      AttributeDefImpl parentAttr = (AttributeDefImpl)
        vdef.lookupAttributeDef(parentPicklist);
      if (!DataTypeLogic.isConstrainingField(parentAttr))
      {
        JboException exception =
          new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                          "ERR_INVALID_PARENT_NOT_COSTRAINT",
                                                          new Object[]{parentPicklist}));
        exception.setProperty("SYSTEM_ERROR", false);
        throw exception;
      }
    }
    return parentField;
  }

  /**
   * Validate lookup code lookup type pairs in the value map.
   * @param parentLookupType
   * @param childLookupType
   */
  public void validateValueMap(String parentLookupType, String childLookupType)
  {
    LookupManagerImpl lookupManager =
      LookupManagerUtil.getLookupManager(field.getDBTransaction().getSession());
    RowSet lookupTypesRS = lookupManager.getAdfLookupTypes();
    RowIterator valueMap = ((PicklistFieldEOImpl)field).getValueMap();
    while (valueMap.hasNext())
    {
      Row row = valueMap.next();
      String parentLookupCode =
        (String)row.getAttribute(ValueMapEOImpl.AttributesEnum.parentLookupCode.name());
      Number parentLookupSetId = (Number)
        row.getAttribute(ValueMapEOImpl.AttributesEnum.parentLookupSetId.name());
      validateLookupCode(lookupTypesRS, parentLookupType, parentLookupCode,
                         parentLookupSetId);
      RowSet childLookupCodes = (RowSet)
        row.getAttribute(ValueMapEOImpl.AttributesEnum.ChildLookupCode.name());
      while(childLookupCodes.hasNext())
      {
        Row childCode = childLookupCodes.next();
        String code = (String)
          childCode.getAttribute(ChildLookupCodeEOImpl.AttributesEnum.name.name());
        Number setId = (Number)
          childCode.getAttribute(ChildLookupCodeEOImpl.AttributesEnum.setId.name());
        validateLookupCode(lookupTypesRS, childLookupType, code, setId);
      }
    }
  }
  
  /*
   * Validate lookup type, lookup code, setid tuple
   */
  private void validateLookupCode(RowSet lookupTypesRS, String lookupType,
                                  String lookupCode, Number setId)
  {
    if (LookupUtil.findLookupTypeRow(lookupTypesRS, lookupType, lookupCode,
                                     setId) == null)
    {
      JboException exception ;
      if(DEFAULT_SET_ID.equals(setId))
          exception = new JboException(
               MessageUtil.getMDSErrorMessage(CLASS_NAME,
               "ERR_INVALID_LOOKUPCODE", new Object[]{lookupCode, lookupType}));
      else
          exception = new JboException(
              MessageUtil.getMDSErrorMessage(CLASS_NAME, 
              "ERR_INVALID_LOOKUPCODE_SETID", new Object[]{lookupCode, setId, lookupType}));
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
  }

  /**
   * Returns the name of the LOV view accessor for the custom attribute.
   *
   * @return view accessor name built from the field api name
   */
  public String getVANameForCustomAttribute()
  {
    return ATTR_LOV_VA_NAME_PREFIX + field.getapiName();
  }

  /**
   * Update Viewaccessor for child picklist custom field. 1. Add
   * RelationshipId and ParenlookupCode bind paremeters 2. Prepare the view
   * criteria for filtering lookup codes. 3. Set the full view def name
   *
   * @param vad ViewAccessorDef of the picklist child field
   * @param parentPicklist parent picklist.
   */
  public void configViewAcessorForCustomChildPicklist(
    ViewAccessorDef vad,
    String parentPicklist)
  {
    addRelationshipIdBindParameter(vad);
    addParentLookupCodeBindParameter(vad, parentPicklist);
    if( !FieldUtil.ensureSetidVCAndBinds(vdef, vad, parentPicklist))
    {
      if(!field.getnewFlag())
          vad.removeAppliedViewCriteria(SETID_LOOKUP_CRITERIA);
  }
    vad.setViewDefFullName(CASCADING_LOOKUP_VIEW_DEFNAME);
}

  /**
   * Add the RelationshipId bind variable.
   *
   * @param vad viewaccessor def for the field
   */
  public void addRelationshipIdBindParameter(ViewAccessorDef vad)
  {
    vad.addBoundParameter(BIND_RELATIONSHIPID, field.getrelationshipId().toString());
  }

  /**
   * Add the ParentLookupCode bind variable
   *
   * @param vad
   * @param parentPicklistLookupCode
   */
  public void addParentLookupCodeBindParameter(
    ViewAccessorDef vad,
    String parentPicklistLookupCode)
  {
    vad.addBoundParameter(BIND_PARENTLOOKUPCODE, parentPicklistLookupCode);
  }

  /**
   * Configure the bind parameters for the picklist field.
   *
   * @param vad
   */
  public void configViewAccessorForPicklist(ViewAccessorDef vad)
  {
    // add lookup type bind parameter
    vad.addBoundParameter(BIND_LOOKUPTYPE, BIND_LOOKUPTYPE_SURROUNDER + field.getlookupType()
                                           + BIND_LOOKUPTYPE_SURROUNDER);

    vad.setViewDefFullName(LOOKUP_VIEW_DEFNAME);
  }

  /**
   * Create a cascading lookup relationship for the picklist and update the
   * field with the relationship id.
   *
   * @param parentPicklist
   * @return the id of the created relationship
   */
  public Number createValueMap(String parentPicklist)
  {
    Number relId = createCascadingRelationship(parentPicklist);
    field.setAttribute(FieldEOImpl.RELATIONSHIPID, relId);
    return relId;
  }

  private Number createCascadingRelationship(String parentPicklist)
  {
    LookupManagerImpl lookupManager =
      LookupManagerUtil.getLookupManager(field.getDBTransaction().getSession());
    RowIterator relationshipIterator = lookupManager.getCascadingLookupRelationship();
    Row row = relationshipIterator.createRow();
    row.setAttribute("ParentLookupType", getParentLookupType(parentPicklist));
    row.setAttribute("ChildLookupType", field.getlookupType());
    // Add SandboxName when CSM import with sandbox is allowed
    final String sandboxName = Utils.findCurrentSandboxName();
    if (BusinessEditorSettings.getInstance().isAllowCSMImportWithSandbox() && sandboxName != null)
      row.setAttribute("SandboxName", sandboxName);
    Number relId = (Number)row.getAttribute("Id");
    relationshipIterator.setCurrentRow(row);
    return relId;
  }


  /**
   * Return the parent lookup type. (the same as parent field's lookup type)
   */
  public String getParentLookupType(String parentPicklist)
  {
    FieldEOImpl field = getParentPicklistField(parentPicklist);
    return field.getlookupType();
  }

  private FieldEOImpl getParentPicklistField(String parentPicklist)
  {
    BusinessObjectEOImpl bo = field.getBusinessObjectForField();
    RowIterator fieldsIterator = bo.getFields();
    Key picklistkey =
      new Key(new Object[] { parentPicklist, field.getbusinessObjectApiName(),
                             field.getbusinessObjectFullName() });
    Row[] rows = fieldsIterator.findByKey(picklistkey, 1);
    return (rows.length > 0) ? (FieldEOImpl)rows[0] : null;

  }

  /**
   * Commits and releases the LookupManager attached to the session.
   */
  @Override
  public void commit()
  {
    LookupManagerUtil.commitAndReleaseLookupManager(field.getDBTransaction().getSession());
  }

  /**
   * Rolls back and releases the LookupManager attached to the session.
   */
  @Override
  public void rollback()
  {
    LookupManagerUtil.rollbackAndReleaseLookupManager(field.getDBTransaction().getSession());
  }
}
