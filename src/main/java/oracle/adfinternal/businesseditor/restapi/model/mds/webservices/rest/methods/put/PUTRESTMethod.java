/*
 * Edits an existing REST web service method as a macro command. The constructor registers one
 * UpdateRESTMethodCommand for the same entity, and getOperationContext reports the change as an
 * edit through RESTWebServiceOperationContextFactory.createForEdit.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.put;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class PUTRESTMethod extends BaseMacroCommand {
    private final RESTWebServiceMethodsEOImpl restWSMethodEO;
    private OperationContext context;
    public PUTRESTMethod(RESTWebServiceMethodsEOImpl eo) {
        this.restWSMethodEO = eo;
        add(new UpdateRESTMethodCommand(eo));
    }

    @Override
    public OperationContext getOperationContext() {
        // The context is created on first request and cached; a null result from the factory
        // leaves the field null, so the next call retries.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForEdit(restWSMethodEO);
        return this.context;
    }
}
