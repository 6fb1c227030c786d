/*
 * Command that removes the SOAP data control for its row by calling SOAPDCHelper. The same row is
 * also handed to BaseCommand through the constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public class DeleteSOAPConnectionCommand extends BaseCommand
{
  private final SOAPWebServiceEOImpl soapWSEO;
  
  public DeleteSOAPConnectionCommand(SOAPWebServiceEOImpl eoImpl)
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
      // Removal happens when the command is executed, not when it is constructed.
      SOAPDCHelper.processRemoveSOAPDC(soapWSEO);
  }
}
