/*
 * Entity cache whose init first passes the entity definition to a Utils helper that may add a
 * sandbox-name column, and only then runs the standard initialization.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.entities;

import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityDefImpl;

public class SetIdCascadingLookupAssignmentEOCollImpl extends EntityCache {
    protected void init(DBTransactionImpl trans, EntityDefImpl entityDef) {
        Utils.addSandboxNameColumnIfNeededToEOOnFirstInstantiation(entityDef);
        super.init(trans, entityDef);
    }
}
