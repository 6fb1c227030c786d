/*
 * Leaf command that creates and saves a REST data control: execute forwards the entity stored at
 * construction, which is also given to BaseCommand, to RESTDCHelper.createAndSaveRestDC and does
 * nothing else.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.post;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class CreateRESTConnectionCommand  extends BaseCommand {

    private final RESTWebServiceEOImpl restWSEO;

    public CreateRESTConnectionCommand(RESTWebServiceEOImpl eo) {
        super(eo);
        this.restWSEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.createAndSaveRestDC(restWSEO);
    }
}
