/*
 * Leaf command that updates a method of a REST data control: execute forwards the methods entity
 * saved by the constructor, the same object handed to BaseCommand, to
 * RESTDCHelper.updateRESTDCMethod.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.put;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class UpdateRESTMethodCommand extends BaseCommand {
    private final RESTWebServiceMethodsEOImpl restWSMethodEO;
    public UpdateRESTMethodCommand(RESTWebServiceMethodsEOImpl eo) {
        super(eo);
        this.restWSMethodEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.updateRESTDCMethod(restWSMethodEO);
    }
}
