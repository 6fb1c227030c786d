package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectSimpleFilterEOImpl;

public class POSTSourceObjectSimpleFilter extends BaseMacroCommand implements RelationshipConstants
{
    private static final String CLASS_NAME = POSTSourceObjectSimpleFilter.class.getName();

    public POSTSourceObjectSimpleFilter(SourceObjectSimpleFilterEOImpl simpleFilter)
    {
        // Note the order of the commands below is important because they
        // get executed in the order in which they get added.   
        add(new CreateSourceObjectSimpleFilterCommand(simpleFilter.getrelationshipSourceObject(), simpleFilter));
    }
}
