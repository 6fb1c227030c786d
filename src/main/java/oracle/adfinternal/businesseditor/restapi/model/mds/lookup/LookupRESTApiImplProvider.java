/*
 * Serves the REST lookup resource by reading lookup rows through a short-lived lookup manager and
 * by building the create and update command chains for lookup entities. Each read creates a
 * manager with LookupManagerUtil, finds the parent lookup type row, then reaches its child
 * lookups, and releases the manager in a finally block. Each row becomes a map keyed by attribute
 * name. The map includes a synthetic LookupKey that joins the set id and the lookup code with a
 * newline. getSetIdFromKey and getLookupCodeFromKey split that same string back into its two parts
 * when a single row is requested.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupTypesVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupsVORowImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowContext;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewObjectImpl;

public class LookupRESTApiImplProvider extends BaseLookupRESTApiImplProvider implements RESTApiVOImplProvider {
    /** Lookup views map '(SETID,LOOKUP_CODE)' pk to 'LOOKUP_CODE' as the unique key*/
    public static final oracle.jbo.domain.Number DEFAULT_SET_ID = new oracle.jbo.domain.Number(-1);
    /**
     * Joins the set id and the lookup code in LookupKey. It must match the split done by
     * getSetIdFromKey and getLookupCodeFromKey, or keys handed out will no longer resolve back to
     * rows.
     */
    private static final String SETID_LOOKUP_SEPARATOR = "\n";
    /**
     * Name of the bind parameter that, when present in the DataFilter, asks for one lookup by its
     * LookupKey instead of the whole list.
     */
    private final static String ROW_FINDER_ID = "Bind_LookupKey";
    private final ProgrammaticViewObjectImpl voImpl;
    
    /**
     * Constructor for the view-object path; it passes null to the base class, so no entity is set
     * for the command methods to cast.
     */
    public LookupRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl=voImpl;
    }
    
    /**
     * Constructor for the entity path used when building POST and PUT commands; voImpl stays null.
     */
    public LookupRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl=null;
    } 
    
    @Override
    public MacroCommand getPOSTCommand() {
        // Casts the base entity to LookupEOImpl, so this provider must have been built with the
        // entity constructor.
        return new POSTLookup((LookupEOImpl)eoImpl);
    }

    @Override
    public MacroCommand getPUTCommand(Map<String,Object> changedAttributeMap) {
        return new PUTLookup((LookupEOImpl)eoImpl, changedAttributeMap);
    }
    
    /**
     * Macro for POST that wraps a single CreateLookupCommand for the given lookup entity.
     */
    class POSTLookup extends BaseMacroCommand {
           
        private final LookupEOImpl lookupType;
                 
        POSTLookup(LookupEOImpl lookupType) {
            this.lookupType=lookupType;
            
            /**
             * create lookup row
             */
            add(new CreateLookupCommand(lookupType));
            

        }
    }
    
    /**
     * Macro for PUT that wraps a single UpdateLookupCommand, which receives the changed
     * attributes.
     */
    class PUTLookup extends BaseMacroCommand {
           
        private final LookupEOImpl lookupType;
        private final Map<String,Object> changedAttributeMap;
                 
        PUTLookup(LookupEOImpl lookupType, Map<String,Object> changedAttributeMap) {
            this.lookupType=lookupType;
            this.changedAttributeMap=changedAttributeMap;
            
            /**
             * update lookup row
             */
            add(new UpdateLookupCommand(lookupType,changedAttributeMap));
            

        }
    }   

    /**
     * Key value 0 is the lookup type and value 1 is the combined LookupKey. If either is null, an
     * empty list comes back without a manager being created; otherwise the list holds at most one
     * map.
     */
    public List<Map> getUserDataByKey(Key key) {
        List<Map> data=new ArrayList<Map>();
        String lookupType=(String)key.getKeyValues()[0];
        String lookupKey=(String)key.getKeyValues()[1];
        if(lookupType==null || lookupKey==null) return data;
        
        LookupManagerImpl am=null;
        try {
            am=LookupManagerUtil.createLookupManager();
            Map map=getLookupRow(am,lookupType,lookupKey);
            if(map !=null) {
                data.add(map);
                
            }
            
        } finally {
            // Releases the manager even when the lookup throws; am stays null if creation failed,
            // and that is why it is checked first.
            if(am!=null) LookupManagerUtil.release(am);
        }
        return data;
    }

    
    /**
     * Resolves the parent type row first, then searches its child lookups by (type, code, setId).
     * It returns null when either the type or the lookup is missing.
     */
    private Map getLookupRow(LookupManagerImpl am,String lookupType,String lookupKey) {
        AdfLookupTypesVORowImpl lookupTypeRow=getLookupTypeRow(am,lookupType);
        if(lookupTypeRow == null) return null;
        RowIterator lookupRowIter=lookupTypeRow.getAdfLookupsVO();
        String lookupCode=getLookupCodeFromKey(lookupKey);
        // A key without a set id prefix yields -1. For example, "CODE" gives setId -1 and code
        // "CODE", while "42\nCODE" gives 42 and "CODE".
        oracle.jbo.domain.Number setId=getSetIdFromKey(lookupKey);
        Row lookupRows[]=lookupRowIter.findByKey(new Key(new Object[]{lookupType,lookupCode,setId}), 1);
        if(lookupRows.length > 0) {
            return getUserDataMap((AdfLookupsVORowImpl)lookupRows[0]);
        }
        return null;
    }
    
    /**
     * Looks up at most one lookup type row by its single-value key; returns null when none
     * matches.
     */
    private AdfLookupTypesVORowImpl getLookupTypeRow(LookupManagerImpl am,String lookupType) {
          ViewObjectImpl vo=am.getAdfLookupTypes();
          Row[] lookupTypeRows=vo.findByKey(new Key(new Object[]{lookupType}), 1);
          return (lookupTypeRows.length > 0)? (AdfLookupTypesVORowImpl)lookupTypeRows[0]:null;
    }

    /**
     * Takes one of two paths. With the Bind_LookupKey parameter it returns at most the one
     * matching lookup. Without it, it returns every child lookup of the master row's lookup type,
     * or an empty list when there is no master lookup type.
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        Map<String,Object> params=dataFilter.getBindParameterValues();
        String lookupKey=params.containsKey(ROW_FINDER_ID)? (String)params.get(ROW_FINDER_ID):null;
        List<Map> retList=new ArrayList<Map>();
        LookupManagerImpl am=null;
        try {
            am=LookupManagerUtil.createLookupManager();
            String lookupType=getLookupType(dataFilter);
            if(lookupKey != null ) {
                Map map=getLookupRow(am,lookupType,lookupKey);
                if(map != null) {
                    retList.add(map);
                }
            } else {
              if(lookupType != null) {
                AdfLookupTypesVORowImpl lookupTypeRow=getLookupTypeRow(am,lookupType);
                if(lookupTypeRow != null) {
                    RowIterator iter=lookupTypeRow.getAdfLookupsVO();
                    while(iter.hasNext()) {
                        Row row=iter.next();
                        retList.add(getUserDataMap((AdfLookupsVORowImpl)row));
                    }
                }
                      
              }
            }

        } finally {
            if(am != null) LookupManagerUtil.release(am);
        }
        
        return retList;
    }
    
    /**
     * Builds the REST attribute map for one lookup row. LookupKey is the plain code when setId is
     * null or -1; otherwise it is setId, a newline and the code, for example "42\nCODE".
     */
    static Map<String,Object> getUserDataMap(AdfLookupsVORowImpl row) {
        Map<String,Object> map=new HashMap<String,Object>();
        oracle.jbo.domain.Number setId=row.getSetId();
        map.put(LookupEOImpl.AttributesEnum.LookupType.name(), row.getLookupType());
        map.put(LookupEOImpl.AttributesEnum.LookupCode.name(), row.getLookupCode());
        map.put(LookupEOImpl.AttributesEnum.SetId.name(), setId);
        map.put(LookupEOImpl.AttributesEnum.Meaning.name(),row.getMeaning());
        map.put(LookupEOImpl.AttributesEnum.Description.name(),row.getDescription());
        if(setId != null && !DEFAULT_SET_ID.equals(setId) )
            map.put(LookupEOImpl.AttributesEnum.LookupKey.name(),setId+SETID_LOOKUP_SEPARATOR+row.getLookupCode());
        else
            map.put(LookupEOImpl.AttributesEnum.LookupKey.name(),row.getLookupCode());
        return map;
    }
    
    /**
     * Reads the lookup type from the parent resource, which is needed when lookups are listed
     * under a lookup type.
     */
    private String getLookupType(DataFilter dataFilter) {
       RowContext rowContext=dataFilter.getRowContext();

       //the master row data provider, when a Map, holds the parent lookup type's attributes
       Object boDataProvider=rowContext.getMasterRowDataProvider();
       if(boDataProvider instanceof Map) {
           return (String) ((Map)boDataProvider).get(LookupTypeEOImpl.AttributesEnum.LookupType.name());
       } else {
           return null;
       }     
           
        
    }
    
    @Override
    public Map<Enum,Object> getDataProviderForResource() {
        // Builds the entity's data-provider map from the stored lookup row matching its type, code
        // and set id. Key values come from the entity; the other values come from the row.
        LookupEOImpl lookup=(LookupEOImpl)eoImpl;
        String lookupType=lookup.getLookupType();
        String lookupCode=lookup.getLookupCode();
        oracle.jbo.domain.Number setid=lookup.getSetId();
        LookupManagerImpl am=null;
        Map<Enum,Object> retMap=new HashMap<Enum,Object>();
        try {
            am=LookupManagerUtil.createLookupManager();
            RowSet lookupTypes=am.getAdfLookupTypes();
            // LookupUtil swaps a null set id for -1 before searching, so entities without a set id
            // still match default-set rows.
            AdfLookupsVORowImpl lookupRow=LookupUtil.findLookupTypeRow(lookupTypes, lookupType, lookupCode,setid);
            retMap.put(LookupEOImpl.AttributesEnum.LookupType, lookupType);
            retMap.put(LookupEOImpl.AttributesEnum.LookupCode, lookupCode);
            retMap.put(LookupEOImpl.AttributesEnum.SetId, setid);
            retMap.put(LookupEOImpl.AttributesEnum.Meaning, lookupRow.getMeaning());
            retMap.put(LookupEOImpl.AttributesEnum.DisplaySequence, convertBigDecimalToInt(lookupRow.getDisplaySequence()));
            retMap.put(LookupEOImpl.AttributesEnum.Description, lookupRow.getDescription());
            // Enabled is false only for the exact flag "N"; "Y", a null flag or any other value
            // gives true.
            retMap.put(LookupEOImpl.AttributesEnum.Enabled, !("N".equals(lookupRow.getEnabledFlag())));
            retMap.put(LookupEOImpl.AttributesEnum.StartDateActive, lookupRow.getStartDateActive());
            retMap.put(LookupEOImpl.AttributesEnum.EndDateActive, lookupRow.getEndDateActive());
        } finally {
            if(am != null) LookupManagerUtil.release(am);
        }
        return retMap;        
    }
    /**
     * Truncates any fractional part through intValue; a null display sequence stays null rather
     * than becoming 0.
     */
    private Integer convertBigDecimalToInt(BigDecimal value) {
      if(value != null) return value.intValue();
      return null;
    }

    
    /**
     * A prefix that is empty, as in "\nCODE", or that cannot be parsed as a number falls back to
     * -1 instead of failing the request.
     */
    private static oracle.jbo.domain.Number getSetIdFromKey(String lookupKey) {
       if(lookupKey.contains(SETID_LOOKUP_SEPARATOR)) {
           String setId=lookupKey.substring(0,lookupKey.indexOf(SETID_LOOKUP_SEPARATOR));
           if(setId.length() > 0)
           try {
            return new oracle.jbo.domain.Number(setId);
           } catch (Exception ex) {
               return  new oracle.jbo.domain.Number(-1);
           }
       }
       return  new oracle.jbo.domain.Number(-1);
    }

    /**
     * When there is no newline, indexOf returns -1, so the substring starts at 0 and the whole key
     * is the code.
     */
    private static String getLookupCodeFromKey(String lookupKey) {
       return (lookupKey.substring(lookupKey.indexOf(SETID_LOOKUP_SEPARATOR)+1));
    }
    
    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
      return RESTBusinessEditorLogger.RESTFunctionalArea.Lookups;
    }    
}
