/*
 * Wraps an update to a SOAP connection as a macro command that holds a single
 * UpdateSOAPConnectionCommand and reports itself as an EditWebServiceRegistration operation.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.put;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public class PUTSOAPConnection extends BaseMacroCommand
{
    private final SOAPWebServiceEOImpl soapWSEO;
    private OperationContext context;

    public PUTSOAPConnection(SOAPWebServiceEOImpl eoImpl)
    {
        super();
        soapWSEO = eoImpl;
        add(new UpdateSOAPConnectionCommand(eoImpl));
    }

    @Override
    public OperationContext getOperationContext()
    {
        // The context is built on first use and then reused, so the attribute values it records
        // are those the row had at that first call.
        if (context == null)
        {
            context = SOAPWebServiceOperationContextFactory.createForEdit(soapWSEO);
        }
        return context;
    }
}
