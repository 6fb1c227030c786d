/*
 * Leaf command that adds a method to a REST data control: execute forwards the methods entity
 * captured in the constructor, which is also passed to BaseCommand, to
 * RESTDCHelper.addRESTDCMethod and does no other work.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.post;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class CreateRESTMethodCommand extends BaseCommand {

    private final RESTWebServiceMethodsEOImpl restWSMethodsEO;

    public CreateRESTMethodCommand(RESTWebServiceMethodsEOImpl eo) {
        super(eo);
        this.restWSMethodsEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.addRESTDCMethod(restWSMethodsEO);
    }
}
