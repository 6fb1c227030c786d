/*
 * Lists and edits the simple data filters applied to a relationship's target object over REST. An
 * instance built from an entity passes POST, PUT and DELETE to command objects that wrap that
 * entity. An instance built from a view object answers reads. It takes the relationship row map
 * from the master row context and proceeds only when that row's filter type is simple. It reads
 * the filters of the named view criteria on the target object's definition, narrows them by an
 * optional Bind_id, and stamps each one with the relationship's source object name and API name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.delete.DELETETargetObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post.POSTTargetObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put.PUTTargetObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class TargetObjectSimpleFilterRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider, RelationshipConstants {

    /**
     * Supplies the application module for getUserDataForResources; it is null in an entity-built
     * instance, so only a view-object-built instance can list filters.
     */
    private final ProgrammaticViewObjectImpl voImpl;
    public TargetObjectSimpleFilterRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }
    public TargetObjectSimpleFilterRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.Relationships;
    }

    @Override
    public MacroCommand getPOSTCommand() {
        return new POSTTargetObjectSimpleFilter(( TargetObjectSimpleFilterEOImpl )eoImpl);
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTTargetObjectSimpleFilter(( TargetObjectSimpleFilterEOImpl )this.eoImpl,changedAttributeMap);
    }

    @Override
    public MacroCommand getDELETECommand() {
        return new DELETETargetObjectSimpleFilter(( TargetObjectSimpleFilterEOImpl )this.eoImpl);
    }

    public List<Map> getUserDataByKey(Key key) {
        return Collections.emptyList();
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        // The constant is on the left of equals, so a missing or null filter type simply fails the
        // check and yields an empty list.
        if (boDataProvider instanceof Map && oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple.name().equals(((Map) boDataProvider).get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterType.name()))) {
            String targetViewDefFullName = (String) ((Map) boDataProvider).get(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name());
            // Without a target object name there is nothing to read filters from, so an empty list
            // is returned.
            if (targetViewDefFullName != null) {
                ApplicationModule am = voImpl.getApplicationModule();
                String relApiName = (String) ((Map) boDataProvider).get(RelationshipEOImpl.AttributesEnum.apiName.name());
                String sourceViewDefFullName = (String) ((Map) boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
                String viewCriteriaName = (String) ((Map) boDataProvider).get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterVCName.name());
                // Filters come from the target object's definition and the relationship's view
                // criteria, but they are stamped below with the source object name, which keys
                // them to the relationship.
                DataFilterHelper helper = new DataFilterHelper(am, targetViewDefFullName, viewCriteriaName);
                List<Map> dataFilters = helper.getDataFilters();
                // Narrowing happens before stamping, so only the maps that are returned get
                // modified.
                dataFilters = getIdFromDataFilter(dataFilter, dataFilters);
                for (Map df : dataFilters) {
                    df.put(TargetObjectSimpleFilterEOImpl.AttributesEnum.businessObjectFullName.name(), sourceViewDefFullName);
                    df.put(TargetObjectSimpleFilterEOImpl.AttributesEnum.relationshipApiName.name(), relApiName);
                }
                return dataFilters;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Narrows filters to the one whose id equals the Bind_id bind parameter. For example, Bind_id
     * "F2" over filters with ids F1, F2 and F3 returns a new list holding only F2. If there are no
     * parameters or no Bind_id, the input list is returned as is. If no id matches, the full input
     * list is also returned.
     */
    static List<Map> getIdFromDataFilter(DataFilter dataFilterCriteria, List<Map> dataFilters) {
        Map<String, Object> params = dataFilterCriteria.getBindParameterValues();
        if (params != null) {
            String filterId = (String) params.get("Bind_id");
            if (filterId != null) {

                List<Map> ret = new ArrayList<>();
                for (Map filter : dataFilters) {
                    if (filterId.equals(filter.get(TargetObjectSimpleFilterEOImpl.AttributesEnum.id.name()))) {
                        ret.add(filter);
                        // The method returns at the first match, so any later filters with the
                        // same id are dropped.
                        return ret;
                    }
                }

            }
        }
        return dataFilters;

    }


}
