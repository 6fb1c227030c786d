/*
 * Builds the macro command for a relationship update request: the constructor picks sub-commands
 * by the relationship's concrete type and queues them with add, and getOperationContext supplies
 * the edit context. A one-to-many relationship gets request validation and then the relationship
 * update. For OneToMany or ManyToMany cardinality it also gets a target data filter update. A
 * many-to-many relationship also gets a source data filter update. When a vertical bind variable
 * prefix is configured and the request changes an advanced filter expression, the expression on
 * rel is rewritten directly in the constructor rather than inside a queued command.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.MtoMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.OneToMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;

/**
 * REST API to update a relationship
 */
public final class PUTRelationship extends BaseMacroCommand
         implements RelationshipConstants {
    public PUTRelationship(RelationshipEOImpl rel,
                           Map<String,Object> changedAttributeMap) {
        super();

        this.rel = rel;
        this.changedAttributeMap = changedAttributeMap;

        // Read once here; a null prefix turns off both advanced filter expression rewrites below.
        String verticalPrefix =
            (BusinessEditorSettings.getInstance()).getBindVariableNamePrefixForVertical();

        // RequestValidationCommand is added ahead of the update commands for this type.
        if (rel instanceof OneToMRelationshipEOImpl) {
            add(new RequestValidationCommand(rel, changedAttributeMap));
            add(new UpdateRelationshipCommmand(rel, changedAttributeMap));

            // Cardinality is compared by enum name against the string stored on rel, so any other
            // value, such as ManyToOne, skips both the target filter rewrite and
            // UpdateTargetDataFilterCommand.
            if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name().equals(rel.getcardinality()) ||
                oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany.name().equals(rel.getcardinality())) {

                // The rewrite only happens when the request names the attribute. The expression
                // read back from rel is combined with the target data filter bind variables, and
                // reading those needs the cast to OneToMRelationshipEOImpl.
                if (verticalPrefix != null &&
                    changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.targetObjectAdvancedFilterExpression.name())) {
                    String expr =
                        RelationshipUtil.updateAdvancedFilterExpressionForVertical(rel.gettargetObjectAdvancedFilterExpression(),
                                                                                   ((OneToMRelationshipEOImpl)rel).gettargetObjectDataFilterBindVariables());

                    rel.settargetObjectAdvancedFilterExpression(expr);
                }

                add(new UpdateTargetDataFilterCommand(rel,
                                                      changedAttributeMap));
            }
        }
        
        // Checked separately from the branch above, so the source filter handling is added
        // whatever happened there.
        if (rel instanceof MtoMRelationshipEOImpl) {
        	
            if (verticalPrefix != null &&
                changedAttributeMap.containsKey(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterExpression.name())) {
                String expr =
                    RelationshipUtil.updateAdvancedFilterExpressionForVertical(rel.getsourceObjectAdvancedFilterExpression(),
                                                                               ((MtoMRelationshipEOImpl)rel).getsourceObjectDataFilterBindVariables());

                rel.setsourceObjectAdvancedFilterExpression(expr);
            }
            add(new UpdateSourceDataFilterCommand(rel, changedAttributeMap));
        }
    }


    /**
     * The context is created from rel on the first call and cached, so later calls return the same
     * object.
     */
    @Override
       public OperationContext getOperationContext() {
           if (context == null) {
               context = RelationshipOperationContextFactory.createForEdit(rel);
           }
           return context;
       }

    private final RelationshipEOImpl rel;
    private final Map<String,Object> changedAttributeMap;
    private OperationContext context;
}
