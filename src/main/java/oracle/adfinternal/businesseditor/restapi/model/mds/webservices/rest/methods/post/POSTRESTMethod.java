/*
 * Adds a method to a REST web service as a macro command. The constructor registers one
 * CreateRESTMethodCommand for the same entity, and getOperationContext reports the change as an
 * add through RESTWebServiceOperationContextFactory.createForAdd.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class POSTRESTMethod extends BaseMacroCommand{
    private final RESTWebServiceMethodsEOImpl restWSMethodEO;
    private OperationContext context;
    public POSTRESTMethod(RESTWebServiceMethodsEOImpl eo) {
        this.restWSMethodEO = eo;
        add(new CreateRESTMethodCommand(eo));
    }

    @Override
    public OperationContext getOperationContext() {
        // The context is built only while the field is null, so repeated calls share one instance.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForAdd(restWSMethodEO);
        return this.context;
    }
}
