/*
 * Removes a view-criteria data filter from a field by wrapping one inner command in this macro
 * command. The constructor stores the filter and registers the inner command. When that command
 * executes, it derives the list view definition name and the criteria name from the filter's
 * business object and field API name. It then removes the filter through SimpleFilterUtil and
 * records the returned persistent view definition as changed, if there is one.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.delete;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.jbo.server.PDefViewObject;

/**
 * Macro Command to delete a VC (viewcriteria) based datafilter from a Field.
 * </p>
 *
 */
public class DELETESimpleFilter extends BaseMacroCommand {

    private static final String CLASS_NAME = DELETESimpleFilter.class.getName();

    /**
     * Shared with the inner command, which reads it both in its constructor and in execute.
     */
    private final SimpleFilterEOImpl simpleFilter;

    public DELETESimpleFilter(SimpleFilterEOImpl simpleFilter) {
        super();
        this.simpleFilter = simpleFilter;
        // This must come after the assignment above, because the inner command's constructor
        // passes simpleFilter to its superclass and would otherwise see null.
        add(new DeleteSimpleFilter());
    }

    /**
     * Non-static, so it reads simpleFilter from the enclosing instance instead of holding its own
     * copy.
     */
    class DeleteSimpleFilter extends BaseCommand {

        public DeleteSimpleFilter() {
            super(simpleFilter);
        }

        @Override
        public void execute() {
            String dclViewDefFullName = simpleFilter.getbusinessObjectFullName();
            String dclApiName = simpleFilter.getfieldApiName();

            // Both names are derived from the same business object and field API name, so the
            // removal targets exactly this field's criteria on its list view definition.
            String vcViewDefFullName = DataFilterHelper.getLOVViewDefFullName(dclViewDefFullName, dclApiName);
            String vcName = Helper.getDataFilterViewCriteriaNameFor(dclViewDefFullName, dclApiName);

            PDefViewObject listViewPDef = SimpleFilterUtil.removeDataFilter(simpleFilter, vcViewDefFullName, vcName);
            // A null result leaves nothing to record, so only an existing persistent view
            // definition is marked changed.
            if (listViewPDef != null) {
                addChangedObject(listViewPDef);
            }
        }

    }

}
