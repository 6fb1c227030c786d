/*
 * Removes a policy from the web-service connection that the policy entity names, by wrapping a
 * single DeletePolicyCommand in a macro command built at construction. getOperationContext
 * resolves the connection's data control definition, picks the REST or SOAP factory to build a
 * policy-edit context, and caches that context in a field. The delete itself is dispatched the
 * same way inside the child command.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;

public class DELETEPolicy extends BaseMacroCommand {
    private final PolicyEOImpl policyEO;
    
    /**
     * Lazily filled; it stays null when the connection resolves to neither REST nor SOAP, so each
     * such call repeats the lookup and returns null.
     */
    private OperationContext context;  
    
    public DELETEPolicy(PolicyEOImpl eoImpl) {
        this.policyEO = eoImpl;
        add(new DeletePolicyCommand(eoImpl));   
    }
    
    public OperationContext getOperationContext() {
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
