/*
 * Removes a REST web service connection as a macro command. The constructor registers one
 * DeleteRESTConnectionCommand bound to the same entity, and getOperationContext supplies a
 * remove-kind context that RESTWebServiceOperationContextFactory builds from that entity.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;

public class DELETERESTConnection extends  BaseMacroCommand {
    private final RESTWebServiceEOImpl restWSEO;
    private           OperationContext context;
    public DELETERESTConnection(RESTWebServiceEOImpl eo) {
        this.restWSEO = eo;
        add(new DeleteRESTConnectionCommand(eo));
    }


    public OperationContext getOperationContext() {
        // The context is built on the first call and reused afterwards; if the factory returns
        // null, the next call tries again.
        if (this.context == null)
            this.context = RESTWebServiceOperationContextFactory.createForRemove(restWSEO);
        return this.context;
    }

}
