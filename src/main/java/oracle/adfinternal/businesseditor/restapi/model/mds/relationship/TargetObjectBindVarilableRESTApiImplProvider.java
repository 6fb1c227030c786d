/*
 * Serves the bind variables of a relationship's target-object data filter over REST. An instance
 * built from a view object answers reads: getUserDataForResources takes the relationship row from
 * the master row context. It finds the accessor named by the data filter on the source object's
 * definition and returns that accessor's bind variables, each tagged with its owning relationship.
 * An instance built from an entity answers writes: PUT goes to a command object wrapping the
 * entity, and POST only checks the entity's created flag.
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
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put.PUTTargetObjectDataFilterBindVar;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectBindVariablesEOImpl;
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

public class TargetObjectBindVarilableRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider, RelationshipConstants {

    private final String CLASS_NAME = TargetObjectBindVarilableRESTApiImplProvider.class.getName();
      
    private final ProgrammaticViewObjectImpl voImpl;

    /**
     * The base receives null as its entity, so this instance is meant for the read methods, which
     * use no entity.
     */
    public TargetObjectBindVarilableRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }
    
    public TargetObjectBindVarilableRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.Relationships;
    }

    @Override
    public MacroCommand getPOSTCommand() {
        // POST builds no command: it throws a non-system error naming the variable unless the
        // entity's created flag is set, and otherwise returns null.
        if (!(( TargetObjectBindVariablesEOImpl )eoImpl).getcreatedFlag()) {     
            JboException ex = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_POST_BIND", new String[] { (String) (( TargetObjectBindVariablesEOImpl )eoImpl).getvariableName()}));
            // Setting SYSTEM_ERROR to false marks the error as a user-level error rather than a
            // system error.
            ex.setProperty("SYSTEM_ERROR", false);
            throw ex;       
        }
        return null;
    }


    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTTargetObjectDataFilterBindVar(( TargetObjectBindVariablesEOImpl )this.eoImpl, changedAttributeMap);

    }

    /**
     * Lookup by key always yields an immutable empty list.
     */
    public List<Map> getUserDataByKey(Key key) {
        return Collections.emptyList();
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        // The master row data provider is expected to be the relationship row as an attribute map;
        // any other provider falls through to an empty list.
        if( boDataProvider instanceof Map) {
            String  dataFilterName = (String) ((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.targetObjectDataFilterNameOrig.name());      
            // A relationship with no data filter name has no bind variables, so it yields an empty
            // list.
            if (dataFilterName != null) {
               String relApiName = (String) ((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.apiName.name());      
               String sourceViewDefFullName = (String) ((Map)boDataProvider).get(RelationshipEOImpl.AttributesEnum.sourceObjectFullName.name());      
               // The accessor is looked up on the source object's definition, not the target's,
               // and the name is resolved with customizations applied.
               ViewDefImpl vodef = ViewDefImpl.findDefObjectWithCustomizer(sourceViewDefFullName);             
               PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vodef);
               if (pdefvo!= null) {
                   try {
                       // A missing accessor raises NoDefException, which is caught below so that
                       // the method returns an empty list.
                       ViewAccessorDef vaDef = pdefvo.findViewAccessorDef(dataFilterName);
                       BindVariablesReader reader =
                                 new BindVariablesReader(vaDef, false);
                       List<Map> bindVars = reader.getBindVariables();
                       // Each bind variable map is stamped with the source object name and
                       // relationship API name, so every row carries its parent's keys.
                       for (Map bind : bindVars) {
                           bind.put(TargetObjectBindVariablesEOImpl.AttributesEnum.businessObjectFullName.name(), sourceViewDefFullName);
                           bind.put(TargetObjectBindVariablesEOImpl.AttributesEnum.relationshipApiName.name(), relApiName);
                       }
                       return bindVars;
                   } catch (NoDefException e) {/*ignored, returns empty at the end*/}
               }
            }
        }
        // Every miss returns a new mutable list rather than the shared empty one.
        return new ArrayList<>();
    }

}
