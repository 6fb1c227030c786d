/*
 * Removes a business object's row operations, named by the full name captured when the command is
 * built rather than when it runs.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;

class DeleteRowOperationsCmd extends BaseCommand {
    private final String voDefFullName;

    public DeleteRowOperationsCmd(BusinessObjectEOImpl bo) {
        super(bo);
        voDefFullName = bo.getfullName();
    }

    public void execute() {
        BusinessObjectUtil.removeRowOperations(voDefFullName);
    }
}
