/*
 * Builds a macro command with one queued step, a command that creates the given target object
 * simple filter from the filter and the relationship it returns.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;

/**
 * This is a macro command that can be used to create target object simple filter.
 *
 */
public class POSTTargetObjectSimpleFilter extends BaseMacroCommand implements RelationshipConstants
{
    private static final String CLASS_NAME = POSTTargetObjectSimpleFilter.class.getName();

    public POSTTargetObjectSimpleFilter(TargetObjectSimpleFilterEOImpl simpleFilter)
    {
        // The filter supplies its own relationship as the first argument, and this is the macro's
        // only step.
        add(new CreateTargetObjectSimpleFilterCommand(simpleFilter.getrelationship(), simpleFilter));
    }
}
