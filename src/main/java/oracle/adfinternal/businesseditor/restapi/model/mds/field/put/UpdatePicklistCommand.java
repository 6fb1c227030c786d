package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.datatypes.RESTLOVResourceDescriber;
import oracle.adf.businesseditor.model.util.PicklistUtil;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BasePicklistCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldProperties;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldPropertiesFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.CascadingLookupAssignmentVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.CascadingLookupRelationshipVOImpl;
import oracle.jbo.AttributeDependency;
import oracle.jbo.NoDefException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Command for updating the attributed reference for the picklist.
 *
 */
public class UpdatePicklistCommand
  extends BasePicklistCommand {

  private final Map changedAttributeMap;
  private FieldProperties origField;
  private String newParentPicklist;
  private String origParentPicklist;
  private ViewAccessorDef vaDef;
  private AttributeDefImpl eoAttr;
  private PDefAttribute eoPdefAttr;
  private PersistableDefObject voattr;
  private boolean isCustomAttr;
  private static final String CONSTRAIN_LOVVA_DEFNAME =
    "ConstrainLOVVADefNameForCascadingList";
  private static final String JEDI_CRIT =
    "BusinessEditorCascadingChildListFilter";

  /**
   * Constructor
   * @param field
   * @param changedAttributeMap
   */
  public UpdatePicklistCommand(FieldEOImpl field, Map changedAttributeMap) {
    super(field);
    this.changedAttributeMap = changedAttributeMap;
  }


  /**
   * Executes the command to update the picklist
   */
  public void execute() {
    super.execute();
    // This must run before ensureDefinitions, which reads the original parent picklist from
    // origField.
    origField =
        FieldPropertiesFactory.getInstance().getFieldProperties(getViewDef(),
                                                                field.getapiName());
    ensureDefinitions();
    if (FieldUtil.isPropertyUpdated(changedAttributeMap, origField, typeHelper,
                                    FieldEOImpl.AttributesEnum.parentChoiceList)) {
      processParentPicklist();
    } else if (field.getparentChoiceList() == null) {
         // possible lookup type has changed, must ensure that VO bind always has up to date value
      fixBindLookupTypeSurrounder();
    }
    else{
      // A parent picklist that is set but unchanged still has its set-id criteria and binds
      // checked again.
      fixViewCriteriaAndBindForSetidLookups();
    }
  }

  private void ensureDefinitions() {
    String apiName = field.getapiName();
    // isCustomAttr must be set before getViewAccessorDef, which branches on it.
    isCustomAttr = FieldUtil.isCustomAttribute(getViewDef(), apiName);
    vaDef = getViewAccessorDef();
    populateVOAttribute();
    populateEOAttribute();
    newParentPicklist =
        (String)changedAttributeMap.get(FieldEOImpl.AttributesEnum.parentChoiceList.name());
    origParentPicklist =
        (String)origField.get(FieldEOImpl.AttributesEnum.parentChoiceList);
  }
  private void populateVOAttribute() {
    String apiName = field.getapiName();

    // Base-definition customization edits vdef directly. Otherwise the personalization definition
    // is used, and the attribute is personalized when it is not there yet.
    if (field.getCustomizationStrategy().isBaseDefCustomizationAPI()) {
      voattr = (ViewAttributeDefImpl)vdef.lookupAttributeDef(apiName);
    } else {
      voattr = (ViewAttributeDefImpl)pdefvo.lookupAttributeDef(apiName);
      if (voattr == null) {
        voattr = pdefvo.personalizeAttribute(apiName);
      }
    }
  }

  /**
   * Method is called to populate the EO Attribute
   */
  private void populateEOAttribute() {
    String apiName = field.getapiName();
    // Under base-definition customization both entity attributes are left unset here, so
    // updateEOAttrProperties changes nothing.
    if (!field.getCustomizationStrategy().isBaseDefCustomizationAPI()) {
      eoAttr = (AttributeDefImpl)pdefeo.lookupAttributeDef(apiName);
      // A personalized entity attribute is created only when the entity definition declares the
      // attribute.
      if (edef.lookupAttributeDef(apiName) != null) {
        eoPdefAttr = pdefeo.personalizeAttribute(apiName);
      }
    }
  }

  private void processParentPicklist() {
    // A null new parent in the change map means the parent picklist is being cleared.
    if (newParentPicklist == null) {
      removeParentPicklist();
    } else {
      validateParentPicklist(newParentPicklist);
      validateValueMap(getParentLookupType(newParentPicklist),
                       field.getlookupType());
      updateParentPicklist();
    }
    if (isCustomAttr) {
      LOVResource newLovResourceValue =
        PicklistUtil.updateLOVResource(newParentPicklist,
                                       field.getbusinessObjectFullName(),
                                       field.getapiName());
      // The LOV properties are overwritten only when PicklistUtil returns a value. A null result
      // leaves the existing property in place.
      if (newLovResourceValue != null) {
        voattr.setProperty("LOVResource", newLovResourceValue);
      }
      RESTLOVResourceDescriber resDesc =
        (RESTLOVResourceDescriber)typeHelper;
      ResourceLOV newResourceLovValue =
        PicklistUtil.updateResourceLOV(newParentPicklist,
                                       field.getbusinessObjectFullName(),
                                       field.getapiName(), resDesc);
      if (newResourceLovValue != null) {
        voattr.setProperty("ResourceLOV", newResourceLovValue);
      }
    }
  }


  /**
   * Get the VA that is used in current attribute, either the VA used in a custom attribute, or get the VA in standard attribute.
   *Returns null if the VA cannot be found.
   */
  private ViewAccessorDef getViewAccessorDef() {
    if (isCustomAttr) {
      return getViewAccessorInCustomAttributeForCascadingPicklist();
    } else {
      return getViewAccessorInStandardAttributeForCascadingPicklist();
    }
  }


  /**
   * Get the VA that is used in current attribute in case of custom attribute. Returns null if cannot find the VA.
   */

  private ViewAccessorDef getViewAccessorInCustomAttributeForCascadingPicklist() {
    String vaName = getVANameForCustomAttribute();
    return getCustomizableViewDef().findViewAccessorDef(vaName);
  }

  /**
   * Get the VA that is used in current attribute in case of standard attribute. Returns null if cannot find the VA.
   */

  private ViewAccessorDef getViewAccessorInStandardAttributeForCascadingPicklist() {
    // Returns null unless the accessor's view object carries the cascading criteria and both
    // cascading binds. Later standard-attribute code therefore checks vaDef for null.
    ViewDefImpl v =
      ViewDefImpl.findDefObjectWithCustomizer(field.getbusinessObjectFullName());
    String vaName = getViewAccessorNameForStandardAttributeCascadingPicklist(v);
    if (vaName != null) {
      ViewAccessorDef vaDef = v.findViewAccessorDef(vaName);
      if (vaDef != null &&
          containViewCriteriaForStandardAttributeCascadingPicklist(vaDef)) {
        return vaDef;
      }
    }
    return null;
  }

  private String getViewAccessorNameForStandardAttributeCascadingPicklist(ViewDefImpl v) {
    AttributeDefImpl adef =
      (AttributeDefImpl)v.findAttributeDef(field.getapiName());
    String lovFinder = adef.getLOVFinder();
    // An attribute with an LOV finder keeps the accessor name in a custom property. Otherwise the
    // name comes from the list binding's list view object.
    if (lovFinder != null) {
      return (String)adef.getProperty(CONSTRAIN_LOVVA_DEFNAME);
    } else {
      String lovName = adef.getLOVName();
      if (lovName != null) {
        ListBindingDef lbDef = v.findListBindingDef(lovName);
        return lbDef.getListVOName();
      }
    }
    return null;
  }


  /**
   * Determine if the VO of the passed vad contains the "BusinessEditorCascadingChildListFilter"
   * VC and the variables "Bind_RelationshipId" and "Bind_ParentLookupCode".
   * If it contains the above, then consider it as a VA that is defined for cascading picklist.
   * Otherwise, we will consider it as not being a cascading picklist.
   */
  private boolean containViewCriteriaForStandardAttributeCascadingPicklist(ViewAccessorDef vaDef) {
    String voFullNameForVa = vaDef.getViewDefFullName();
    ViewDefImpl voForVA =
      ViewDefImpl.findDefObjectWithCustomizer(voFullNameForVa);
    // Both Bind_RelationshipId and Bind_ParentLookupCode must exist in the variable map. The
    // criteria alone is not enough.
    if (voForVA.getViewCriteria(JEDI_CRIT) != null) {
      VariableValueManager varManager = voForVA.getVariableManager();
      if (varManager != null) {

        Map variables = varManager.getVariablesMap();
        if (variables.get("Bind_RelationshipId") != null &&
            variables.get("Bind_ParentLookupCode") != null) {
          return true;
        }
      }
    }
    return false;
  }


  private void removeParentPicklist() {
    removeCurrentValueMap();
    if (isCustomAttr) {
      removeViewAcessorConfigForCustomChildPicklist();
    } else {
      removeViewAcessorConfigForStandardChildPicklist();
    }
    updateEOAttrProperties();
    removeVOAttrProperties();
  }

  private void removeVOAttrProperties() {
    // remove VO attr properties used for design time picklist display
    voattr.removeProperty("CascadingParentChoiceList");
    voattr.removeProperty("CascadingRelationshipId");
  }

  private void removeCurrentValueMap() {
    LookupManagerImpl am =
      LookupManagerUtil.getLookupManager(field.getDBTransaction().getSession());

    // Assignments are deleted before the relationship. The field's relationship id is cleared only
    // after both, because both queries bind that id.
    removeCascadingAssignments(am);
    removeCascadingRelationship(am);
    field.setAttribute(FieldEOImpl.RELATIONSHIPID, null);
  }

  private void
  removeCascadingAssignments(LookupManagerImpl am) {
    CascadingLookupAssignmentVOImpl vo =
      am.getCascadingLookupAssignment();
    ViewCriteria vc = vo.getViewCriteria("RelationshipIdCriteria");
    vo.setNamedWhereClauseParam("Bind_RelationshipId",
                                       field.getAttribute(FieldEOImpl.RELATIONSHIPID));
    vc.useBindVarsOnly();
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    // Reset places the iterator before the first row so the loop visits and removes every matching
    // row.
    vo.reset();
    while (vo.hasNext()) {
      vo.next();
      vo.removeCurrentRow();
    }
  }

  private void
  removeCascadingRelationship(LookupManagerImpl am) {
    CascadingLookupRelationshipVOImpl rel =
      am.getCascadingLookupRelationship();
    ViewCriteria vc = rel.getViewCriteria("RelationshipIdCriteria");
    rel.setNamedWhereClauseParam("Bind_RelationshipId",
                                 field.getAttribute(FieldEOImpl.RELATIONSHIPID));
    vc.useBindVarsOnly();
    rel.applyViewCriteria(vc);
    rel.executeQuery();
    rel.reset();
    while (rel.hasNext()) {
      rel.next();
      rel.removeCurrentRow();
    }
  }


  /**
   * Remove the view accessor configuration in the view definition used for displaying cascading picklist in field definition.
   */
  private void removeViewAcessorConfigForCustomChildPicklist() {
    // After the set-id filter and cascading binds are removed, the accessor is set back up for
    // plain picklist filtering.
    vaDef.removeAppliedViewCriteria("BusinessEditorSetidCascadingChildListFilter");
    removeBindVariablesFromViewAccessorDef(vaDef, "Bind_RelationshipId",
                                           "Bind_ParentLookupCode");
    // configure the VA to support filtering for the child picklist in defn
    configViewAccessorForPicklist(vaDef);
  }

  /**
   * Remove the view accessor configuration in the view definition for a standard attribute that has a cascading picklist.
   */
  private void removeViewAcessorConfigForStandardChildPicklist() {
    // remove any criteria and binds in the VA.  Filtering of the cascading children will happen for this attribute in the field defn.
    if (vaDef != null) {
      removeViewAccessorDefFromPDefVO(vaDef);
    }
  }

  private void updateParentPicklist() {
    // The old value map is removed only when there was an original parent, then a new one is
    // always created.
    if (origParentPicklist != null) {
      // Removed the old values map
      removeCurrentValueMap();
    }
    // Create a new values map
    addValueMap();
    if (isCustomAttr) {
      // make sure that the bind parameters for the VA are ok.
      removeBindVariablesFromViewAccessorDef(vaDef, "Bind_LookupType",
                                             "Bind_ParentLookupCode", "Bind_RelationshipId");
      configViewAcessorForCustomChildPicklist(vaDef, newParentPicklist);
    } else {
      // check if this is in a standard attribute
      configViewAcessorForStandardChildPicklist();
    }
    updateEOAttrProperties();
  }

  private void addValueMap() {
    // The relationship id is stored twice: as text on the view attribute for design-time display
    // and as a number on the field.
    oracle.jbo.domain.Number relId = createValueMap(newParentPicklist);
    // attr property used for design time picklist display
    voattr.setProperty("CascadingParentChoiceList",
                       newParentPicklist);
    voattr.setProperty("CascadingRelationshipId",
                       relId.toString());
    field.setrelationshipId(relId);
  }

  /*
     * Remove Bind Varaible elements from a VO's VA based on a passed in bind param names.
     * Other VO VA bind elements are not touched.
     * Above will provide a mechanism to modify some the VO VA bind elements without affecting others.
     * Params:
     *  - vad - the VO VA in use.
     *  - bindNames - list of bind names for X number of bind elements to remove.
     */
  private void removeBindVariablesFromViewAccessorDef(ViewAccessorDef vad,
                                                     String... bindNames) {
    List names= Arrays.asList(bindNames);
    BoundParameters bps = vad.getBoundParameters();
    ArrayList bpsArryList = bps.getBoundParameterList();
    // After a removal the later entries shift down one index, so stepping i back re-reads the same
    // index and no matching bind is skipped.
    for (int i = 0; i < bps.size(); i++) {
      VariableImpl bpObject =
        (VariableImpl)bps.getBoundParameterList().get(i);
      String bpName = bpObject.getName();
      if (names.contains(bpName)) {
        bpsArryList.remove(i);
          i--;
      }
    }
  }

  private void updateEOAttrProperties() {
    if (origParentPicklist != null) {
      // remove the origParentPicklist backward dependency
      if (eoPdefAttr != null) {
        List deps = eoPdefAttr.getBackwardDependencies();
        // The old parent dependency is removed only when it is actually listed, either as a reset
        // dependency or as a plain name.
        if (determineRemoveDependency(deps, origParentPicklist))
          eoPdefAttr.removeBackwardDependency(origParentPicklist);
      } else if (eoAttr != null) {
        List deps = eoAttr.getBackwardDependencies();
        if (determineRemoveDependency(deps, origParentPicklist))
          eoAttr.removeBackwardDependency(origParentPicklist);
      }
    }
    if (newParentPicklist != null) {
      // add the new parent backward dependency
      if (eoPdefAttr != null) {
        // The new parent is removed before it is added, so the dependency is held once even when
        // it was already present.
        eoPdefAttr.removeBackwardDependency(newParentPicklist);
        eoPdefAttr.addBackwardDependency(newParentPicklist);
      } else if (eoAttr != null) {
        eoAttr.removeBackwardDependency(newParentPicklist);
        eoAttr.addBackwardDependency(newParentPicklist);
      }

    }
  }


  /**
   * Entries may be AttributeDependency objects or plain names. An object matches only when it is a
   * reset dependency with the given name; a plain entry matches by equality.
   */
  private boolean determineRemoveDependency(List deps,
                                            String depName) {
    for (int j = 0; j < deps.size(); j++) {
      AttributeDependency dep;
      if (deps.get(j) instanceof AttributeDependency) {
        dep = (AttributeDependency)deps.get(j);
        if (AttributeDependency.Type.reset == dep.getType() &&
            dep.getName().equals(depName)) {
          return true;
        }
      } else if (deps.get(j).equals(depName)) {
        // there is a dependency for this attr...if it was already
        // added it will be removed and added again in the method
        // after this if block.
        return true;
      }
    }
    return false;
  }


  /*
       * Handle any cascading picklist configuration in a standard attribute for the view definition when updating the picklist.
       */

  private void configViewAcessorForStandardChildPicklist() {
    // check if this is in a standard attribute
    if (vaDef != null) {
      ViewAccessorDef vadOverride =
        getOrCreateOverriddenViewAccessDef(vaDef);
     // When set-id criteria and binds apply, the generic cascading filter is dropped. Otherwise it
     // is applied and the set-id filter is dropped, so only one of the two stays on the accessor.
     if(FieldUtil.ensureSetidVCAndBinds(vdef,vadOverride,newParentPicklist)){
        vadOverride.removeAppliedViewCriteria(JEDI_CRIT);
      }
      else{
        includeAppliedViewCriteriaToViewAccessorDef(vadOverride,
                                                    JEDI_CRIT);
        vadOverride.removeAppliedViewCriteria("BusinessEditorSetidCascadingChildListFilter");
      }
      // The binds are removed and added again so each appears exactly once, with the new parent
      // picklist value.
      removeBindVariablesFromViewAccessorDef(vadOverride, "Bind_RelationshipId",
                                             "Bind_ParentLookupCode");
      addRelationshipIdBindParameter(vadOverride);
      addParentLookupCodeBindParameter(vadOverride,newParentPicklist);
    }
  }

  /*
       * Obtain the View Accessor Definition used to support cascading picklist
       * Params:
       *  - vadOrig - the VA definition to access
       */
  private ViewAccessorDef getOrCreateOverriddenViewAccessDef(ViewAccessorDef vadOrig) {
    ViewAccessorDef vadOverride = null;
    CustomizableViewDef custDef = getCustomizableViewDef();
    try {
      // attempt to find the VADef first.  Check if one already exists.
      vadOverride = custDef.findViewAccessorDef(vadOrig.getName());
    } catch (NoDefException nde) {
      // ok Override does not exist, create one
      vadOverride = new ViewAccessorDef();
      // copy existing PVO VA def from base ViewDef then override settings as required.
      vadOverride.copyFrom(vadOrig);
      vadOverride.setName(vadOrig.getName());
      vadOverride.setRowLevelBinds(true);
      vadOverride.setForPersonalization(true);
      custDef.addViewAccessorDef(vadOverride);
    }
    return vadOverride;
  }

  /**
   * Adds the named view criteria to the applied view criterias of the VA if it is not already there.
   *
   * @param vaDef
   * @param vcName
   */
  private void
  includeAppliedViewCriteriaToViewAccessorDef(ViewAccessorDef vaDef,
                                              String vcName) {

    List<PDefViewCriteria> pDefVCs = vaDef.getAppliedViewCriterias();
    boolean found = false;
    // A null list of applied criteria is treated as empty, and a criteria with a name already in
    // the list is not added again.
    if (null != pDefVCs) {
      for (PDefViewCriteria pDefVC : pDefVCs) {
        if (vcName.equals(pDefVC.getName())) {
          found = true;
          break;
        }
      }
    }
    // view criteria was not found add it to the view accessor
    if (!found) {
      PDefViewCriteria pVC = new PDefViewCriteria();
      pVC.setName(vcName);
      vaDef.addAppliedViewCriteria(pVC);
    }
  }


  /*
       * Remove the PVO VA definition.
       * Params:
       * 	- vaDef - PVO VA Definition to be removed.
       */
  private void removeViewAccessorDefFromPDefVO(final ViewAccessorDef vaDef) {
    final String name = vaDef.getName();
    // force FW to remove PDef VA by invoking remove VA against the Override VO
    pdefvo.removeViewAccessorDef(name);
  }

  /*
       * Ensure the lookup type bind of the VA is surrounded by triple quotes
       */

  private void fixBindLookupTypeSurrounder() {
    if (vaDef == null) {
      return;
    }
    BoundParameters bps = vaDef.getBoundParameters();
    for (int i = 0; i < bps.size(); i++) {
      VariableImpl bpObject =
        (VariableImpl)bps.getBoundParameterList().get(i);
      String bpName = bpObject.getName();
      if ("Bind_LookupType".equals(bpName)) {
        String bpValue = bpObject.getTransientExpression();
        if (!bpValue.startsWith("\"\"\"") ||
            !bpValue.endsWith("\"\"\"")) {
          // Wraps the current lookup type in three double quotes, e.g. COLORS becomes
          // """COLORS""". A value already wrapped at both ends is left as is, and only the first
          // Bind_LookupType bind is rewritten.
          bpObject.setTransientExpression("\"\"\"" +
                                          field.getlookupType() +
                                          "\"\"\"");
          return;
        }
      }
    }
  }
  private void fixViewCriteriaAndBindForSetidLookups()
  {
    String parentChoiceList = field.getparentChoiceList();
    if(FieldUtil.ensureSetidVCAndBinds(vdef,vaDef,parentChoiceList)){   
      // Only standard attributes drop the generic cascading filter when the set-id configuration
      // applies.
      if(!isCustomAttr) 
        vaDef.removeAppliedViewCriteria(JEDI_CRIT);
    }
  }

}
