/*
 * Serves the REST lookup-type resource through the same provider contract as the lookup provider:
 * reads go through a short-lived lookup manager, and writes become macro commands over the
 * lookup-type entity. Single-row reads find the type by its key. List reads apply the request's
 * filter criteria to the lookup types view object, then run the query. Every row becomes a map of
 * LookupType, Meaning and Description, and each read releases its manager in a finally block.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupTypesVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupTypesVORowImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class LookupTypeRESTApiImplProvider extends BaseLookupRESTApiImplProvider implements RESTApiVOImplProvider {
    
    private final ProgrammaticViewObjectImpl voImpl;
        
    /**
     * View-object path constructor; it passes null to the base class.
     */
    public LookupTypeRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl=voImpl;
    }
    
    /**
     * Entity path constructor used by the POST and PUT command builders; voImpl stays null.
     */
    public LookupTypeRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl=null;
    } 
    
   @Override
   public MacroCommand getPOSTCommand() {
       // Casts the base entity to LookupTypeEOImpl, so this provider must have been built with the
       // entity constructor.
       return new POSTLookupType((LookupTypeEOImpl)eoImpl);
   }

   @Override
   public MacroCommand getPUTCommand(Map<String,Object> changedAttributeMap) {
       return new PUTLookupType((LookupTypeEOImpl)eoImpl, changedAttributeMap);
   }
   
   
    /**
     * POST macro made of one CreateLookupTypeCommand.
     */
    class POSTLookupType extends BaseMacroCommand {
           
           private final LookupTypeEOImpl lookupType;
                    
           POSTLookupType(LookupTypeEOImpl lookupType) {
               this.lookupType=lookupType;
               
               /**
                * create AdfEdLookupType row
                */
               add(new CreateLookupTypeCommand(lookupType));
               

           }
    }
    /**
     * PUT macro made of one UpdateLookupTypeCommand, which receives the changed attributes.
     */
    class PUTLookupType extends BaseMacroCommand {
              
              private final LookupTypeEOImpl lookupType;
              private final Map<String,Object> changedAttributeMap;
                       
              PUTLookupType(LookupTypeEOImpl lookupType,Map<String,Object> changedAttributeMap) {
                  this.lookupType=lookupType;
                  this.changedAttributeMap=changedAttributeMap;
                  
                  /**
                   * update AdfEdLookupType row
                   */
                  add(new UpdateLookupTypeCommand(lookupType,changedAttributeMap));
                  

              }
       }   

   /**
    * Only a String first key value is looked up; a null or non-String value gives an empty list
    * without creating a manager.
    */
   public List<Map> getUserDataByKey(Key key) {
       List<Map> data=new ArrayList<Map>();
       Object lookupType=key.getKeyValues()[0];
           if(lookupType instanceof String) {
               Map map=getLookupRow((String)lookupType);
               if(map != null) data.add(map);
           } 
       return data;
   }
   
   /**
    * The finally block releases the manager on both the not-found return and the found return.
    */
   private Map getLookupRow(String key) {
       LookupManagerImpl am=null;
     try {  
        am=LookupManagerUtil.createLookupManager();
        AdfLookupTypesVOImpl vo=am.getAdfLookupTypes();
        Row rows[]=vo.findByKey(new Key(new Object[]{key}), 1);
        if(rows.length <= 0) return null;
        return getUserDataMap((AdfLookupTypesVORowImpl)rows[0]);
        
     } finally {
         if(am != null) LookupManagerUtil.release(am);
     }
   }
   
   private Map<String,Object> getUserDataMap(AdfLookupTypesVORowImpl row) {
        Map<String,Object> map=new HashMap<String,Object>();
        map.put(LookupTypeEOImpl.AttributesEnum.LookupType.name(), row.getLookupType());
        map.put(LookupTypeEOImpl.AttributesEnum.Meaning.name(),row.getMeaning());
        map.put(LookupTypeEOImpl.AttributesEnum.Description.name(),row.getDescription());
        return map;        
   }

    /**
     * The criteria must be appended before executeQuery, otherwise the query runs without the
     * request's filter. All matching rows are then read from the view object's default iterator.
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        List<Map> retList=new ArrayList<Map>();
        LookupManagerImpl am=null;
        try {
          am=LookupManagerUtil.createLookupManager();
          AdfLookupTypesVOImpl vo=am.getAdfLookupTypes();
          // Inherited from the base provider; it turns the DataFilter into criteria on this view
          // object.
          appendLookupViewCriteria(vo,dataFilter);
          vo.executeQuery();
          while(vo.hasNext()) {
              Row row=vo.next();
              retList.add(getUserDataMap((AdfLookupTypesVORowImpl)row));
          }
            
        } finally {
            if(am != null) LookupManagerUtil.release(am);
        }
        
        return retList;
    }
    
    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
      return RESTBusinessEditorLogger.RESTFunctionalArea.Lookups;
    }        
}
