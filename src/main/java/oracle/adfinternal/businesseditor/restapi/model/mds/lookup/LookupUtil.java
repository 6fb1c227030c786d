/*
 * Gathers static helpers for the lookup model. One helper finds a lookup row under its parent
 * lookup type in a given row set. The others pass FROM-clause requests through to the common
 * lookup utility of the same simple name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupTypesVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupsVORowImpl;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;

public final class LookupUtil {
    /** Lookup views map '(SETID,LOOKUP_CODE)' pk to 'LOOKUP_CODE' as the unique key*/
    public static final oracle.jbo.domain.Number DEFAULT_SET_ID = new oracle.jbo.domain.Number(-1);
    private final static String SETID_LOOKUP_SEPARATOR = "\n";
    /**
     * Private so the class is used only through its static methods.
     */
    private LookupUtil() {
        
    }
    
    /**
     * Finds the parent type by lookup type, then searches its child lookups by (type, code,
     * setId). A null setId is searched as -1, and null is returned when the type or the lookup is
     * missing.
     */
    public static AdfLookupsVORowImpl findLookupTypeRow(RowSet lookupTypesRS,String lookupType,String lookupCode,
        oracle.jbo.domain.Number setId) {
        
        oracle.jbo.domain.Number lookupSetId=setId;
        if(setId==null) lookupSetId=DEFAULT_SET_ID;
        Row lookupTypeRows[]=lookupTypesRS.findByKey(new Key(new Object[]{lookupType}), 1);
        
        if(lookupTypeRows.length > 0) {
            RowIterator lookupRowIter=((AdfLookupTypesVORowImpl)lookupTypeRows[0]).getAdfLookupsVO();
            Row lookupRows[]=lookupRowIter.findByKey(new Key(new Object[]{lookupType,lookupCode,lookupSetId}), 1);
            if(lookupRows.length > 0) {
                return (AdfLookupsVORowImpl)lookupRows[0]; 
            }
        }
        return null;
    }
    
    /**
     * Delegates with the same alias to the common LookupUtil.
     */
    public static String getFromClauseForLookupTypesForRead(String alias) {
      return oracle.adfinternal.businesseditor.common.lookup.LookupUtil.getFromClauseForLookupTypesForRead(alias);
    }

    public static String getFromClauseForLookupsForRead(String alias) {
      return oracle.adfinternal.businesseditor.common.lookup.LookupUtil.getFromClauseForLookupsForRead(alias);
    }    

}
