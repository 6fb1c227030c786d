/*
 * Creates a policy through a macro command that holds one CreatePolicyCommand. The constructor
 * adds it with the same entity that the macro keeps for the context lookup. The operation context
 * and the child command both branch on the kind of data control definition behind the entity's
 * connection id. They therefore agree on REST versus SOAP as long as that definition does not
 * change between calls.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;

/**
 * POSTPolicy command extends BaseMacroCommand and its used to create a new policy.
 * It will add a CreatePolicyCommand.
 * The OperationContext will be the context returned by 
 * RESTWebServiceOperationContextFactory.createForEditPolicy or
 * SOAPWebServiceOperationContextFactory.createForEditPolicy
 * depending on the associated connection.
 */
public class POSTPolicy extends BaseMacroCommand {
    private final PolicyEOImpl policyEO;
    
    /**
     * Cached after the first lookup that yields a context; a connection that is neither REST nor
     * SOAP leaves it null.
     */
    private OperationContext context; 
    
    public POSTPolicy(PolicyEOImpl eoImpl) {
        this.policyEO = eoImpl;
        add(new CreatePolicyCommand(eoImpl));
    }

    public OperationContext getOperationContext() {
        // This check lets the factory run at most once per instance once it has returned a
        // non-null context.
        if (this.context == null) {
            String id = this.policyEO.getConnectionId();
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(id);
            if (dcDef instanceof RestURLDCDefinition) {
                context = 
                    RESTWebServiceOperationContextFactory.createForEditPolicy(policyEO);
            } else if (dcDef instanceof WSDefinition) {
                context = 
                    SOAPWebServiceOperationContextFactory.createForEditPolicy(policyEO);
            }
        }
        return context;
    }
}
