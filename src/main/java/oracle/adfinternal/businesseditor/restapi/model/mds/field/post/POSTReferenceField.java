/*
 * Adds a reference field to an MDS-based business object by patching its PDef view object. The
 * macro queues one CreateReferenceFieldCommand. That command reads the business object, the
 * dclAttr name and the target field from the RefFieldListEOImpl, then resolves the source and
 * target view definitions. It enforces two rules before creating anything: the target attribute
 * must map to the primary entity usage of the target object, and no attribute on the source object
 * may already pair the dclAttr's entity reference with the same entity attribute. When both rules
 * hold, the new attribute is created, a default label is written back if none was given, and the
 * PDef object is recorded as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.commands.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.RefFieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataTypeLogic;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * This class is responsible for the reference field add operation. This operation actually
 * applies a patch to the MDS based business object
 */
public class POSTReferenceField extends BaseMacroCommand{
    /**
     * The constructor only queues the single create command; nothing is looked up or patched until
     * the macro runs it.
     */
    public POSTReferenceField(RefFieldListEOImpl field) {
        add(new CreateReferenceFieldCommand(field));
    }

    class CreateReferenceFieldCommand extends BaseCommand {
        final RefFieldListEOImpl refField;

        public CreateReferenceFieldCommand(RefFieldListEOImpl field) {
            super(field);
            this.refField = field;
        }

        @Override
        public void execute() {
            String viewDefFullName = this.refField.getbusinessObjectFullName();
            String dclAttrName = this.refField.getdclApiName();
            ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewDefFullName);
            
            // The lookup includes PDef attributes, so a dclAttr added by an earlier patch can also
            // anchor a new reference field.
            ViewAttributeDefImpl dclAttr =
                (ViewAttributeDefImpl)viewDef.findAttrDefIncludingPDef(dclAttrName);
            // This entity reference name is used twice: the new attribute is built on it, and the
            // duplicate check compares every existing attribute against it.
            String dclEoRefName = dclAttr.getEntityReference().getName();
            // The target object is not given by the request; it is derived from the dynamic choice
            // reference type of the dclAttr.
            String targetViewDefFullName = DataTypeLogic.getDynamicChoiceReferenceType(dclAttr);
            
            String targetFieldName = this.refField.gettargetFieldApiName();
            ViewDefImpl targetViewDef = ViewDefImpl.findDefObject(targetViewDefFullName);
            // A target field name that is not found gives null here, so eoRef stays null and
            // execution falls through to the not-from-primary-entity error.
            ViewAttributeDefImpl targetAttr =
                (ViewAttributeDefImpl)targetViewDef.lookupAttrDefIncludingPDef(targetFieldName);

            //The target field must come from the primary entity of the target object
            EntityReference eoRef = (targetAttr == null) ? null : targetAttr.getEntityReference();
            // The primary entity usage name, together with the two logical names below, is used
            // for the rule check and as error message arguments.
            String targetEntityUsage = Helper.getPrimaryEntityUsageForViewDef(targetViewDefFullName);
            String targetObjectName = Helper.getLogicalObjectName(targetViewDefFullName);
            String objectName = Helper.getLogicalObjectName(viewDefFullName);
            // For example, if the target attribute's entity reference is named the same as the
            // target object's primary entity usage, the field is accepted for creation; a null or
            // different reference is rejected.
            if ((eoRef != null) && (eoRef.getName().equals(targetEntityUsage))) {
                //Target attribute is from the primary EO, check now if DCL's eo reference has added
                //the same target field as reference attribute to the given VO
                String targetEoAttrName = targetAttr.getEntityAttributeDef().getName();
                // A duplicate needs both the same entity reference name as dclEoRefName and the
                // same entity attribute name. An attribute mapping the same column through another
                // reference does not block creation.
                for (AttributeDef attr : Helper.getAttributeDefsIncludingPDefs(viewDefFullName)) {
                    // Attribute definitions that are not view attributes cannot carry an entity
                    // reference and are skipped.
                    if (attr instanceof ViewAttributeDefImpl) {
                        eoRef = ((ViewAttributeDefImpl)attr).getEntityReference();
                        //There is a reference attribute that references back to the same DCL reference eo and
                        //already maps to the same target field
                        if ((eoRef != null) && eoRef.getName().equals(dclEoRefName) &&
                            targetEoAttrName.equals(((ViewAttributeDefImpl)attr).getEntityAttributeDef().getName())) {
                            String attrLabel = Helper.getDisplayLabelForVOAttribute(viewDef, attr.getName());
                            String targetFieldLabel =  Helper.getDisplayLabelForVOAttribute(targetViewDef, targetFieldName);
                            JboException jboEx =
                                new JboException(MessageUtil.getMDSErrorMessage(POSTReferenceField.class.getName(),
                                                    "ERR_REF_FIELD_EXISTS_FOR_TARGET_FIELD",
                                                      new Object[] { objectName, attrLabel, targetFieldLabel, targetObjectName }));
                            // Marking SYSTEM_ERROR false reports the duplicate as a request error
                            // rather than a system failure.
                            jboEx.setProperty("SYSTEM_ERROR", false);
                            throw jboEx;
                        }
                    }
                }

                String label = this.refField.getlabel();
                // The request carries an API name, which FieldCommonUtil turns into the attribute
                // name for the new field.
                String name = FieldCommonUtil.attrNameFromApiName(this.refField.getapiName());
                // The new attribute goes onto the found-or-created PDef view object, not onto the
                // base viewDef.
                PDefViewObject pdvo = PDefObjectBaseCommand.findOrCreatePDefViewObject(viewDef);
                ViewAttributeDefImpl newAttr =
                    DynamicChoiceListUtil.createNewReferenceField(pdvo, dclEoRefName, targetEoAttrName, targetFieldName,
                                                                  name, label, dclAttrName);

                // The default label is only available after creation, because it is read from the
                // new attribute through viewDef.
                if (label == null) {
                    this.refField.setlabel(Helper.getDisplayLabelForVOAttribute(viewDef, newAttr.getName()));
                }

                pdvo.setSelectClauseFlags(1);
                pdvo.setWhereClauseFlags(1);
                // Only this branch records a changed object; both error paths throw before
                // anything is registered.
                addChangedObject(pdvo);
            } else {
                //target Field is not from primary entity of the DCL
                JboException jboEx =
                    new JboException(MessageUtil.getMDSErrorMessage(POSTReferenceField.class.getName(),
                                                        "ERR_TARGET_FIELD_NOT_FROM_PRIMARY_ENTITY",
                                                          new Object[] { targetFieldName, targetObjectName }));
                // The error is again flagged as a non-system error, naming the target field and
                // its object.
                jboEx.setProperty("SYSTEM_ERROR", false);
                throw jboEx;
            }
        }
    }
}
