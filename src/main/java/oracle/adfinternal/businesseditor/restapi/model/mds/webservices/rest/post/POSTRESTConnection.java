/*
 * Creates a REST web service connection as a macro command. The constructor registers one
 * CreateRESTConnectionCommand for the same entity, and getOperationContext describes the operation
 * as an add built by RESTWebServiceOperationContextFactory.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class POSTRESTConnection extends BaseMacroCommand {

    private final RESTWebServiceEOImpl restWSEO;
    private       OperationContext context;

    public POSTRESTConnection(RESTWebServiceEOImpl eo) {
        this.restWSEO = eo;
        add(new CreateRESTConnectionCommand(eo));
    }

    public OperationContext getOperationContext() {
        // The context is built once, on the first call while the field is null; after that the
        // cached instance is returned.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForAdd(restWSEO);
        return this.context;
    }

}
