/*
 * REST provider for the simple data filters on a relationship's source object. Its POST, PUT and
 * DELETE commands are each built around the SourceObjectSimpleFilterEOImpl entity. Reading happens
 * only when the master relationship row marks its source data filter type as simple. In that case
 * DataFilterHelper loads the filters of the row's named view criteria on the source view
 * definition, and the list goes through
 * TargetObjectSimpleFilterRESTApiImplProvider.getIdFromDataFilter with the request filter. Each
 * resulting entry is then tagged with the business object and relationship api name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.delete.DELETESourceObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post.POSTSourceObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put.PUTSourceObjectSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectSimpleFilterEOImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class SourceObjectSimpleFilterRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider , RelationshipConstants {
  /**
   * Set only by the view-object constructor; reading needs it for the application module, so reads
   * need a provider built that way.
   */
  private final ProgrammaticViewObjectImpl voImpl;

  public SourceObjectSimpleFilterRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    super(null);
    this.voImpl = voImpl;
  }

  public SourceObjectSimpleFilterRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.Relationships;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    return new POSTSourceObjectSimpleFilter((SourceObjectSimpleFilterEOImpl) eoImpl);
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTSourceObjectSimpleFilter((SourceObjectSimpleFilterEOImpl) eoImpl, changedAttributeMap);
  }
  
  @Override
  public MacroCommand getDELETECommand() {
    return new DELETESourceObjectSimpleFilter((SourceObjectSimpleFilterEOImpl) eoImpl);
  }
  
  @Override
  public List<Map> getUserDataByKey(Key key) {

    // Lookup by key returns an empty list for every key.
    return Collections.emptyList();
  }

  @Override
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    RowContext rowContext = dataFilter.getRowContext();
    Object boDataProvider = rowContext.getMasterRowDataProvider();
    
    // Putting the constant first means a missing or non-matching type value simply fails the test,
    // giving the empty list below, as does a master row that is not a Map.
    if ((boDataProvider instanceof Map) && DataFilterType.simple.name().equals(((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterType.name()))) {
      //read the relationship details from the master row
      ApplicationModule am = voImpl.getApplicationModule();
      String relApiName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.apiName.name());
      String voDefFullName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
      String viewCriteriaName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterVCName.name());

      DataFilterHelper helper = new DataFilterHelper(am, voDefFullName, viewCriteriaName);
      
      List<Map> dataFilters = helper.getDataFilters();
      
      // The returned list replaces the helper's list, and only its entries get tagged below.
      dataFilters = TargetObjectSimpleFilterRESTApiImplProvider.getIdFromDataFilter(dataFilter, dataFilters);
      
      // Each entry gets the source view definition name and relationship api name from the master
      // row.
      for (Map df: dataFilters) {
        df.put(SourceObjectSimpleFilterEOImpl.AttributesEnum.businessObjectFullName.name(), voDefFullName);
        df.put(SourceObjectSimpleFilterEOImpl.AttributesEnum.relationshipApiName.name(), relApiName);
      }

      return dataFilters;
    }
    
    // A fresh mutable list when no simple source filter applies.
    return new ArrayList<Map>();
  }

}
