/*
 * Removes one method of a REST web service as a macro command. The constructor registers one
 * DeleteRESTMethodCommand for the same methods entity, and getOperationContext returns a
 * remove-kind context that RESTWebServiceOperationContextFactory builds from that entity.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.methods.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

public class DELETERESTMethod extends BaseMacroCommand{
    private final RESTWebServiceMethodsEOImpl restWSMethodEO;
    private OperationContext context;

    public DELETERESTMethod(RESTWebServiceMethodsEOImpl eo) {
        this.restWSMethodEO = eo;
        add(new DeleteRESTMethodCommand(eo));
    }

    @Override
    public OperationContext getOperationContext() {
        // The context is created lazily on the first call and cached in the field, so later calls
        // return the same instance.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForRemove(restWSMethodEO);
        return this.context;
    }
}
