/*
 * Command whose execute step updates the existing SOAP data control for its row through
 * SOAPDCHelper. The same row is also handed to BaseCommand through the constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.put;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public class UpdateSOAPConnectionCommand extends BaseCommand
{
  private final SOAPWebServiceEOImpl soapWSEO;
  public UpdateSOAPConnectionCommand(SOAPWebServiceEOImpl eoImpl)
  {
    super(eoImpl);
    soapWSEO = eoImpl;
  }

  /* (non-Javadoc)
   * @see oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand#execute()
   */
  @Override
  public void execute()
  {
    // The update runs only when execute is called.
    SOAPDCHelper.updateSOAPDC(soapWSEO);
  }

}
