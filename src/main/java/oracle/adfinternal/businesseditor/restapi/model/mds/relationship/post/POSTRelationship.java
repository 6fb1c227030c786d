/*
 * Creates a relationship by queuing an ordered chain of commands in the constructor, and the base
 * class later runs them in the order they were added. The relationship's cardinality picks the
 * chain. Many-to-many gets validation, two data filters, an intersection object and two
 * associations to it. One-to-many gets validation, a target filter and one association, and any
 * other value gets validation and one association. Every chain then ends with the catalog command
 * and the operation-context command. All commands share `rel` and `commandContext`. Some steps
 * rewrite filter expressions on `rel` before the commands that read them are built.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.MtoMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.OneToMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.jbo.server.ProgrammaticEntityImpl;

/**
 * This is a macro command that can be used to create a relationship.
 *
 */
public final class POSTRelationship extends BaseMacroCommand implements RelationshipConstants
{
    /**
     * Supplies every argument to the queued commands; the vertical-prefix branches also write the
     * rewritten advanced filter expressions back into it.
     */
    private final RelationshipEOImpl rel;
    /**
     * Assigned only on the many-to-many path and read by notifyAfterExecute, which guards on the
     * same cardinality.
     */
    private CreateIntersectionObjectCommand createIntersectionObjectCommand;
    /**
     * Created lazily by getOperationContext; the populate command receives this same instance.
     */
    private OperationContext context;
    private static final String CLASS_NAME = POSTRelationship.class.getName();

    public POSTRelationship(final RelationshipEOImpl rel, Map<String, Object> changedAttributeMap)
    {
        // The base class holds the changed attributes, and getOperationContext copies
        // getChangedProperties() into the context.
        super(changedAttributeMap);
        this.rel = rel;

        // Note the order of the commands below is important because they
        // get executed in the order in which they get added.
        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name()
                .equals(rel.getcardinality()))
        {
            // Matches only the exact enum constant name; a null or unknown string falls through to
            // the many-to-one branch.
            createManyToManyRelationship();
        }
        else if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany.name()
                .equals(rel.getcardinality()))
        {
            createOneToManyRelationship();
        }
        else
        {
            // any other cardinality (many-to-one or one-to-one) is handled as many-to-one
            createManyToOneRelationship();
        }
        // Note: Don't add any more commands here
        add(getAddRelationshipToCatalogCommand());
        // This must be last
        add(getPopulateOperationContextCommand());
    }

    //*************************Many-to-many relationship creation******************//
    private void createManyToManyRelationship()
    {
        // Validate all the attributes
        add(new MtoMRequestValidationCommand(rel));
        // add the source and target data filters
        add(getCreateSourceDataFilterCommand());
        // Many-to-many uses its own view criteria name for the target filter, while one-to-many
        // calls getTargetDataFilterViewCriteriaName.
        add(getCreateTargetDataFilterCommand(RelationshipUtil.getManyToManyTargetDataFilterViewCriteriaName(rel)));
        // add the intersection object
        add(getCreateIntersectionObjectCommand());
        // add a 1-m association between source object and intersection object
        add(getCreateSrcToIntersectionRelationshipCommand());
        // add a 1-m association between target object and intersection object
        add(getCreateTgtToIntersectionRelationshipCommand());
    }

    private CreateDataFilterCommand getCreateSourceDataFilterCommand()
    {
        // The expression must be rewritten on `rel` before the command is constructed, because the
        // constructor below reads it from `rel`.
        if(BusinessEditorSettings.getInstance().getBindVariableNamePrefixForVertical()!=null)
        {
            // The cast needs `rel` to be an MtoMRelationshipEOImpl, which only the many-to-many
            // path satisfies.
            String sourceFilterExpression= RelationshipUtil.updateAdvancedFilterExpressionForVertical( rel.getsourceObjectAdvancedFilterExpression(), ((MtoMRelationshipEOImpl)rel).getsourceObjectDataFilterBindVariables());
            rel.setsourceObjectAdvancedFilterExpression(sourceFilterExpression);
        }
        
        // Filters the source object, passing the target object's full name as the related object.
        return new CreateDataFilterCommand(rel.getsourceObjectDataFilterName(), rel, rel.getsourceObjectDataFilterType(),
                rel.getsourceObjectFullName(), RelationshipUtil.getManyToManySourceDataFilterViewCriteriaName(rel), rel
                        .gettargetObjectFullName(), rel.getsourceObjectExistingFilter(),
                rel.getsourceObjectAdvancedFilterExpression(), rel.getsourceObjectAdvancedFilterIgnoreNull(),
                ((MtoMRelationshipEOImpl) rel).getsourceObjectSimpleFilters(),((MtoMRelationshipEOImpl)rel).getsourceObjectDataFilterBindVariables());
    }

    /**
     * Shared by the many-to-many and one-to-many paths, so the casts below need `rel` to be a
     * OneToMRelationshipEOImpl in both.
     */
    private CreateDataFilterCommand getCreateTargetDataFilterCommand(String dataFilterViewCriteriaName)
    {
        if(BusinessEditorSettings.getInstance().getBindVariableNamePrefixForVertical()!=null)
        {
            String targetFilterExpression= RelationshipUtil.updateAdvancedFilterExpressionForVertical(rel.gettargetObjectAdvancedFilterExpression(), ((OneToMRelationshipEOImpl)rel).gettargetObjectDataFilterBindVariables());
            rel.settargetObjectAdvancedFilterExpression(targetFilterExpression);
        }
        
        // Mirrors the source filter: it filters the target object, with the source object as the
        // related object.
        return new CreateDataFilterCommand(rel.gettargetObjectDataFilterName(), rel, rel.gettargetObjectDataFilterType(),
                rel.gettargetObjectFullName(), dataFilterViewCriteriaName, rel.getsourceObjectFullName(),
                rel.gettargetObjectExistingFilter(), rel.gettargetObjectAdvancedFilterExpression(),
                rel.gettargetObjectAdvancedFilterIgnoreNull(), ((OneToMRelationshipEOImpl) rel)
                        .gettargetObjectSimpleFilters(), ((OneToMRelationshipEOImpl)rel).gettargetObjectDataFilterBindVariables());
    }

    private CreateIntersectionObjectCommand getCreateIntersectionObjectCommand()
    {
        String apiName= rel.getintersectionObject();
        String voDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectVO(apiName);
        // Kept in the field so notifyAfterExecute can reach the business object command inside it
        // after execution.
        this.createIntersectionObjectCommand = new CreateIntersectionObjectCommand(rel, voDefFullName, commandContext);
        return this.createIntersectionObjectCommand;
    }

    /**
     * Builds a one-to-many, required, Cascade association from the source object to the
     * intersection object.
     */
    private CreateRelationshipCommand getCreateSrcToIntersectionRelationshipCommand()
    {
        String sourceViewDefFullName = rel.getsourceObjectFullName();
        String sourceObjectName = FieldCommonUtil.attrNameFromApiName(rel.getsourceObjectApiName());
        String intersectionObjectApiName = rel.getintersectionObject();
        String intersectionViewDefFullName= BusinessObjectCommonUtil.fullNameForCustomObjectVO(intersectionObjectApiName);
        String sourceAccessorName= RESTApiUtil.objectNameFromApiName(rel.getsourceAccessorName());                 
        String intersectionAccessorName= FieldCommonUtil.attrNameFromApiName(rel.getsourceToIntersectionAccessorName());      
        // Carries the target object's data filter name and message, so the source-side association
        // is filtered by the opposite side's filter; the target-side builder does the reverse.
        return new CreateRelationshipCommand(rel, rel.getapiName(), getDefaultAssociationName("Src", sourceObjectName),
                rel.getsourceObjectApiName(), sourceViewDefFullName, intersectionObjectApiName,
                intersectionViewDefFullName,
                oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany.name(),
                true, DeleteRule.Cascade.name(),
                sourceAccessorName, intersectionAccessorName,
                rel.getorigRefFieldId(), true, true, true, rel.gettargetObjectDataFilterName(), rel
                         .gettargetObjectDataFilterMessage(), rel.getreferenceFieldDisplayLabel(), rel
                         .getreferenceDisplayField(), rel.getdescription(), commandContext);
    }

    private CreateRelationshipCommand getCreateTgtToIntersectionRelationshipCommand()
    {
        String sourceViewDefFullName = rel.gettargetObjectFullName();
        String sourceObjectName = FieldCommonUtil.attrNameFromApiName(rel.gettargetObjectApiName());
        String intersectionObjectApiName= rel.getintersectionObject();
        String intersectionViewDefFullName= BusinessObjectCommonUtil.fullNameForCustomObjectVO(intersectionObjectApiName);
        
        String sourceAccessorName= RESTApiUtil.objectNameFromApiName(rel.gettargetAccessorName());
                      
        String intersectionAccessorName= FieldCommonUtil.attrNameFromApiName(rel.gettargetToIntersectionAccessorName());
        
        // The reference field id here is converted with attrNameFromApiName, while the source side
        // passes origRefFieldId unchanged.
        return new CreateRelationshipCommand(rel, rel.getapiName(), getDefaultAssociationName("Tgt", sourceObjectName),
                rel.gettargetObjectApiName(), sourceViewDefFullName, intersectionObjectApiName, intersectionViewDefFullName,
                oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany.name(),
                true, DeleteRule.Cascade.name(), sourceAccessorName,
                intersectionAccessorName, FieldCommonUtil
                        .attrNameFromApiName(rel.gettargetObjectReferenceFieldId()),
                        true, true, true, rel.getsourceObjectDataFilterName(), rel.getsourceObjectDataFilterMessage(),
                rel.gettargetObjectReferenceFieldDisplayLabel(), rel.gettargetObjectReferenceDisplayField(), rel
                        .getdescription(), commandContext);
    }

    /**
     * For direction "Src", source name "Order" and intersection object "OrdItem" the result is
     * "Src_OrderToOrdItem", so the two associations differ only by prefix.
     */
    private String getDefaultAssociationName(final String direction, final String sourceObjectName)
    {
        return new StringBuilder(direction).append("_").append(sourceObjectName).append("To").append(rel.getintersectionObject())
                .toString();
    }

    //*************************End Many-to-many relationship creation******************//

    //*************************Many-to-One relationship creation******************//
    private void createManyToOneRelationship()
    {
        // Validate all the attributes
        add(new RequestValidationCommand(rel));
        // add 1-m association
        add(getCreateMTo1RelationshipCommand());
    }

    /**
     * Swaps the roles: the target object is passed as the parent and the source as the child, and
     * the accessor names are swapped the same way. OneToOne is kept when requested, and every
     * other value becomes OneToMany. No data filter is passed.
     */
    private CreateRelationshipCommand getCreateMTo1RelationshipCommand()
    {
        return new CreateRelationshipCommand(rel, rel.getapiName(), rel.getname(), rel.gettargetObjectApiName(), rel
                .gettargetObjectFullName(), rel.getsourceObjectApiName(), rel.getsourceObjectFullName(),
                oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToOne.name()
                        .equals(rel.getcardinality())
                        ? oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToOne.name()
                        : oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany.name(),
                rel.getreferenceFieldRequiredFlag(), rel.getdeleteRuleForTargetObject(), rel
                        .gettargetAccessorName(), rel.getsourceAccessorName(), rel.getorigRefFieldId(),
                true, true, false, null, null, rel.getreferenceFieldDisplayLabel(), rel.getreferenceDisplayField(), rel
                        .getdescription(), commandContext);
    }

    //*************************End Many-to-One relationship creation******************//

    private AddRelationshipToCatalogCommand getAddRelationshipToCatalogCommand()
    {
        // Added after the creation commands, so the relationship and its view links already exist
        // when it runs.
        return new AddRelationshipToCatalogCommand(rel, commandContext);
    }

    private PopulateOperationContextCommand getPopulateOperationContextCommand()
    {
        // Calls getOperationContext here in the constructor, which fixes the context instance and
        // its copied changed properties before any command runs.
        return new PopulateOperationContextCommand(rel, getOperationContext(), commandContext);
    }

    /********************1-To-M begins*********************/
    private void createOneToManyRelationship()
    {
        // Validates first so that nothing is created from an invalid request.
        add(new RequestValidationCommand(rel));
        // Added before the association, which is built with the target filter's name and message.
        add(getCreateTargetDataFilterCommand(RelationshipUtil.getTargetDataFilterViewCriteriaName(rel)));
        add(getCreate1ToMRelationshipCommand());
    }

    private CreateRelationshipCommand getCreate1ToMRelationshipCommand()
    {
        // Keeps the declared direction and passes `rel`'s own cardinality through unchanged,
        // unlike the many-to-one builder.
        return new CreateRelationshipCommand(
                rel, rel.getapiName(), rel.getname(), rel.getsourceObjectApiName(), rel.getsourceObjectFullName(), rel
                        .gettargetObjectApiName(), rel.gettargetObjectFullName(), rel.getcardinality(), rel
                        .getreferenceFieldRequiredFlag(), rel.getdeleteRuleForTargetObject(), rel.getsourceAccessorName(), rel
                        .gettargetAccessorName(), rel.getorigRefFieldId(),
                        true,
                        true,
                        false, rel.gettargetObjectDataFilterName(), rel.gettargetObjectDataFilterMessage(), rel
                                .getreferenceFieldDisplayLabel(), rel.getreferenceDisplayField(), rel.getdescription(),
                commandContext);
    }

    /********************1-To-M ends*********************/
    @Override
    public OperationContext getOperationContext()
    {
        // The first call comes from the constructor, so later callers receive that same context.
        if (context == null)
        {
            context = RelationshipOperationContextFactory.createForAdd(rel);
            ((OperationContextImpl) context).setChangedProperties(this.getChangedProperties());
        }
        // Returns the cached context, which is the same instance the populate command fills during
        // execute.
        return context;
    }

    @Override
    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl)
    {
        // Uses Enum.valueOf, which throws when the cardinality is null or not a constant name,
        // whereas the constructor's equals checks just fall to many-to-one.
        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.equals(
                oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(rel.getcardinality())))
        {
            // Forwards the notification to the intersection object's business object command so
            // that it also sees the executed entity.
            createIntersectionObjectCommand.getPostBusinessObjectCommand().notifyAfterExecute(eoImpl);
        }

        // Runs the base-class notification after the intersection object has been notified.
        super.notifyAfterExecute(eoImpl);
    }
}
