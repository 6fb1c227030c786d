/*
 * Supplies the create, update and delete commands and the current attribute values for one SOAP
 * web service connection entity. Each command wraps the base provider's entity cast to
 * SOAPWebServiceEOImpl. getDataProviderForResource reads the SOAP data control definition named by
 * the entity's id. It copies that definition's WSDL location, identity flag, service name and port
 * into enum-keyed values.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import java.util.HashMap;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.delete.DELETESOAPConnection;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.post.POSTSOAPConnection;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.put.PUTSOAPConnection;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class SOAPWebServiceEOImplProvider extends BaseRESTApiImplProvider {

    public SOAPWebServiceEOImplProvider(ProgrammaticEntityImpl programmaticEntityImpl) {
      super(programmaticEntityImpl);
    }
    
    @Override
    public MacroCommand getPOSTCommand() {
      return new POSTSOAPConnection((SOAPWebServiceEOImpl) eoImpl);
    }

    /**
     * changedAttributeMap is not read, so the update command receives the whole entity.
     */
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
      return new PUTSOAPConnection((SOAPWebServiceEOImpl) eoImpl);
    }

    @Override
    public MacroCommand getDELETECommand() {
      return new DELETESOAPConnection((SOAPWebServiceEOImpl) eoImpl);
    }

    @Override
    public Map<Enum, Object> getDataProviderForResource() {
      Map<Enum, Object> retMap = new HashMap<Enum, Object>();
      SOAPWebServiceEOImpl restWS = (SOAPWebServiceEOImpl) eoImpl;
      String dcID = restWS.getid();
      WSDefinition dc = SOAPDCHelper.getSOAPWebServiceDataControlReference(dcID);
      // When no SOAP data control has that id, an empty map is returned instead of an error.
      if (dc != null) {
        // Unlike the REST provider, the id is reported as the entity's own id and not the
        // definition's name.
        retMap.put(SOAPWebServiceEOImpl.AttributesEnum.id, dcID);
        // The WSDL is given in its URL string form and the service name through toString. The port
        // name comes from SOAPDCHelper applied to the definition.
        retMap.put(SOAPWebServiceEOImpl.AttributesEnum.wsdlUrl, dc.getWSDL().toExternalForm());
        retMap.put(SOAPWebServiceEOImpl.AttributesEnum.useWSDLIdentity, dc.getUseWSDLIdentity());
        retMap.put(SOAPWebServiceEOImpl.AttributesEnum.serviceName, dc.getServiceName().toString());
        retMap.put(SOAPWebServiceEOImpl.AttributesEnum.port, SOAPDCHelper.getPortName(dc));
      }
      return retMap;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
      return RESTBusinessEditorLogger.RESTFunctionalArea.WebServices;
    }
}
