/*
 * Edits a REST web service connection as a macro command. The constructor registers one
 * UpdateRESTConnectionCommand for the same entity, and getOperationContext describes the operation
 * as an edit built by RESTWebServiceOperationContextFactory.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.put;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class PUTRESTConnection extends BaseMacroCommand {
    private final RESTWebServiceEOImpl restWSEO;
    private OperationContext context;
    public PUTRESTConnection(RESTWebServiceEOImpl eo) {
        this.restWSEO = eo;
        add(new UpdateRESTConnectionCommand(eo));
    }

    @Override
    public OperationContext getOperationContext() {
        // The context is lazy and cached: later calls get the same object unless the factory
        // returned null.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForEdit(restWSEO);
        return this.context;
    }
}
