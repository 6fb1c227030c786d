/*
 * Command whose execute step creates and saves the SOAP data control for its row through
 * SOAPDCHelper. Its commit step registers a code source with CodeSourceHelper, but only when one
 * has been set.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.post;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;
import oracle.jbo.server.CodeSourceImpl;

public class CreateSOAPConnectionCommand extends BaseCommand
{
  private final SOAPWebServiceEOImpl soapWSEO;
  /**
   * While this field stays null, commit adds nothing.
   */
  private CodeSourceImpl codeSource = null;
  
  public CreateSOAPConnectionCommand(SOAPWebServiceEOImpl eoImpl)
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
    SOAPDCHelper.createAndSaveSOAPDC(soapWSEO);
  }

  @Override
  public void commit()
  {
    // The guard keeps a null code source from being passed to CodeSourceHelper.
    if (codeSource != null)
    {
      CodeSourceHelper.addCodeSource(codeSource);
    }
  }
}
