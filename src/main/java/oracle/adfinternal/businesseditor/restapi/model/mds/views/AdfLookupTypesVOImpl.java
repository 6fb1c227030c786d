/*
 * A view object whose FROM clause comes from LookupUtil for the lookup types source. The clause is
 * computed on the first request and then cached in a field.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.adfinternal.businesseditor.restapi.model.mds.lookup.LookupUtil;
import oracle.jbo.server.ViewObjectImpl;

public class AdfLookupTypesVOImpl extends ViewObjectImpl {
    
    private String fromClause = null;
    
    public String getFromClause() {
        // A null field means the clause has not been computed yet.
        if (fromClause == null) {
            fromClause = LookupUtil.getFromClauseForLookupTypesForRead("LookupTypes");
        }
        return fromClause;
    }    
}
