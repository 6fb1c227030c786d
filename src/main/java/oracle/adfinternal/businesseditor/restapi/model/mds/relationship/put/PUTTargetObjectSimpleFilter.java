/*
 * Wraps one command that replaces the data filter of a relationship's target object from a simple
 * filter definition. The inner UpdateSimpleFilter reads the enclosing simpleFilter and looks up
 * its relationship's target object name and data filter view criteria name. It then records the
 * returned view object definition as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;
import oracle.jbo.server.PDefViewObject;

/**
 * REST API to update a target object simple filter
 */
public class PUTTargetObjectSimpleFilter 
   extends BaseMacroCommand {
    public PUTTargetObjectSimpleFilter(TargetObjectSimpleFilterEOImpl simpleFilter,
                                    Map<String,Object> changedAttributeMap) {
        super();

        // Must be assigned before UpdateSimpleFilter is created below, because that inner command
        // passes simpleFilter to its super constructor.
        this.simpleFilter = simpleFilter;
        this.changedAttributeMap = changedAttributeMap;

        add(new UpdateSimpleFilter());
    }

    class UpdateSimpleFilter extends BaseCommand {
        public UpdateSimpleFilter() {
            super(simpleFilter); 
        }

        @Override
        public void execute() {
            RelationshipEOImpl rel = simpleFilter.getrelationship();

            PDefViewObject listViewPDef = SimpleFilterUtil.replaceDataFilter(simpleFilter, rel.gettargetObjectFullName(), rel.gettargetObjectDataFilterVCName());
            
            // A null result leaves nothing to record, so no changed object is added.
            if (listViewPDef != null) {
                this.addChangedObject(listViewPDef);
            }
        }
    }

    private final TargetObjectSimpleFilterEOImpl simpleFilter;
    private final Map<String,Object> changedAttributeMap;
}
