/*
 * Adds a policy to the connection it names. execute resolves the connection id on the policy
 * entity to a data control definition. It then calls the REST helper for a RestURLDCDefinition or
 * the SOAP helper for a WSDefinition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.post;

import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.JboException;

/**
 * CreatePolicyCommand is used to create a new policy.
 * This command is used with the POSTPolicy macro command.
 */
public class CreatePolicyCommand extends BaseCommand {
    private final PolicyEOImpl policyEO;
    
    public CreatePolicyCommand(PolicyEOImpl eoImpl) {
        super(eoImpl);
        this.policyEO = eoImpl;
    }
    
    @Override
    public void execute() {
        try {
            // Any other definition type, including null, skips both branches, so no policy is
            // added and no error is raised.
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(policyEO.getConnectionId());
            if (dcDef instanceof RestURLDCDefinition) {
                RESTDCHelper.addPolicyToRESTConnection(this.policyEO);
            } else if (dcDef instanceof WSDefinition) {
                SOAPDCHelper.addPolicyToSOAPConnection(this.policyEO);
            }
            
        } catch (Exception e) {
            // Failures are wrapped in JboException; an exception that is already of that type is
            // wrapped again.
            throw new JboException(e);
        }
    }
}
