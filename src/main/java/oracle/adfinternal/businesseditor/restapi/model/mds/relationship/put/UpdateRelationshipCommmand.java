/*
 * Applies a relationship update request to the editable metadata definitions behind the
 * relationship. execute runs the base command first and then a fixed series of update steps; each
 * step acts only when changedAttributeMap holds its key, so absent keys leave that aspect
 * untouched. The steps share lazily filled fields that locate the view object holding the
 * reference id field, its entity definition and attributes. The ensure and get helpers fill these
 * fields on first use and register the editable definitions through addChangedObject. A
 * cardinality change reaches both accessor ends, their view link and association, the foreign-key
 * validators and the catalog document.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl.AttributesEnum;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Command class that process Update Relationship request.
 */
public class UpdateRelationshipCommmand extends BaseRelationshipCommand implements RelationshipConstants{
    private final RelationshipEOImpl rel;
    /**
     * Keys are AttributesEnum names; each step casts its value to String, or to Boolean for the
     * required flag, so a value of another type fails with ClassCastException.
     */
    private final Map changedAttributeMap;
    private static final String CLASS_NAME = UpdateRelationshipCommmand.class.getName();

    /**
     * Cached by getReferenceIdFieldVOFullName; null means not yet resolved, and each field below
     * likewise stays null until its helper first runs.
     */
    private String referenceIdFieldVDefFullName = null;
    private PDefViewObject referenceIdFieldPDefVO = null;
    private PDefEntityObject referenceIdFieldPDefEO = null;
    private ViewAttributeDefImpl referenceIdFieldVOAttr = null;
    private AttributeDefImpl referenceIdFieldEOAttr = null;

    /**
     * Filled only when the relationship cardinality is ManyToMany, by the same helpers that fill
     * the reference id attributes; otherwise these stay null.
     */
    private ViewAttributeDefImpl targetObjectReferenceIdFieldVOAttr = null;
    private AttributeDefImpl targetObjectReferenceIdFieldEOAttr = null;

    public UpdateRelationshipCommmand(RelationshipEOImpl rel, Map changedAttributeMap) {
        super(rel);
        this.rel = rel;
        this.changedAttributeMap = changedAttributeMap;
    }

    @Override
    public void execute() {
        super.execute();
        // Each step checks its own key, so the order only matters where steps share the lazily
        // cached definitions.
        updateCardinality();
        updateReferenceFieldRequiredFlag();
        updateReferenceFieldDisplayLabel();
        updateReferenceDisplayField();
        updateTargetObjectReferenceFieldDisplayLabel();
        updateTargetObjectReferenceDisplayField();
        updateDescription();
        updateDisplayLabel();
        updateDataFilterMessages();
    }

    private void updateCardinality() {
        if (changedAttributeMap.containsKey(AttributesEnum.cardinality.name())) {
            
            // valueOf throws IllegalArgumentException when the string names no Cardinality
            // constant, so nothing is updated in that case.
            Cardinality newCardinality = Cardinality.valueOf((String)changedAttributeMap.get(AttributesEnum.cardinality.name()));
            // The accessor named by the source accessor name lives on the target view and gets the
            // source-side cardinality, with the source view as the foreign-key side; the next call
            // mirrors this for the other end.
            updateCardinality(rel.gettargetObjectFullName(), rel.getsourceAccessorName(),
                              newCardinality.getSourceCardinality(), rel.getsourceObjectFullName());
            updateCardinality(rel.getsourceObjectFullName(), rel.gettargetAccessorName(),
                              newCardinality.getDestinationCardinality(), rel.gettargetObjectFullName());
            updateCardinalityInAdfmCatalog(rel.getapiName(), newCardinality);
        }
    }
    private void updateCardinalityInAdfmCatalog(String relApiName, Cardinality newCardinality) {
        try {
            Document doc = getMutableAdfmCatalogDocument();
            // Every ViewLink element in this namespace whose apiName matches gets its cardinality
            // attribute overwritten with the enum constant name; any exception raised while
            // reading or editing, including one from an element without apiName, is rethrown
            // wrapped in JboException.
            NodeList nl = doc.getElementsByTagNameNS("http://xmlns.oracle.com/adfmcatalog", "ViewLink");
            for (int i = 0; i < nl.getLength(); ++i) {
                Element vl = (Element) nl.item(i);
                NamedNodeMap node = vl.getAttributes();
                if(relApiName.equals(((Attr)node.getNamedItem(AttributesEnum.apiName.name())).getValue())) {
                    vl.setAttributeNS(null, AttributesEnum.cardinality.name(), newCardinality.name());
                }
            }        
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /**
     * Updates one accessor end: the view link end, the view accessor, the entity association end,
     * and the unique validators on the foreign-key attributes, then registers every edited
     * definition.
     */
    private void updateCardinality(String accessoVDefFullName, String accessorName, int cardinality, String foreignKeyVDefFullName) {
        ViewDefImpl vdi = ViewDefImpl.findDefObjectWithCustomizer(accessoVDefFullName);
        PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vdi);
        ViewAttributeDefImpl vaDef = (ViewAttributeDefImpl)pdefvo.findAttributeDef(accessorName);

        ViewLinkDefImpl vlDefImpl = vaDef.findViewLinkDefImpl();
        AssociationEnd assocEnd = vlDefImpl.findEndByName(accessorName);
        // When the view link end already has the requested cardinality the method returns before
        // editing or registering anything.
        if (cardinality == assocEnd.getCardinality() ) {
            return;
        }
        assocEnd.setCardinality(cardinality);
        pdefvo.setEditable(true);
        // The accessor is removed and added again so that its Java type follows the new
        // cardinality, via getAccessorJavaType.
        pdefvo.removeAttribute(accessorName);
        pdefvo.addViewLinkAccessor(accessorName, vlDefImpl.getFullName(), getAccessorJavaType(cardinality));
        EntityDefImpl edef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(accessoVDefFullName);
        String eoDefFullname = edef.getFullName();
        String pdefFullName = NameUtil.ensurePDefNamespace(eoDefFullname);
        PDefEntityObject pdef = PDefEntityObject.findDefObject(pdefFullName);
        pdef.setEditable(true);
        AssociationDefImpl eaDef = (AssociationDefImpl)pdef.findAttributeDef(accessorName);
        eaDef.setJavaType(getAccessorJavaType(cardinality));
        EntityAssociation assoc = eaDef.getEntityAssociation();
        // The association end is looked up again on the entity association, because the end
        // changed above belongs to the view link.
        assocEnd = assoc.findEndByName(accessorName);
        assocEnd.setCardinality(cardinality);
        AttributeDefImpl[] foreignKeyAttrs = assocEnd.getAttributeDefImpls();
        // The foreign-key entity is resolved from the first attribute's definition, and all
        // foreign-key attributes are then looked up in that one PDef entity.
        String foreignKeyDefFullName = foreignKeyAttrs[0].getDef().getFullName();
        PDefEntityObject foreignKeyPdefeo =  PDefEntityObject.findDefObject(foreignKeyDefFullName);
        foreignKeyPdefeo.setEditable(true);
        for(AttributeDefImpl fkAttr: foreignKeyAttrs) {
            AttributeDefImpl attr = (AttributeDefImpl)foreignKeyPdefeo.findAttributeDef(fkAttr.getName());
            // A cardinality of 1 adds a unique validation on each foreign-key attribute; any other
            // value removes the validator named in removeUniqueValidator.
            if (cardinality == 1) { // 0..1 to 1
                addUniqueValidation(attr, Cardinality.OneToOne.toString(), foreignKeyVDefFullName);
            } else { // 1 to 0..1
                removeUniqueValidator(attr);
            }
        }
        // All five definitions edited above are registered, so each is part of the command's
        // changed set.
        addChangedObject(pdefvo);
        addChangedObject(pdef);
        addChangedObject(foreignKeyPdefeo);
        addChangedObject(assoc);
        addChangedObject(vlDefImpl);
    }

    private void     removeUniqueValidator(AttributeDefImpl attr) {
        // The validator is found by its fixed name; when it is absent the method does nothing.
        JboValidatorInterface val =  attr.lookupValidator("Internal_SystemUniquesValidation");
        if (val != null) {
            attr.removeValidator(val);
        }
    }

    private Class getAccessorJavaType(int cardinality) {
        // Any cardinality above zero maps to Row, a single row; zero or below maps to RowIterator.
        // For example 1 gives Row and 0 gives RowIterator.
        return cardinality > 0 ? Row.class : RowIterator.class;
    }


    private void updateReferenceFieldRequiredFlag() {
        if (changedAttributeMap.containsKey(AttributesEnum.referenceFieldRequiredFlag.name())) {
            // The flag is applied to the reference id field on both the entity and view
            // definitions, and also to the reference field itself, so all three carry the same
            // mandatory setting.
            AttributeDefImpl eAttr = ensurePopulateReferenceIdFieldEOAttribute();
            ViewAttributeDefImpl vAttr = getReferenceIdFieldVOAttribute();
            // A null value here fails when unboxed, before any attribute is changed.
            boolean requiredFlag = ((Boolean)changedAttributeMap.get(AttributesEnum.referenceFieldRequiredFlag.name())).booleanValue();
            eAttr.setMandatory(requiredFlag);
            vAttr.setMandatory(requiredFlag);
            AttributeDefImpl refAttr =
                (AttributeDefImpl)ensurePopulateReferenceIdFieldPDefEO().lookupAttributeDef(rel.getreferenceFieldId());
            refAttr.setMandatory(requiredFlag);
        }
    }

    private void updateReferenceFieldDisplayLabel() {
        if (changedAttributeMap.containsKey(AttributesEnum.referenceFieldDisplayLabel.name())) {
            String label = (String)changedAttributeMap.get(AttributesEnum.referenceFieldDisplayLabel.name());
            // This call fills referenceIdFieldPDefEO, which the next line reads directly, so it
            // must come first.
            ensurePopulateReferenceIdFieldPDefEO();
            AttributeDefImpl refAttr =
                (AttributeDefImpl)referenceIdFieldPDefEO.lookupAttributeDef(rel.getreferenceFieldId());
            FieldUtil.setDisplayLabel(refAttr, referenceIdFieldPDefEO, label);
        }
    }

    private void updateTargetObjectReferenceFieldDisplayLabel() {
        if (changedAttributeMap.containsKey(AttributesEnum.targetObjectReferenceFieldDisplayLabel.name())) {
            String label = (String)changedAttributeMap.get(AttributesEnum.targetObjectReferenceFieldDisplayLabel.name());
            // The target object's reference field is looked up in the same PDef entity that holds
            // the reference id field.
            ensurePopulateReferenceIdFieldPDefEO();
            AttributeDefImpl refAttr =
                (AttributeDefImpl)referenceIdFieldPDefEO.lookupAttributeDef(rel.gettargetObjectReferenceFieldId());
            FieldUtil.setDisplayLabel(refAttr, referenceIdFieldPDefEO, label);
        }
    }

    private void updateReferenceDisplayField() {
        if (changedAttributeMap.containsKey(AttributesEnum.referenceDisplayField.name())) {
            // The new display field is written to the LOV of the reference field's view attribute,
            // then to the entity attribute's ListDisplayAttribute property, then to the LOV of the
            // reference id attribute.
            String displayFieldName = (String)changedAttributeMap.get(AttributesEnum.referenceDisplayField.name());
             ensurePopulateReferenceIdFieldPDefVO();
            ViewAttributeDefImpl refVOAttr =
                (ViewAttributeDefImpl)referenceIdFieldPDefVO.lookupAttributeDef(rel.getreferenceFieldId());
            updateListDisplayAttrNameInListBinding(referenceIdFieldPDefVO, refVOAttr, displayFieldName);
            updateListAttrnameInListBinding(referenceIdFieldPDefVO, refVOAttr, displayFieldName);
            // Update EO
            ensurePopulateReferenceIdFieldPDefEO();
            AttributeDefImpl refEOAttr =
                (AttributeDefImpl)referenceIdFieldPDefEO.lookupAttributeDef(rel.getreferenceFieldId());
            refEOAttr.setProperty("ListDisplayAttribute", displayFieldName);
            // update list binding on reference Id attribute
            ViewAttributeDefImpl refIdAttr =
                (ViewAttributeDefImpl)referenceIdFieldPDefVO.lookupAttributeDef(rel.getreferenceIdFieldName());
            // For the reference id attribute only the display names change, unlike the reference
            // field above, whose list attribute names change too.
            updateListDisplayAttrNameInListBinding(referenceIdFieldPDefVO, refIdAttr, displayFieldName);
        }
    }

    /**
     * Mirrors updateReferenceDisplayField for the target object side, using the target object's
     * reference field and reference id names in the same PDef view and entity.
     */
    private void updateTargetObjectReferenceDisplayField() {
        if (changedAttributeMap.containsKey(AttributesEnum.targetObjectReferenceDisplayField.name())) {
            String displayFieldName = (String)changedAttributeMap.get(AttributesEnum.targetObjectReferenceDisplayField.name());
            ensurePopulateReferenceIdFieldPDefVO();
            ViewAttributeDefImpl refVOAttr =
                (ViewAttributeDefImpl)referenceIdFieldPDefVO.lookupAttributeDef(rel.gettargetObjectReferenceFieldId());
            updateListDisplayAttrNameInListBinding(referenceIdFieldPDefVO, refVOAttr, displayFieldName);
            updateListAttrnameInListBinding(referenceIdFieldPDefVO, refVOAttr, displayFieldName);
            // Update EO
            ensurePopulateReferenceIdFieldPDefEO();
            AttributeDefImpl refEOAttr =
                (AttributeDefImpl)referenceIdFieldPDefEO.lookupAttributeDef(rel.gettargetObjectReferenceFieldId());
            refEOAttr.setProperty("ListDisplayAttribute", displayFieldName);
            // update list binding on reference Id attribute
            ViewAttributeDefImpl refIdAttr =
                (ViewAttributeDefImpl)referenceIdFieldPDefVO.lookupAttributeDef(rel.gettargetObjectReferenceIdFieldName());
            updateListDisplayAttrNameInListBinding(referenceIdFieldPDefVO, refIdAttr, displayFieldName);
        }
    }

    private void updateListDisplayAttrNameInListBinding(PDefViewObject pdefvo, ViewAttributeDefImpl attr, String displayFieldName) {
        // The list binding is found by the attribute's LOV name in the given PDef view object.
        String lovName = attr.getLOVName();
        ListBindingDef lb = pdefvo.findListBindingDef(lovName);
        String[] listAttrNames =  lb.getListDisplayAttrNames();
        // Only the first display name is replaced and the rest are kept; for example ["Name",
        // "Code"] with "Title" becomes ["Title", "Code"], and the edited array is set back on the
        // binding.
        listAttrNames[0] = displayFieldName;
        lb.setListDisplayAttrNames(listAttrNames);
    }

    private void updateListAttrnameInListBinding(PDefViewObject pdefvo, ViewAttributeDefImpl attr, String displayFieldName) {
        String lovName = attr.getLOVName();
        ListBindingDef lb = pdefvo.findListBindingDef(lovName);
        String[] listAttrNames =  lb.getListAttrNames();
        // Same first-slot replacement as the display names, applied to the list attribute names.
        listAttrNames[0] = displayFieldName;
        lb.setListAttrNames(listAttrNames);
    }

    private void updateDescription() {
        if (changedAttributeMap.containsKey(AttributesEnum.description.name())) {
            // Besides returning the reference id attribute, this call fills referenceIdFieldPDefEO
            // and, for ManyToMany, targetObjectReferenceIdFieldEOAttr, both read below.
            AttributeDefImpl refAttr = ensurePopulateReferenceIdFieldEOAttribute();
            RelationshipUtil.setDescription(refAttr, referenceIdFieldPDefEO,(String)changedAttributeMap.get(AttributesEnum.description.name()));
            // The target attribute is set only for ManyToMany, so the second description is
            // written only in that case.
            if(Cardinality.ManyToMany == Cardinality.valueOf(rel.getcardinality())) {
                RelationshipUtil.setDescription(targetObjectReferenceIdFieldEOAttr, referenceIdFieldPDefEO,
                                                (String)changedAttributeMap.get(AttributesEnum.description.name()));
            }
        }
    }
    
    private void updateDisplayLabel() {
        if (changedAttributeMap.containsKey(AttributesEnum.displayLabel.name())) {
            AttributeDefImpl refAttr = ensurePopulateReferenceIdFieldEOAttribute();
            RelationshipUtil.setDisplayLabel(refAttr, referenceIdFieldPDefEO, (String)changedAttributeMap.get(AttributesEnum.displayLabel.name()));
            // As with the description, the same label goes on the target object's reference id
            // attribute only for ManyToMany.
            if(Cardinality.ManyToMany == Cardinality.valueOf(rel.getcardinality())) {
                RelationshipUtil.setDisplayLabel(targetObjectReferenceIdFieldEOAttr, referenceIdFieldPDefEO,
                                                 (String)changedAttributeMap.get(AttributesEnum.displayLabel.name()));
            }
        }
    }
    
    private void updateDataFilterMessages() {
        // The two filter-message keys are checked independently: the target message goes on the
        // reference id attribute, the source message on the target object's reference id
        // attribute.
        if(changedAttributeMap.containsKey(AttributesEnum.targetObjectDataFilterMessage.name()) ) {
            AttributeDefImpl refAttr = ensurePopulateReferenceIdFieldEOAttribute();
            RelationshipUtil.setDataFilterMessage(refAttr, referenceIdFieldPDefEO,
                                                  (String)changedAttributeMap.get(AttributesEnum.targetObjectDataFilterMessage.name()));
        }
        if(changedAttributeMap.containsKey(AttributesEnum.sourceObjectDataFilterMessage.name()) ) {
            // Called only for its side effect of filling referenceIdFieldPDefEO and
            // targetObjectReferenceIdFieldEOAttr, which the next call reads.
            ensurePopulateReferenceIdFieldEOAttribute();
            RelationshipUtil.setDataFilterMessage(targetObjectReferenceIdFieldEOAttr, referenceIdFieldPDefEO,
                                                  (String)changedAttributeMap.get(AttributesEnum.sourceObjectDataFilterMessage.name()));
        }
    }    

    private ViewAttributeDefImpl getReferenceIdFieldVOAttribute() {
        // Memoized: the lookup runs once, and for ManyToMany the target object's view attribute is
        // cached in the same pass.
        if (referenceIdFieldVOAttr == null) {
            referenceIdFieldVOAttr =
                (ViewAttributeDefImpl)ensurePopulateReferenceIdFieldPDefVO().findAttributeDef(rel.getreferenceIdFieldName());
            if(Cardinality.ManyToMany == Cardinality.valueOf(rel.getcardinality())) {
                targetObjectReferenceIdFieldVOAttr =
                    (ViewAttributeDefImpl)ensurePopulateReferenceIdFieldPDefVO().findAttributeDef(rel.gettargetObjectReferenceIdFieldName());
            } 
        }
        return referenceIdFieldVOAttr;
    }

    private AttributeDefImpl ensurePopulateReferenceIdFieldEOAttribute() {
        // Memoized like the view attribute getter, but through lookupAttributeDef on the PDef
        // entity; the ManyToMany branch reads referenceIdFieldPDefEO directly because the call
        // above has just filled it.
        if (referenceIdFieldEOAttr == null) {
            referenceIdFieldEOAttr =
                (AttributeDefImpl)ensurePopulateReferenceIdFieldPDefEO().lookupAttributeDef(rel.getreferenceIdFieldName());
            if(Cardinality.ManyToMany == Cardinality.valueOf(rel.getcardinality())) {
                targetObjectReferenceIdFieldEOAttr =
                    (AttributeDefImpl)referenceIdFieldPDefEO.lookupAttributeDef(rel.gettargetObjectReferenceIdFieldName());
            }
        }
        return referenceIdFieldEOAttr;
    }

    private PDefEntityObject ensurePopulateReferenceIdFieldPDefEO() {
        if (referenceIdFieldPDefEO == null) {
            // The PDef entity is found from the primary entity of the reference id view, with its
            // name moved into the PDef namespace, then made editable and registered once.
            EntityDefImpl edef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(getReferenceIdFieldVOFullName());
            String eoDefFullname = edef.getFullName();
            String pdefFullName = NameUtil.ensurePDefNamespace(eoDefFullname);
            referenceIdFieldPDefEO = PDefEntityObject.findDefObject(pdefFullName);
            referenceIdFieldPDefEO.setEditable(true);
            addChangedObject(referenceIdFieldPDefEO);
        }
        return referenceIdFieldPDefEO;
    }

    private PDefViewObject ensurePopulateReferenceIdFieldPDefVO() {
        if (referenceIdFieldPDefVO == null) {
            // Resolves the PDef view object for the reference id view, makes it editable and
            // registers it, only on the first call.
            ViewDefImpl vdi2 = ViewDefImpl.findDefObjectWithCustomizer(getReferenceIdFieldVOFullName());
            referenceIdFieldPDefVO = PDefUtil.findPDefViewObject(vdi2);
            referenceIdFieldPDefVO.setEditable(true);
            addChangedObject(referenceIdFieldPDefVO);
        }
        return referenceIdFieldPDefVO;
    }

    private String getReferenceIdFieldVOFullName() {
        if (referenceIdFieldVDefFullName == null) {
            // ManyToOne, or OneToOne with the source flag TRUE, picks the source view; ManyToMany
            // picks the intersection object's view; anything else picks the target view. For
            // example OneToOne with a null flag picks the target, since Boolean.TRUE.equals(null)
            // is false.
            Cardinality cardinality = Cardinality.valueOf(rel.getcardinality());
            if (Cardinality.ManyToOne == cardinality ||
                (Cardinality.OneToOne == cardinality && Boolean.TRUE.equals(rel.getreferenceFieldInSourceObjectFlag()))) {
                referenceIdFieldVDefFullName = rel.getsourceObjectFullName();
            } else if (Cardinality.ManyToMany == cardinality) {
                referenceIdFieldVDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectVO(rel.getintersectionObject());
            } else { // OneToMany or OneToOne
                referenceIdFieldVDefFullName = rel.gettargetObjectFullName();
            }
        }
        return referenceIdFieldVDefFullName;
    }
}
