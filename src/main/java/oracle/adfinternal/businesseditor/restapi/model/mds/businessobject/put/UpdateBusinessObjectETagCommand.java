/*
 * Sets the business object's ETag to the value from
 * BusinessObjectUtil.getOrCreateBusinessObjectETag, casting it to String.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;

public class UpdateBusinessObjectETagCommand extends BaseCommand {
    private final OperationContext context;
    
    public UpdateBusinessObjectETagCommand(BusinessObjectEOImpl bo, OperationContext context) {
        super(bo);
        this.context = context;
    }

    public void execute() {
        BusinessObjectEOImpl bo = (BusinessObjectEOImpl)baseObject;
        // The ETag source takes no arguments, so the value depends neither on this business object
        // nor on the operation context.
        Object etag = BusinessObjectUtil.getOrCreateBusinessObjectETag();
        bo.setetag((String)etag);
    }
}
