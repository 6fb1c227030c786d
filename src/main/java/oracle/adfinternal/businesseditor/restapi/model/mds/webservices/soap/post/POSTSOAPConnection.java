/*
 * Wraps creation of a SOAP connection as a macro command that holds a single
 * CreateSOAPConnectionCommand and reports itself as a RegisterWebService operation.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public class POSTSOAPConnection extends BaseMacroCommand
{
  private final SOAPWebServiceEOImpl soapWSEO;
  private OperationContext context;
  public POSTSOAPConnection(SOAPWebServiceEOImpl eoImpl)
  {
    super();
    soapWSEO = eoImpl;
    add(new CreateSOAPConnectionCommand(eoImpl));
  }


  @Override
  public OperationContext getOperationContext() 
  {
    // The context is created once from the row's id, wsdlUrl and useWSDLIdentity, then cached for
    // every later call.
    if (context == null) 
    {
      context = SOAPWebServiceOperationContextFactory.createForAdd(soapWSEO);
    }
    return context;
  }
}
