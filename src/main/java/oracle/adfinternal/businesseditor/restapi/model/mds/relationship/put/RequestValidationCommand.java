/*
 * Checks a relationship update request against the current relationship. execute runs every check
 * in a fixed order. Each check adds one ValidationException per problem through addToException
 * instead of throwing, and throwExceptionsIfAny at the end reports everything collected in one go.
 * The checks only look at attributes named as keys in changedAttributeMap, and several compare
 * them with values already on rel, such as its type, cardinality and reference field flag.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseValidationCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.ValidationException;

/**
 * On update of relationship, which of its attrs are updateable 
 * are validated in this command
 */
public class RequestValidationCommand
   extends BaseValidationCommand {

    private static final String CLASS_NAME =
       RequestValidationCommand.class.getName();

    /**
     * Keys matching these names are rejected for every relationship type.
     */
    private final static List NONUPDATEABLE_ATTR =
        Arrays.asList(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterName.name(),
                      RelationshipEOImpl.AttributesEnum.targetObjectDataFilterName.name());

    /**
     * For Standard and ParentChild relationships, any changed key outside this list is rejected.
     */
    private final static List UPDATEABLE_ATTR_FOR_STANDARD_RELATIONSHIP =
        Arrays.asList(RelationshipEOImpl.AttributesEnum.description.name(),
                      RelationshipEOImpl.AttributesEnum.targetObjectFullName.name());

    public RequestValidationCommand(RelationshipEOImpl rel,
                                    Map changedAttributeMap) {
        super(rel);
        this.rel = rel;
        this.changedAttributeMap = changedAttributeMap;
    }

    @Override
    public void execute() {

        verfiyAttributesUpdateable();

        validateRelationshipType();

        validateCardinality();

        validateReferenceDisplayField();

        validateDeleteRule();
        
        throwExceptionsIfAny();

    }

    /**
     * One error is added per offending key, so a request that changes both data filter names
     * yields two errors.
     */
    private void verfiyAttributesUpdateable() {
        for (Object changedAttr : changedAttributeMap.keySet()) {
            if (NONUPDATEABLE_ATTR.contains(changedAttr)) {
                ValidationException exception =
                    new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                           "ERR_UPDATE_REL_ATTR",
                                                                           new String[] { (String)changedAttr }));
                addToException(exception);
            }
        }
    }

    private void validateRelationshipType() {
        // Enum valueOf throws IllegalArgumentException if the stored type string is not a constant
        // name, and NullPointerException if it is null. Neither is collected as a validation
        // error.
        RelationshipConstants.RelationshipType type = RelationshipConstants.RelationshipType.valueOf(rel.gettype());
        if (type == RelationshipConstants.RelationshipType.Standard ||
            type == RelationshipConstants.RelationshipType.ParentChild) {
            // A key can fail both this check and the non-updateable check. For example,
            // targetObjectDataFilterName on a Standard relationship produces two errors.
            for (Object changedAttr : changedAttributeMap.keySet()) {
                if (!UPDATEABLE_ATTR_FOR_STANDARD_RELATIONSHIP.contains(changedAttr)) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                               "ERR_UPDATE_STANDARD_REL",
                                                                               new String[] { (String)changedAttr }));
                    addToException(exception);
                }
            }
        }
    }

    private void validateCardinality() {
        if (changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.cardinality.name())) {
            // The overloaded validateCardinality(String) from the base class turns the requested
            // value into a Cardinality constant.
            RelationshipConstants.Cardinality newCardinality = validateCardinality((String)changedAttributeMap.get(RelationshipEOImpl.AttributesEnum.cardinality.name()));
            Object isReferenceFieldInSourceObject = rel.getreferenceFieldInSourceObjectFlag();
            
            // ManyToMany is never accepted as a new cardinality.
            if (newCardinality == RelationshipConstants.Cardinality.ManyToMany) {
                ValidationException exception =
                    new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                           "ERR_UPDATE_MANYTOMANY",
                                                                           null));
                addToException(exception);
            }
            
            // A TRUE reference flag rules out OneToMany, and a FALSE flag rules out ManyToOne. For
            // example, flag TRUE with new value ManyToOne passes, and a null flag matches neither
            // check.
            if (Boolean.TRUE.equals(isReferenceFieldInSourceObject) && 
                newCardinality == RelationshipConstants.Cardinality.OneToMany) {
                ValidationException exception =
                    new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                           "ERR_UPDATE_MANY_NON_REF",
                                                                           null));
                addToException(exception);
            }
            
            if (Boolean.FALSE.equals(isReferenceFieldInSourceObject) && 
                newCardinality == RelationshipConstants.Cardinality.ManyToOne) {
                ValidationException exception =
                    new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                           "ERR_UPDATE_MANY_NON_REF",
                                                                           null));
                addToException(exception);
            }

        }
    }

    @Override
    protected void validateReferenceDisplayField() {
        // Each reference display field is validated only when the request names it, so unchanged
        // values on rel are not rechecked.
        if (changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.referenceDisplayField.name())) {
            super.validateReferenceDisplayField();
        }
        //Validate targetObjectReferenceDisplayField if it is included in the request.
        if (changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.targetObjectReferenceDisplayField.name())) {
            super.validateTargetObjectReferenceDisplayField();
        }
    }

    @Override
    protected oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants.DeleteRule validateDeleteRule() {
       // The base delete rule validation always runs, and its result is returned. Only the extra
       // required-reference check below depends on the request.
       oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants.DeleteRule deleteRule = super.validateDeleteRule();
       
       if (changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.deleteRuleForTargetObject.name()) ||
            changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.referenceFieldRequiredFlag.name())) {
         // Uses the cardinality currently stored on rel, not a new cardinality sent in the same
         // request.
         RelationshipConstants.Cardinality card = RelationshipConstants.Cardinality.valueOf(rel.getcardinality());

         // ManyToMany relationships skip the required reference field delete rule check.
         if (card != RelationshipConstants.Cardinality.ManyToMany) {
           validateDeleteRuleForRequiredReferenceField(deleteRule);           
         }
       }
       
       return deleteRule;
     }
        
    private final RelationshipEOImpl rel;
    private final Map changedAttributeMap;
    
}
