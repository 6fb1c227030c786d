/*
 * Wraps removal of a SOAP connection as a macro command that holds a single
 * DeleteSOAPConnectionCommand and reports itself as a DeregisterWebService operation.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPWebServiceOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public class DELETESOAPConnection extends BaseMacroCommand
{
  private final SOAPWebServiceEOImpl soapWSEO;
  private OperationContext context;
  public DELETESOAPConnection(SOAPWebServiceEOImpl eoImpl)
  {
    super();
    soapWSEO = eoImpl;
    add(new DeleteSOAPConnectionCommand(eoImpl));
  }


  @Override
  public OperationContext getOperationContext() 
  {
    // The context is built on the first call and then cached, so later calls return the same
    // instance even if the row has changed since then.
    if (context == null) 
    {
      context = SOAPWebServiceOperationContextFactory.createForRemove(soapWSEO);
    }
    return context;
  }
}
