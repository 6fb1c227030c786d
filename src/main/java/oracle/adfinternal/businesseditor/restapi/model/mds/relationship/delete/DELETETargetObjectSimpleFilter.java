/*
 * Deletes a target-object simple filter through a macro command holding one inner command. The
 * inner command finds the filter's relationship, passes the relationship's target object full name
 * and data filter view criteria name to SimpleFilterUtil.removeDataFilter, and records any
 * returned view definition as a changed object.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;
import oracle.jbo.server.PDefViewObject;

public class DELETETargetObjectSimpleFilter extends BaseMacroCommand implements RelationshipConstants {


    private final TargetObjectSimpleFilterEOImpl filter;
    private final RelationshipEOImpl rel;
    public DELETETargetObjectSimpleFilter(TargetObjectSimpleFilterEOImpl filter){
        this.filter = filter;
        this.rel = (RelationshipEOImpl)filter.getrelationship();
        // The only step in this macro; it runs when the macro's commands are executed.
        add(new DeleteTargetObjectSimpleFilter());
    }

    private class DeleteTargetObjectSimpleFilter extends BaseCommand {

        public DeleteTargetObjectSimpleFilter() {
            super(filter);
        }

        @Override
        public void execute() {
            // Unlike the source-side command, the relationship comes from getrelationship; a
            // non-RelationshipEOImpl value makes the cast throw ClassCastException.
            RelationshipEOImpl rel = (RelationshipEOImpl) filter.getrelationship();
            final PDefViewObject listViewPDef =
               SimpleFilterUtil.removeDataFilter(filter,
                                                    (String)rel.gettargetObjectFullName(),
                                                    (String)rel.gettargetObjectDataFilterVCName());
            // When removeDataFilter returns null, this command registers no changed object.
            if (listViewPDef != null) {
                addChangedObject(listViewPDef);
            }
                
        }

    }


}
