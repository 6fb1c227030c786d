/*
 * Leaf command that updates a REST data control: execute forwards the entity saved by the
 * constructor, which also passes it to BaseCommand, to RESTDCHelper.updateRestDC and performs no
 * other step.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.put;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class UpdateRESTConnectionCommand extends BaseCommand {

    private final RESTWebServiceEOImpl restWSEO;

    public UpdateRESTConnectionCommand(RESTWebServiceEOImpl eo) {
        super(eo);
        this.restWSEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.updateRestDC(restWSEO);
    }
}
