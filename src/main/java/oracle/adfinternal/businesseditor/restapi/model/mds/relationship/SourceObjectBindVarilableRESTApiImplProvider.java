/*
 * REST provider for the bind variables of a relationship's source-object data filter. The
 * view-object constructor leaves eoImpl null, and the entity constructor leaves voImpl null.
 * Reading takes the master relationship row's map, finds the named view accessor on the target
 * view definition's personalization definition, and returns that accessor's bind variables tagged
 * with the source object and relationship api name. POST succeeds only for variables flagged as
 * created and then yields no command. PUT wraps the entity in a PUTSourceObjectDataFilterBindVar
 * command.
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
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BindVariablesReader;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put.PUTSourceObjectDataFilterBindVar;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectBindVariablesEOImpl;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

public class SourceObjectBindVarilableRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider , RelationshipConstants {
  private final ProgrammaticViewObjectImpl voImpl;
  /**
   * Used as the lookup key when fetching the MDS error message text.
   */
  final private String CLASS_NAME = SourceObjectBindVarilableRESTApiImplProvider.class.getName();

  public SourceObjectBindVarilableRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
    super(null);
    this.voImpl = voImpl;
  }

  public SourceObjectBindVarilableRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.Relationships;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    // A variable not flagged as created cannot be posted; the error carries the variable name as
    // its message argument and has SYSTEM_ERROR set to false.
    if (!((SourceObjectBindVariablesEOImpl)eoImpl).getcreatedFlag()) {
      JboException ex = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_POST_BIND", new String[] {((SourceObjectBindVariablesEOImpl)eoImpl).getvariableName()}));
      ex.setProperty("SYSTEM_ERROR", false);
      throw ex;
    }
    
    //variables flagged as created need no POST command
    return null;
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTSourceObjectDataFilterBindVar((SourceObjectBindVariablesEOImpl) eoImpl, changedAttributeMap);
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
    
    // A master row that is not a Map, a missing data-filter name, no personalization view object
    // or an unknown accessor all fall through to an empty list.
    if ((boDataProvider instanceof Map)) {
      //find the data filter name from the master row
      String dataFilterName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectDataFilterNameOrig.name());
      
      if (dataFilterName!=null) {
        String relApiName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.apiName.name());
        String targetViewDefFullName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.targetObjectFullName.name());
        String sourceViewDefFullName = (String)((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());
        
        // The accessor is looked up on the target view definition, although the returned variables
        // are tagged with the source object's full name.
        ViewDefImpl vodef = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
        
        PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vodef);
        
        if (pdefvo!=null) {
          try {
            // A NoDefException for this accessor name is swallowed, leading to the empty list at
            // the end.
            ViewAccessorDef vaDef = pdefvo.findViewAccessorDef(dataFilterName);
            BindVariablesReader reader = new BindVariablesReader(vaDef, false);
            List<Map> bindVars = reader.getBindVariables();
            
            // The maps returned by the reader are updated in place before being handed back.
            for (Map bind: bindVars) {
              bind.put(SourceObjectBindVariablesEOImpl.AttributesEnum.businessObjectFullName.name(), sourceViewDefFullName);
              bind.put(SourceObjectBindVariablesEOImpl.AttributesEnum.relationshipApiName.name(), relApiName);
            }
            
            return bindVars;
          }
          catch (NoDefException e) {
          }
        }
      }
    }
    
    return new ArrayList<Map>();
  }

}
