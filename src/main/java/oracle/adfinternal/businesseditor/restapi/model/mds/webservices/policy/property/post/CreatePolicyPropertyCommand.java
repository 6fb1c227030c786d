/*
 * Adds one policy property to a connection. execute resolves the property entity's connection id
 * to a data control definition and passes the entity to the REST or SOAP helper according to that
 * definition's type.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.property.post;

import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.JboException;

public class CreatePolicyPropertyCommand extends BaseCommand {
    private final PolicyPropertyEOImpl policyPropEO;
    
    public CreatePolicyPropertyCommand(PolicyPropertyEOImpl eoImpl) {
        super(eoImpl);
        this.policyPropEO = eoImpl;
    }
    
    public void execute() {
        try {
            // No branch matches a definition of another type or a missing one, and the command
            // then does nothing and reports no error.
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(policyPropEO.getConnectionId());
            if (dcDef instanceof RestURLDCDefinition) {
                RESTDCHelper.addPolicyPropertyToRESTConnection(this.policyPropEO);
            } else if (dcDef instanceof WSDefinition) {
                SOAPDCHelper.addPolicyPropertyToSOAPConnection(this.policyPropEO);
            }
        } catch (Exception e) {
            // Checked and unchecked failures alike leave as JboException, including one that is
            // already a JboException.
            throw new JboException(e);
        }
    }
}
