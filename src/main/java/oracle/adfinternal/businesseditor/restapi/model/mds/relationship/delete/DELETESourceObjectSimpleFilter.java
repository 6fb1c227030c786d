/*
 * Deletes a source-object simple filter through a macro command holding one inner command. The
 * inner command finds the filter's relationship, passes the relationship's source object full name
 * and data filter view criteria name to SimpleFilterUtil.removeDataFilter, and records any
 * returned view definition as a changed object.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectSimpleFilterEOImpl;
import oracle.jbo.server.PDefViewObject;

public class DELETESourceObjectSimpleFilter extends BaseMacroCommand implements RelationshipConstants {

    private final SourceObjectSimpleFilterEOImpl filter;
    private final RelationshipEOImpl rel;
    public DELETESourceObjectSimpleFilter(SourceObjectSimpleFilterEOImpl filter){
        this.filter = filter;
        this.rel = ( RelationshipEOImpl )filter.getrelationshipSourceObject();
        // The only step in this macro; it runs when the macro's commands are executed.
        add(new DeleteSourceObjectSimpleFilter());
    }

    private class DeleteSourceObjectSimpleFilter extends BaseCommand {

        public DeleteSourceObjectSimpleFilter() {
            super(filter);
        }

        @Override
        public void execute() {
            // The relationship comes from the filter's source-object link; if that is not a
            // RelationshipEOImpl, the cast throws ClassCastException.
            RelationshipEOImpl rel = (RelationshipEOImpl) filter.getrelationshipSourceObject();
            final PDefViewObject listViewPDef =
                SimpleFilterUtil.removeDataFilter(filter,
                                                    (String)rel.getsourceObjectFullName(),
                                                    (String)rel.getsourceObjectDataFilterVCName());  
             // When removeDataFilter returns null, this command registers no changed object.
             if (listViewPDef != null) {
                 addChangedObject(listViewPDef);
             }
             
        }

    }
}
