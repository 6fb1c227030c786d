/*
 * Turns a lookup-typed field into a picklist by adding a view accessor and a list binding to the
 * customizable view definition, then tagging the field's view attribute with list properties.
 * execute runs the steps in a fixed order. The attribute lookup and lookup-type checks come first.
 * Parent validation, value-map validation and parent auto-submit run only when a parent picklist
 * is named. processValueMap then sets relId, which setVOAttrProperties reads afterwards. The
 * accessor and binding are linked by name: the binding lists from the accessor, and the
 * attribute's LOV name is the binding's name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.businesseditor.model.datatypes.RESTLOVResourceDescriber;
import oracle.adf.businesseditor.model.util.PicklistUtil;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BasePicklistCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Configures a picklist field backed by a lookup type, optionally cascading from a parent picklist.
 */
public final class CreatePicklistCommand extends BasePicklistCommand {

  /**
   * Api name of the parent picklist; null means a plain, non-cascading picklist and turns off
   * every cascading branch below.
   */
  private final String parentPicklist;

  /**
   * Resolved by ensureDefinitions inside execute; it stays null before that, so
   * setVOAttrProperties depends on execute's ordering.
   */
  private ViewAttributeDefImpl voattr;

  /**
   * Relationship id returned by createValueMap; assigned only when a parent picklist exists and
   * read only under that same condition.
   */
  private oracle.jbo.domain.Number relId;

  /**
   * Prefix for the list binding name, e.g. api name Status_c gives LOV_For_Status_c.
   */
  private static final String ATTR_LOV_NAME_PREFIX= "LOV_For_";

  private static final String CLASS_NAME = CreatePicklistCommand.class.getName();

  /**
   * 
   * @param field field.
   */
  public CreatePicklistCommand(FieldEOImpl field) {
    super(field);
    parentPicklist = field.getparentChoiceList();
  }

  /**
   * Validates the lookup type and creates the view accessor, list binding and attribute properties.
   */
  @Override
  public void execute() {
    
    super.execute();
    // Must run before setVOAttrProperties, which dereferences voattr.
    ensureDefinitions();

    validateLookupType();

    if (parentPicklist != null) {
      FieldEOImpl parentPicklistField =validateParentPicklist(parentPicklist);
      validateValueMap();
     
      // Only a parent that is not itself a custom field receives auto-submit; see the method
      // below.
      addAutoSubmitToParentPicklist(parentPicklistField);
    }
    // Has to precede setVOAttrProperties, because a cascading picklist there calls
    // relId.toString().
    processValueMap();
    createViewAccessor();
    createListBinding();
    setVOAttrProperties();
    addEOAttrProperties();
  }

  private void ensureDefinitions() {
    voattr = (ViewAttributeDefImpl)  getViewDef().findAttrDefIncludingPDef(field.getapiName());
  }

  /**
   * Looks the type up by key, asking for at most one row. No row raises ERR_INVALID_LOOKUPTYPE. A
   * row flagged IsSetIdLookupType = "Y" is rejected. Any other flag value, including null, passes.
   */
  private void validateLookupType() {
    String lookupType = field.getlookupType();
    LookupManagerImpl am =
      LookupManagerUtil.getLookupManager(field.getDBTransaction().getSession());
    RowSet adfLookupTypes = am.getAdfLookupTypes();
    Row[] lookupTypeRows =
      adfLookupTypes.findByKey(new Key(new Object[] { lookupType }), 1);
    if (lookupTypeRows.length == 0) {
      throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME , "ERR_INVALID_LOOKUPTYPE",
                             new Object[] {lookupType }));
    }
    Row lookupTypeRow = lookupTypeRows[0];
    String isSetidLookupType = (String) lookupTypeRow.getAttribute("IsSetIdLookupType");

    if ("Y".equals(isSetidLookupType)) {
      throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME ,
                                                            "ERR_SETID_LOOKUPTYPE_NOT_SUPPORTED",
                                                            new Object[] { lookupType }));
    }
  }

  /**
   * The accessor is configured as a cascading child when a parent exists and as a plain picklist
   * otherwise. Both kinds get the Bind_CurrentFieldValue parameter bound to the field's
   * current-value expression before the accessor is registered.
   */
  private void createViewAccessor() {
    ViewAccessorDef vad = new ViewAccessorDef();
    vad.setRowLevelBinds(true);
    vad.setName(getVANameForCustomAttribute());
    vad.setRowLevelBinds(true);
    // check if cascadingParentChoiceList value is set , which means this is a cascading picklist
    if (parentPicklist != null) {
      configViewAcessorForCustomChildPicklist(vad, parentPicklist);
    } else {
      configViewAccessorForPicklist(vad );
    }
    vad.addBoundParameter("Bind_CurrentFieldValue", PicklistUtil.getBindCurrentFieldValueExpression(field.getapiName()));
    CustomizableViewDef custDef = getCustomizableViewDef();
    custDef.addViewAccessorDef(vad);
  }


  /**
   * Builds a dynamic list over the accessor: the chosen row's LookupCode is copied into the field
   * attribute and its Meaning is displayed.
   */
  private void createListBinding() {
    CustomizableViewDef custDef = getCustomizableViewDef();
    ListBindingDef listBindingDef =
      new ListBindingDef(custDef.getDefManager(), custDef.getDefScope());
    listBindingDef.setName(getLOVNameForCustomAttribute());
    listBindingDef.setStaticList(false);
    listBindingDef.setListVOName(getVANameForCustomAttribute());
    listBindingDef.setAttrNames(new String[] { field.getapiName() });
    listBindingDef.setListAttrNames(new String[] { "LookupCode"});
    listBindingDef.setListDisplayAttrNames(new String[] { "Meaning"});
    listBindingDef.setRowLevelBinds(true);
    // Multiselect values are stored as one comma-joined string; single select instead gets a null
    // entry at the start of the list so an empty choice is offered.
    if (field.getmultiselectPicklistFlag()) {
      listBindingDef.setDelimiter(",");
    } else {
      int addNullAtStart =
        ListBindingDef.convertListNullValueFlag("start");
      listBindingDef.setNullValueFlag(addNullAtStart);
    }


    custDef.addListBindingDef(listBindingDef);

  }

  private void setVOAttrProperties() {
    voattr.setLOVName(getLOVNameForCustomAttribute());

    if (field.getmultiselectPicklistFlag()) {
      voattr.setProperty("CONTROLTYPE",
                         "delimited_ids_choice");
    } else {
      voattr.setProperty("CONTROLTYPE",
                         "choice");
    }

    // Logical type comes from the data type helper kept by the base command.
    voattr.setProperty("AttributeType", typeHelper.getLogicalType());

    voattr.setProperty("IsMultiselectPicklist",
                         field.getmultiselectPicklistFlag() ? "Y" : "N");

    // mark the attribute as not requiring migration
    voattr.setProperty("ExtnBug23265011MigrationRequired", "N");


    String voDefFullName = field.getbusinessObjectFullName();
   // set Cascading properties if this is single level cascading picklist
    if (parentPicklist != null) {
      voattr.setProperty("CascadingParentChoiceList", parentPicklist);
      // relId was set by processValueMap earlier in execute.
      voattr.setProperty("CascadingRelationshipId", relId.toString());
    }

    // Set LOVResource
    LOVResource lovResourceValue =
      PicklistUtil.createLOVResource(parentPicklist, voDefFullName,
                                     field.getapiName());
    // Each LOV resource property is written only when PicklistUtil returns a value, so a null
    // result leaves that property unset.
    if (lovResourceValue != null) {
      voattr.setProperty("LOVResource", lovResourceValue);
    }

    // Set ResourceLOV
    RESTLOVResourceDescriber resDesc = (RESTLOVResourceDescriber)typeHelper;
    // Requires the data type helper to implement RESTLOVResourceDescriber; otherwise the cast
    // above throws ClassCastException.
    ResourceLOV resourceLovValue =
      PicklistUtil.createResourceLOV(parentPicklist, field.getbusinessObjectFullName(),
                                     field.getapiName(), resDesc);
    if (resourceLovValue != null){
      voattr.setProperty("ResourceLOV", resourceLovValue);
      }

  }

  private void validateValueMap()  {
     // Checks the parent field's lookup type against this field's lookup type before any mapping
     // is created.
     validateValueMap(getParentLookupType(parentPicklist), field.getlookupType());

  }

  /**
   * Creates the value map for the parent and also stores the returned id on the field.
   */
  private void processValueMap() {
    if (parentPicklist != null) {
      relId = createValueMap(parentPicklist);
      field.setrelationshipId(relId);
    }
  }

  String getLOVNameForCustomAttribute() {
    return ATTR_LOV_NAME_PREFIX + field.getapiName();
  }

  private void addEOAttrProperties() {
    if (parentPicklist != null) {
      // make the EO attribute depend on the parent picklist
      AttributeDefImpl eoattr= getEOAttr();
      // Registers the parent picklist as a backward dependency of the entity attribute.
      eoattr.addBackwardDependency(parentPicklist);
    }
  }

  /**
   * Finds the entity attribute with the field's api name on the primary entity definition of the
   * field's business object.
   */
  private AttributeDefImpl getEOAttr() {
    EntityDefImpl edef= BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(field.getbusinessObjectFullName());
    return (AttributeDefImpl)edef.findAttrDefIncludingPDef(field.getapiName());
  }


  /**
   * @param parentField the parent picklist field.
   */
  private void addAutoSubmitToParentPicklist(FieldEOImpl parentField) {
    // Custom parents are skipped; only other parents go through the field's customization
    // strategy.
    if(!parentField.getcustomFlag()){
     
    field.getCustomizationStrategy().addAutoSubmitToParentPicklist(getCustomizableViewDef(),
                                                         parentPicklist);
    }
  }
}
