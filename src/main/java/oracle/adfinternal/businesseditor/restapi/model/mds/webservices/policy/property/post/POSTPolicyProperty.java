/*
 * Creates a policy property through a macro command whose single child, a
 * CreatePolicyPropertyCommand, is added in the constructor. getOperationContext resolves the
 * property's connection to a data control definition. It builds a property-edit context from the
 * REST factory for a RestURLDCDefinition or from the SOAP factory for a WSDefinition, and keeps it
 * in a field for later calls.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.property.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;

public class POSTPolicyProperty extends BaseMacroCommand {
    private final PolicyPropertyEOImpl policyPropEO;
    
    /**
     * Null until resolved. It remains null for a connection of any other definition type, and then
     * every call repeats the lookup and returns null.
     */
    private OperationContext context;
    
    public POSTPolicyProperty(PolicyPropertyEOImpl eoImpl) {
        this.policyPropEO = eoImpl;
        add(new CreatePolicyPropertyCommand(eoImpl));
    }
    
    public OperationContext getOperationContext() {
        if (this.context == null) {
            String id = this.policyPropEO.getConnectionId();
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(id);
            if (dcDef instanceof RestURLDCDefinition) {
                context = RESTWebServiceOperationContextFactory.createForEditPolicyProperty(policyPropEO);
            } else if (dcDef instanceof WSDefinition) {
                context = 
                    SOAPWebServiceOperationContextFactory.createForEditPolicyProperty(policyPropEO);
            }
        }
        return context;
    }
}
