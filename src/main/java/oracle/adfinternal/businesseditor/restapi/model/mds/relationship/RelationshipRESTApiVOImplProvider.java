/*
 * Builds the rows of a relationship REST resource from relationship maps that
 * RelationshipSupplierHelper returns for one business object. Both entry points stamp the
 * requesting object's full name into each map. For Reference and ManyToMany types they then fill
 * in extra details taken from view link, association end, attribute and view criteria definitions:
 * reference field, accessor names, delete rules, labels and data filter settings. The details are
 * put into the very maps that were fetched. Data filter keys are built as "source" or "target"
 * plus a suffix constant, so one set of helpers serves both sides.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.RelationshipType;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class RelationshipRESTApiVOImplProvider implements RESTApiVOImplProvider,RelationshipConstants, FieldConstants{
  private final ProgrammaticViewObjectImpl voImpl;

  /**
   * Positions inside the resource key's value array: index 0 holds the source view definition full
   * name and index 1 the relationship API name.
   */
  private static final int RELATIONSHIP_KEY_BO_FULL_NAME_POS = 0;
  private static final int RELATIONSHIP_KEY_REL_API_NAME_POS = 1;

  /**
   * Suffixes joined to an objectType prefix; for example "target" + OBJECT_DATA_FILTER_NAME gives
   * "targetObjectDataFilterName", the same string as
   * RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name(), so the helpers and the
   * callers read and write the same map entries.
   */
  private static final String OBJECT_DATA_FILTER_VC_NAME = "ObjectDataFilterVCName";
  private static final String OBJECT_DATA_FILTER_TYPE = "ObjectDataFilterType";
  private static final String OBJECT_DATA_FILTER_NAME = "ObjectDataFilterName";
  private static final String OBJECT_DATA_FILTER_NAME_ORIG = "ObjectDataFilterNameOrig";
  private static final String OBJECT_ADVANCED_FILTER_EXPRESION = "ObjectAdvancedFilterExpression";
  private static final String OBJECT_ADVANCED_FILTER_IGNORE_NULL = "ObjectAdvancedFilterIgnoreNull";
  private static final String OBJECT_EXISTING_FILTER = "ObjectExistingFilter";

  public RelationshipRESTApiVOImplProvider(ProgrammaticViewObjectImpl voImpl) {
    this.voImpl = voImpl;
  }

  /**
   * Returns a list holding at most one map: the relationship of the keyed business object whose
   * apiName matches the key. It returns an empty list when nothing matches.
   */
  @Override
  public List<Map> getUserDataByKey(Key key) {
    String sourceViewDefFullName = (String) key.getKeyValues()[RELATIONSHIP_KEY_BO_FULL_NAME_POS];
    String relationshipApiName = (String) key.getKeyValues()[RELATIONSHIP_KEY_REL_API_NAME_POS];
    List<Map> data = new ArrayList<Map>();
    Map rel = null;
    // as the collection gives it: from the side of the key's object (reversed when it is the target)
    String boApiName = BusinessObjectUtil.getBusinessObjectApiName(sourceViewDefFullName);
    // There is no break, so if two relationships share an apiName the last one in the supplier's
    // order is kept.
    for (Map<String, Object> r : RelationshipSupplierHelper.getInstance().getRelationshipsForBusinessObject(boApiName)) {
      if(relationshipApiName.equals(r.get(RelationshipEOImpl.AttributesEnum.apiName.name()))){
        rel = r;
      }
    }
    if(rel != null){
      // Must happen before enrichment, because populateReferenceRelationshipDetails(Map) reads
      // sourceObjectFullName to find the source view definition and to decide whether the view
      // link ends need swapping.
      rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name(), sourceViewDefFullName);
      // Unlike the resource listing, this path has no try block around valueOf, so an unknown or
      // null type value propagates to the caller instead of being logged.
      RelationshipType type = RelationshipType.valueOf((String) rel.get(RelationshipEOImpl.AttributesEnum.type.name()));
      if(type == RelationshipType.Reference || type == RelationshipType.ManyToMany){
        populateReferenceRelationshipDetails(type, rel);
      }
      data.add(rel);
    }
    return data;
  }

  /**
   * Lists every relationship of the master business object row. The master row's data provider is
   * read as a Map holding the object's apiName and fullName.
   */
  @Override
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    RowContext rowContext = dataFilter.getRowContext();
    Map boDataProvider = (Map) rowContext.getMasterRowDataProvider();
    String sourceObjectApiName = (String) boDataProvider
        .get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
    String sourceViewDefFullName = (String) boDataProvider
        .get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
    List<Map> data = new ArrayList<Map>();
    List<Map<String, Object>> allRels =
      RelationshipSupplierHelper.getInstance()
                                .getRelationshipsForBusinessObject(sourceObjectApiName);
    for (Map<String, Object> rel : allRels) {
      // Each relationship gets its own try block, so one relationship whose type or details fail
      // is logged and left out while the others are still returned.
      try {
        rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name(), sourceViewDefFullName);
        RelationshipType type =
          RelationshipType.valueOf((String) rel.get(RelationshipEOImpl.AttributesEnum.type.name()));
        if (type == RelationshipType.Reference || type == RelationshipType.ManyToMany) {
          populateReferenceRelationshipDetails(type, rel);
        }
        data.add(rel);
      } catch (Exception ex) {
          if (RESTBusinessEditorLogger.isSevere()) {
            RESTBusinessEditorLogger.severe(ex);
          }
      }
    }
    return data;
  }


  /**
   * Logs a missing first view link, or a missing second view link for many-to-many, but still
   * attempts enrichment. Any exception is logged and swallowed here, so the map is returned with
   * whatever details were filled before the failure.
   */
  private void populateReferenceRelationshipDetails(RelationshipType type, Map rel) {
    if (rel.get("viewLinkFullName") == null && RESTBusinessEditorLogger.isSevere()) {
      RESTBusinessEditorLogger.severe("Relationship " + rel.get(RelationshipEOImpl.AttributesEnum.apiName.name()) +
                       " does not have viewLinkFullName.  Relationship details will not be populated.");
    }
    if (rel.get("viewLinkFullName2") == null &&
        type == RelationshipType.ManyToMany &&
        RESTBusinessEditorLogger.isSevere()) {
      RESTBusinessEditorLogger.severe("Many-to-many relationship " + rel.get(RelationshipEOImpl.AttributesEnum.apiName.name()) +
                       " does not have secondViewLinkFullName.  Relationship details will not be populated.");
    }
    try {
      populateReferenceRelationshipDetails(rel);
    } catch (Exception ex) {
      if (RESTBusinessEditorLogger.isSevere()) {
        RESTBusinessEditorLogger.severe(ex);
      }
    }
  }


  /**
   * Resolves the first view link and the reference ID field. It then dispatches on the cardinality
   * attribute, not on the relationship type, to the many-to-many or one-to-many filler, and
   * finally fills the target-side data filter.
   */
  private void populateReferenceRelationshipDetails(Map rel) {
    String sourceViewDefFullName = (String) rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
    ViewDefImpl sourceVDef = getViewDef(sourceViewDefFullName);
    PDefViewObject sourcePDefvo = PDefUtil.findPDefViewObject(sourceVDef);
    String viewLinkDefName = (String) rel.get("viewLinkFullName");
    ViewLinkDefImpl vlDefImpl = ViewLinkDefImpl.findDefObject(viewLinkDefName);
    AssociationEnd srcEnd = vlDefImpl.getSourceEnd();
    AssociationEnd dstEnd = vlDefImpl.getDestinationEnd();
    AttributeDefImpl referenceIdField = getReferenceIdField(srcEnd, dstEnd);
    // Runs before the cardinality split so that description and display label are set for both
    // kinds of relationship.
    populateUIHint(rel, referenceIdField);
    if (rel.get(RelationshipEOImpl.AttributesEnum.cardinality.name()).equals(Cardinality.ManyToMany.name())) {
      populateManyToManyRelationshipDetails(rel, referenceIdField, srcEnd, dstEnd);
    } else {
      // In the one-to-many case srcEnd must belong to the object the request came from. For
      // example, if the request comes from the object that owns the destination end, the ends are
      // exchanged. The target, the accessor names and the delete rule are then all read from that
      // object's point of view.
      if(!sourceViewDefFullName.equals(srcEnd.getOwner().getFullName())){
        //if sourceObject is not srcEnd we need to swap ends
        AssociationEnd temp = srcEnd;
        srcEnd = dstEnd;
        dstEnd = temp;
      }
      populateOneToManyRelationshipDetails(rel, referenceIdField, srcEnd, dstEnd, vlDefImpl);
    }
    // For many-to-many srcEnd is still the first view link's unswapped source end; for one-to-many
    // it is the possibly swapped end.
    populateTargetObjectDataFilter(rel, srcEnd, referenceIdField, sourcePDefvo);
  }


  /**
   * Takes the field from the source end when its cardinality is negative and from the destination
   * end otherwise. In either case only the first attribute of that end is used. The attribute is
   * then found again by name on the PDef view object of its owning view definition, loaded with
   * customizations, and that definition's properties are what later hint and LOV reads see.
   */
  private AttributeDefImpl getReferenceIdField(AssociationEnd srcEnd, AssociationEnd dstEnd) {
    String referenceIdFieldName =
      srcEnd.getCardinality() < 0 ? srcEnd.getAttributeDefImpls()[0].getName() :
      dstEnd.getAttributeDefImpls()[0].getName();
    String referenceFieldViewDefFullname =
      srcEnd.getCardinality() < 0 ? srcEnd.getAttributeDefImpls()[0].getDef().getFullName() :
      dstEnd.getAttributeDefImpls()[0].getDef().getFullName();
    ViewDefImpl referenceFieldViewDef =
      ViewDefImpl.findDefObjectWithCustomizer(referenceFieldViewDefFullname);
    PDefViewObject referenceFieldPdefvo = PDefUtil.findPDefViewObject(referenceFieldViewDef);
    return (AttributeDefImpl) referenceFieldPdefvo.findAttributeDef(referenceIdFieldName);
  }


  /**
   * The target is the owner of the destination end after any swap in the caller. The reference
   * field properties are judged against that target, so referenceFieldInSourceObjectFlag is true
   * when the field lives on another view definition.
   */
  private void populateOneToManyRelationshipDetails(Map rel, AttributeDefImpl referenceIdField, AssociationEnd srcEnd,
                                                    AssociationEnd dstEnd, ViewLinkDefImpl vlDefImpl) {
    String targetViewDefFullName = dstEnd.getOwner().getFullName();
    rel.putAll(getReferenceFieldProperties(referenceIdField, targetViewDefFullName));
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name(), targetViewDefFullName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetAccessorName.name(), dstEnd.getName());
    rel.put(RelationshipEOImpl.AttributesEnum.sourceAccessorName.name(), srcEnd.getName());
    rel.put(RelationshipEOImpl.AttributesEnum.deleteRuleForTargetObject.name(),getDeleteRule(vlDefImpl, srcEnd).toString());
  }


  /**
   * The first view link runs from the source to the intersection object, and its destination owner
   * is taken as the intersection. The second view link runs from the target, its source owner, to
   * the intersection, and its destination end's first attribute is the reference into the target.
   */
  private void populateManyToManyRelationshipDetails(Map rel, AttributeDefImpl referenceIdField, AssociationEnd srcEnd,
                                                     AssociationEnd dstEnd) {
    rel.put(RelationshipEOImpl.AttributesEnum.sourceAccessorName.name(), srcEnd.getName());
    String intersectionObjectFullName = dstEnd.getOwner().getFullName();
    ViewDefImpl intersectionViewDef =
      ViewDefImpl.findDefObjectWithCustomizer(intersectionObjectFullName);
    ViewLinkDefImpl vlDefImpl2 = ViewLinkDefImpl.findDefObject((String)rel.get("viewLinkFullName2"));
    AssociationEnd srcEnd2 = vlDefImpl2.getSourceEnd();
    AssociationEnd dstEnd2 = vlDefImpl2.getDestinationEnd();
    String targetViewDefFullName = srcEnd2.getOwner().getFullName();
    AttributeDefImpl referenceIdField2 = dstEnd2.getAttributeDefImpls()[0];
    String targetToIntersectionAccessorName = vlDefImpl2.getDestinationEnd().getName();
    String targetAccessorName = vlDefImpl2.getSourceEnd().getName();
    String referenceIdFieldName = referenceIdField2.getName();
    // The lookup attribute name is preferred as the field ID; without it the ID field name itself
    // is used.
    String referenceFieldName = (String) referenceIdField2.getProperty("__LookupAttrName__");
    if (referenceFieldName == null) {
      referenceFieldName = referenceIdFieldName;
    }
    String referenceDisplayField = getReferenceDisplayField(referenceIdField2,intersectionViewDef);
    String referenceFieldDisplayLabel = getAttrUIHint(referenceIdField2, "LABEL");
    rel.put(RelationshipEOImpl.AttributesEnum.intersectionObjectFullName.name(), intersectionObjectFullName);
    // Must be set before populateSourceObjectDataFilter below and before the caller's
    // populateTargetObjectDataFilter, because both read targetObjectFullName from the map.
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name(), targetViewDefFullName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetAccessorName.name(), targetAccessorName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetToIntersectionAccessorName.name(),
            targetToIntersectionAccessorName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectReferenceIdFieldName.name(), referenceIdFieldName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectReferenceFieldId.name(), referenceFieldName);
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectReferenceDisplayField.name(), referenceDisplayField);
    rel.put(RelationshipEOImpl.AttributesEnum.targetObjectReferenceFieldDisplayLabel.name(), referenceFieldDisplayLabel);
    // Many-to-many rows always report Cascade for both sides, whatever the view links declare.
    rel.put(RelationshipEOImpl.AttributesEnum.deleteRuleForTargetObject.name(), DeleteRule.Cascade.toString());
    rel.put(RelationshipEOImpl.AttributesEnum.deleteRuleForSourceObject.name(), DeleteRule.Cascade.toString());
    // Judged against the intersection object rather than the target, so the in-source flag here is
    // false only when the first reference field belongs to the intersection.
    rel.putAll(getReferenceFieldProperties(referenceIdField,intersectionObjectFullName));
    populateSourceObjectDataFilter(rel,referenceIdField2);
  }

  /**
   * The filter name comes from the map if present, else from the reference field's
   * ExtnRelationshipDataFilterName property. The view accessor is looked up on the target's PDef
   * view object while its criteria are resolved on the source definition. With no name, a stored
   * criteria name alone is used.
   */
  private void populateSourceObjectDataFilter(Map rel, AttributeDefImpl referenceIdField){
    String targetViewDefFullName = (String) rel.get(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name());
    String dataFilterName = (String) rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterName.name());
    if (dataFilterName == null) {
      dataFilterName = (String) referenceIdField.getProperty("ExtnRelationshipDataFilterName");
    }
    if (dataFilterName != null) {
      rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterName.name(), dataFilterName);
      ViewDefImpl vdef =
        ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
      PDefViewObject vaPdefvo = PDefUtil.findPDefViewObject(vdef);
      String sourceViewDefFullName =
        (String) rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
      populateDataFilterProperties(rel, dataFilterName, vaPdefvo, sourceViewDefFullName, "source");
    } else {
      String sourceObjectVCName =
        (String) rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterVCName.name());
      if (sourceObjectVCName != null) {
        String sourceViewDefFullName =
          (String) rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
        populateDataFilterProperties(rel, sourceObjectVCName, sourceViewDefFullName, "source");
      }
    }
    // Rechecks the map rather than the local name, because populateDataFilterProperties nulls the
    // name when the accessor is not marked to be shown; in that case no message is added.
    if (rel.get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterName.name()) != null) {
      String dataFilterMessage = getAttrUIHint(referenceIdField, "Relationship_DataFiltermessage");
      if (dataFilterMessage != null) {
        rel.put(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterMessage.name(), dataFilterMessage);
      }
    }
  }
  
  /**
   * Mirror of the source-side method with roles exchanged. The accessor is looked up on the source
   * PDef view object, the criteria are resolved on the target definition, and a derived name is
   * stored even when it comes back null.
   */
  private void populateTargetObjectDataFilter(Map rel, AssociationEnd srcEnd, AttributeDefImpl referenceIdField, PDefViewObject sourcePDefvo){
    String targetViewDefFullName = (String) rel.get(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name());
    String dataFilterName = (String) rel.get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name());
    if (dataFilterName == null) {
      dataFilterName =
          getDataFilterName(targetViewDefFullName, srcEnd, referenceIdField, sourcePDefvo);
      rel.put(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name(), dataFilterName);
    }
    if (dataFilterName != null) {
      populateDataFilterProperties(rel, dataFilterName, sourcePDefvo, targetViewDefFullName, "target");
    } else {
      String targetObjectVCName =
        (String) rel.get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterVCName.name());
      if (targetObjectVCName != null) {
        populateDataFilterProperties(rel, targetObjectVCName, targetViewDefFullName, "target");
      }
    }
    if (rel.get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name()) != null) {
      String dataFilterMessage = getAttrUIHint(referenceIdField, "Relationship_DataFiltermessage");
      if (dataFilterMessage != null) {
        rel.put(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterMessage.name(), dataFilterMessage);
      }
    }
  
  }

  /**
   * Description falls back from the RelationshipdescriptionResId hint to the map's existing value,
   * and an empty result becomes null. Label falls back from the hint to the existing label and
   * then to the name. For example, with no hint and an empty displayLabel, a name of "Orders"
   * becomes the label.
   */
  private void populateUIHint(Map rel, AttributeDefImpl referenceIdField) {
    String description = getAttrUIHint(referenceIdField, "Relationshipdescription");
    if (description == null || description.isEmpty()) {
      description = (String) rel.get(RelationshipEOImpl.AttributesEnum.description.name());
    }
    if (description != null && description.isEmpty()) {
      description = null;
    }
    rel.put(RelationshipEOImpl.AttributesEnum.description.name(), description);
    String displayLabel = getAttrUIHint(referenceIdField, "RelationshipLABEL");
    if (displayLabel == null || displayLabel.isEmpty()) {
      displayLabel = (String) rel.get(RelationshipEOImpl.AttributesEnum.displayLabel.name());
    }
    if (displayLabel == null || displayLabel.isEmpty()) {
      displayLabel = (String) rel.get(RelationshipEOImpl.AttributesEnum.name.name());
    }
    rel.put(RelationshipEOImpl.AttributesEnum.displayLabel.name(), displayLabel);
  }

  /**
   * Returns properties specific to a reference field such as the field's label and a flag telling whether
   * the reference field is defined outside the target business object.
   * @param referenceIdField
   * @param targetViewDefFullName
   */
  private Map<String, Object> getReferenceFieldProperties(AttributeDefImpl referenceIdField, String targetViewDefFullName){
    // The ID field name is always returned under referenceIdFieldName. The lookup attribute name,
    // when set, replaces it only under referenceFieldId.
    Map<String, Object> map = new HashMap<String, Object>();
    String referenceIdFieldName = referenceIdField.getName();
    String referenceFieldName = (String) referenceIdField.getProperty("__LookupAttrName__");
    if(referenceFieldName == null){
      referenceFieldName = referenceIdFieldName;
    }
    boolean requiredFlag = referenceIdField.isMandatory();
    String referenceFieldViewDef = referenceIdField.getDef().getFullName();
    String referenceDisplayField = getReferenceDisplayField(referenceIdField,referenceFieldViewDef);
    String referenceFieldDisplayLabel =getAttrUIHint(referenceIdField, "LABEL");
    map.put(RelationshipEOImpl.AttributesEnum.referenceFieldId.name(), referenceFieldName);
    map.put(RelationshipEOImpl.AttributesEnum.referenceFieldDisplayLabel.name(), referenceFieldDisplayLabel);
    map.put(RelationshipEOImpl.AttributesEnum.referenceDisplayField.name(), referenceDisplayField);
    map.put(RelationshipEOImpl.AttributesEnum.referenceFieldRequiredFlag.name(), requiredFlag);
    // True when the field's owning view definition differs from the one passed in. For example, a
    // field owned by the source object with a different target gives true.
    map.put(RelationshipEOImpl.AttributesEnum.referenceFieldInSourceObjectFlag.name(), !referenceFieldViewDef.equals(targetViewDefFullName));
    map.put(RelationshipEOImpl.AttributesEnum.referenceIdFieldName.name(), referenceIdFieldName);
    return map;
  }
  
  /**
   * Loads the named view definition with customizations and delegates to the overload below.
   */
  private String getReferenceDisplayField(AttributeDefImpl referenceIdField, String targetViewDefFullName){
    ViewDefImpl targetVO = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
    return getReferenceDisplayField(referenceIdField, targetVO);
  }
  
  /**
   * The display field is the first list display attribute of the field's LOV binding, found on the
   * given view definition's PDef view object. A field without an LOV yields null.
   */
  private String getReferenceDisplayField(AttributeDefImpl referenceIdField, ViewDefImpl targetViewDef){
    String lovName = referenceIdField.getLOVName();
    if(lovName != null){
     PDefViewObject targetPdefvo = PDefUtil.findPDefViewObject(targetViewDef);
      ListBindingDef lovlb  = targetPdefvo.findListBindingDef(lovName);
      return lovlb.getListDisplayAttrNames()[0];
    }
    return null;
  }
    

  /**
   * Determines data filter name. If the source end has cardinality 1, the reference field has a data filter name
   * in its metadata and a view accessor with that name pointing to the target object exists, the data filter name
   * is returned. Otherwise method returns null.
   * @param targetViewDefFullName
   * @param srcEnd
   * @param referenceIdField
   * @param pdefvo
   */
  private String getDataFilterName(String targetViewDefFullName, AssociationEnd srcEnd, AttributeDef referenceIdField, PDefViewObject pdefvo) {
    String dataFilterName = null;
    // Only an exactly-one source cardinality is considered, so a many source end (negative) always
    // yields null.
    if (srcEnd.getCardinality() == 1) {
      dataFilterName =
          (String) referenceIdField.getProperty("ExtnRelationshipDataFilterName");
    }
    if (dataFilterName != null) {
      try {
        ViewAccessorDef vadef = pdefvo.findViewAccessorDef(dataFilterName);
        // A view accessor with that name that points at some other view definition is treated the
        // same as no accessor.
        if (vadef == null || !targetViewDefFullName.equals(vadef.getViewDefFullName())) {
          dataFilterName = null;
        }
      } catch (NoDefException ex) { //no view accessor with given name exist in PDEF
        dataFilterName = null;
      }
    }
    return dataFilterName;
  }

  /**
   * Reads the hintName plus "_ResId" property, for example "LABEL_ResId", extracts the message ID
   * from that bundle reference and resolves it through OverrideBundleUtil. It returns null when
   * the property is absent.
   */
  private String getAttrUIHint(AttributeDefImpl referenceIdField, String hintName) {
    String hintExpr =  (String) referenceIdField.getProperty(hintName + "_ResId");
    if (hintExpr != null) {
      String msgId = OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(hintExpr);
      return OverrideBundleUtil.getResourceString(msgId);
    }
    return null;
  }


  private void populateDataFilterProperties(Map<String, Object> rel, String vaName, PDefViewObject vaPdefvo,
                                                    String vcViewDefFullName, String objectType) {
    // The configured name is recorded under the ...NameOrig key whether or not the visible name is
    // cleared on the next lines.
    rel.put(objectType + OBJECT_DATA_FILTER_NAME_ORIG, vaName);
    ViewAccessorDef vaDef = vaPdefvo.lookupViewAccessorDef(vaName);
    //clear the data filter name unless the view accessor exists and is marked to be shown
    if(vaDef == null || !"Show".equals(vaDef.getProperty("PAYLOADHINT"))){
      rel.put(objectType + OBJECT_DATA_FILTER_NAME, null);
    }
    //the data filter details come from the first view criteria applied on the view accessor
    @SuppressWarnings("unchecked")
    ArrayList<PDefViewCriteria> pdefVCs = vaDef != null ? (ArrayList) vaDef.getAppliedViewCriterias() : null;
    // Only the first applied criteria is examined; an accessor with none leaves the type and
    // criteria keys untouched.
    if (pdefVCs != null && pdefVCs.size() > 0) {
      populateDataFilterProperties(rel, pdefVCs.get(0).getName(), vcViewDefFullName, objectType);
    }

  }

  /**
   * Classifies the criteria found on the PDef view object. It is advanced when it carries a Groovy
   * expression property. It is existing when the base view definition also defines a criteria of
   * that name. Otherwise it is simple. A criteria name that resolves to nothing leaves the map
   * unchanged.
   */
  private void populateDataFilterProperties(Map<String, Object> rel, String vcName, String vcViewDefFullName,
                                                    String objectType) {
    ViewDefImpl vcVO = ViewDefImpl.findDefObjectWithCustomizer(vcViewDefFullName);
    PDefViewObject vcPdefvo = PDefUtil.findPDefViewObject(vcVO);
    ViewCriteria vc = vcPdefvo.getViewCriteria(vcName);
    if (vc != null) {
      rel.put(objectType + OBJECT_DATA_FILTER_VC_NAME, vc.getName());
      String advExpr = (String) vc.getProperty("__internal__VC_GROOVY_EXPRESSION");
      if (advExpr != null) {
        // Advanced and existing settings replace any advanced-expression or existing-filter keys
        // already in the map, so only the newly found kind remains.
        clearLegacyDataFilter(rel, objectType);
        rel.put(objectType + OBJECT_DATA_FILTER_TYPE, DataFilterType.advanced.name());
        rel.put(objectType + OBJECT_ADVANCED_FILTER_EXPRESION, advExpr);
        String ignoreNullExpr = (String) vc.getProperty("__internal__ignoreNullBindVarValues");
        rel.put(objectType + OBJECT_ADVANCED_FILTER_IGNORE_NULL, ignoreNullExpr);
      } else if (vcVO.getViewCriteria(vc.getName()) != null) {
        clearLegacyDataFilter(rel, objectType);
        rel.put(objectType + OBJECT_DATA_FILTER_TYPE, DataFilterType.existing.name());
        rel.put(objectType + OBJECT_EXISTING_FILTER, vc.getName());
      } else {
        rel.put(objectType + OBJECT_DATA_FILTER_TYPE, DataFilterType.simple.name());
        // Keys for an advanced expression or existing filter that are already in the map override
        // the simple type unless the criteria is a custom simple filter, in which case those keys
        // are removed. When both kinds of key are present, advanced takes precedence.
        if (rel.containsKey(objectType + OBJECT_ADVANCED_FILTER_EXPRESION) || rel.containsKey(objectType +
                                                                                              OBJECT_EXISTING_FILTER)) {
          if (isCustomDataFilter(vc)) {
            clearLegacyDataFilter(rel, objectType);
          } else if (rel.containsKey(objectType + OBJECT_ADVANCED_FILTER_EXPRESION)) {
            rel.put(objectType + OBJECT_DATA_FILTER_TYPE, DataFilterType.advanced.name());
              rel.put(objectType + OBJECT_ADVANCED_FILTER_EXPRESION,
                      rel.get(objectType + OBJECT_ADVANCED_FILTER_EXPRESION));
              rel.put(objectType + OBJECT_ADVANCED_FILTER_IGNORE_NULL,
                      rel.get(objectType + OBJECT_ADVANCED_FILTER_IGNORE_NULL));
          } else {
            rel.put(objectType + OBJECT_DATA_FILTER_TYPE, DataFilterType.existing.name());
            rel.put(objectType + OBJECT_EXISTING_FILTER, rel.get(objectType + OBJECT_EXISTING_FILTER));
          }

        }
      }
    }
  }

  /**
   * Removes the advanced-expression, ignore-null and existing-filter entries for the given prefix
   * only, leaving the other side's keys in place.
   */
  private void clearLegacyDataFilter(Map<String, Object> rel, String objectType) {
    rel.remove(objectType + OBJECT_ADVANCED_FILTER_EXPRESION);
    rel.remove(objectType + OBJECT_ADVANCED_FILTER_IGNORE_NULL);
    rel.remove(objectType + OBJECT_EXISTING_FILTER);
  }

  private boolean isCustomDataFilter(ViewCriteria vc) {
    DataFilterHelper helper = new DataFilterHelper(vc);
    return helper.isCustomSimpleDataFilter();
  }


  /**
   * Cascade when the given end deletes its containees, or failing that when the view link's source
   * entity association end does. SetNull is the result in every other case, including a view link
   * with no entity association end.
   */
  private DeleteRule getDeleteRule(ViewLinkDefImpl vlDefImpl, AssociationEnd srcEnd) {
    if (srcEnd.isDeleteContainee()) {
      return DeleteRule.Cascade;
    } else {
      AssociationEnd eoSrcEnd = vlDefImpl.getSourceEntityAssocEnd();
      if (eoSrcEnd != null && eoSrcEnd.isDeleteContainee()) {
        return DeleteRule.Cascade;
      } else {
        return DeleteRule.SetNull;
      }
    }
  }


  /**
   * Returns null both for a null name and for a view definition that cannot be found, instead of
   * throwing.
   */
  private ViewDefImpl getViewDef(String viewDefFullName) {
    if (viewDefFullName != null) {
      try {
        return ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
      } catch (NoDefException e) {
        return null;
      }
    }
    return null;
  }


}
