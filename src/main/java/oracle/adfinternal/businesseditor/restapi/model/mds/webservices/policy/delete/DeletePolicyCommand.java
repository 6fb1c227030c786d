/*
 * Performs the actual policy deletion. execute looks up the data control definition for the
 * policy's connection id and hands the policy entity to whichever REST or SOAP helper matches the
 * definition's type.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.delete;

import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.JboException;

public class DeletePolicyCommand extends BaseCommand {
    private final PolicyEOImpl policyEO;
    
    public DeletePolicyCommand(PolicyEOImpl eoImpl) {
        super(eoImpl);
        this.policyEO = eoImpl;
    }  
    
    public void execute() {
        try {
            // A definition of any other type, or a null one, falls through both branches, and the
            // call returns without deleting anything or raising an error.
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(policyEO.getConnectionId());
            if (dcDef instanceof RestURLDCDefinition) {
                RESTDCHelper.deletePolicyFromRESTConnection(this.policyEO);            
            } else if (dcDef instanceof WSDefinition){
                SOAPDCHelper.deletePolicyFromSOAPConnection(this.policyEO);
            }  
        } catch (Exception e) {
            // Every checked or unchecked failure from the lookup or a helper leaves as a
            // JboException, so callers see one exception type.
            throw new JboException(e);
        }
    }
}
