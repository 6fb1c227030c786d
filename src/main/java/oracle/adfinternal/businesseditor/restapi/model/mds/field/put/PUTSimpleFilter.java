/*
 * Applies a PUT change to a simple data filter by replacing the view criteria that implement it on
 * the field's list-of-values view definition. The constructor queues a single UpdateSimpleFilter
 * step in the macro command. That step derives the target view definition name and criteria name
 * from the business object name and field API name. It then hands the filter to
 * SimpleFilterUtil.replaceDataFilter and registers the returned definition object as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.jbo.server.PDefViewObject;

/**
 * Command to do a PUT request on a {@code SimpleFilterEO} object
 */
public class PUTSimpleFilter extends BaseMacroCommand {
    private final SimpleFilterEOImpl simpleFilter;
    private final Map<String, Object> changedAttributeMap;
    
    
    /**
    * @param simpleFilter          <code>SimpleFilterEOImpl</code> object
    *                               contains the field change information
    * @param changedAttributeMap    <code>Map</code> of property names to new
    *                               values
    */
    public PUTSimpleFilter(SimpleFilterEOImpl simpleFilter, Map<String, Object> changedAttributeMap) {
        this.simpleFilter = simpleFilter;
        this.changedAttributeMap = changedAttributeMap;
        this.add(new UpdateSimpleFilter());
    }

    
    /**
    * Command that has final actual changes
    */
    class UpdateSimpleFilter extends BaseCommand {
        public UpdateSimpleFilter() {
            super(simpleFilter);
        }

        /**
        * Update simple filter.
        */
        @Override
        public void execute() {
            String dclViewDefFullName = simpleFilter.getbusinessObjectFullName();
            String dclApiName = simpleFilter.getfieldApiName();

            // The filter belongs to the list view definition tied to this field rather than to the
            // business object itself, so both names are needed to locate it.
            String vcViewDefFullName = DataFilterHelper.getLOVViewDefFullName(dclViewDefFullName, dclApiName);
            String vcName = Helper.getDataFilterViewCriteriaNameFor(dclViewDefFullName, dclApiName);
            PDefViewObject listViewPDef = SimpleFilterUtil.replaceDataFilter(simpleFilter, vcViewDefFullName, vcName);

            // A null result leaves no definition object to record, so nothing is added to the
            // changed set.
            if(listViewPDef != null) {
                addChangedObject(listViewPDef);
            }
        }
    }
  }
