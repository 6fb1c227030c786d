/*
 * Copies the view link full names that earlier commands stored in the shared command context into
 * the operation context. Many-to-many relationships get two names and the others get one, so this
 * command must run after the commands that create the view links.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;

/**
 * Fills in the OperationContext properties
 */
public class PopulateOperationContextCommand extends BaseCommand implements RelationshipConstants
{
    final RelationshipEOImpl rel;
    final OperationContext operationContext;
    final Map commandContext;

    public PopulateOperationContextCommand(RelationshipEOImpl rel, OperationContext operationContext, Map commandContext)
    {
        super(rel, commandContext);
        this.rel = rel;
        this.operationContext = operationContext;
        this.commandContext = commandContext;
    }

    @Override
    public void execute()
    {
        // Runs the base behaviour before reading the command context.
        super.execute();

        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name()
                .equals(rel.getcardinality()))
        {
            // a many-to-many relationship has two view links
            operationContext.put("ViewLinkDefFullName", (String) commandContext.get("viewLinkFullName"));
            // Uses the second context key, which exists only for the second many-to-many
            // association.
            operationContext.put("ViewLinkDefFullName2", (String) commandContext.get("viewLinkFullName2"));
        }
        else
        {
            // Non-many-to-many relationships create a single view link, so only the first key is
            // copied.
            operationContext.put("ViewLinkDefFullName", (String) commandContext.get("viewLinkFullName"));
        }
    }

}
