/*
 * Leaf command that deletes a REST data control: execute passes the entity received at
 * construction, which is also handed to the BaseCommand constructor, to
 * RESTDCHelper.processremoveDC and does nothing else.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class DeleteRESTConnectionCommand extends BaseCommand {
    private final RESTWebServiceEOImpl restWSEO;
    public DeleteRESTConnectionCommand(RESTWebServiceEOImpl eo) {
        super(eo);
        this.restWSEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.processremoveDC(restWSEO);
    }
}
