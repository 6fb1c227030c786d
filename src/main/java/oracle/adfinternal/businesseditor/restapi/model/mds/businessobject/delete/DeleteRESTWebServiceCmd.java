/*
 * Removes the object from the REST web service layer by the full name captured at construction;
 * unlike the sibling commands, this field is package-visible.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete;

import oracle.adf.businesseditor.model.RESTWebServiceLogic;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;

class DeleteRESTWebServiceCmd extends BaseCommand {
    final String voDefFullName;

    DeleteRESTWebServiceCmd(BusinessObjectEOImpl bo) {
        super(bo);
        voDefFullName = bo.getfullName();
    }

    public void execute() {
        RESTWebServiceLogic.removeObjectFromREST(voDefFullName);
    }
}
