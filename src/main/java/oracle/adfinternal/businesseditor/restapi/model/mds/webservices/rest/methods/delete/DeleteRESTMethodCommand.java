/*
 * Leaf command that deletes a method from a REST data control: execute forwards the methods entity
 * stored at construction, the same one given to the BaseCommand constructor, to
 * RESTDCHelper.deleteRESTDCMethod.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class DeleteRESTMethodCommand extends BaseCommand {
    private final RESTWebServiceMethodsEOImpl restWSMethodEO;

    public DeleteRESTMethodCommand(RESTWebServiceMethodsEOImpl eo) {
        super(eo);
        this.restWSMethodEO = eo;
    }

    @Override
    public void execute() {
        RESTDCHelper.deleteRESTDCMethod(restWSMethodEO);
    }
}
