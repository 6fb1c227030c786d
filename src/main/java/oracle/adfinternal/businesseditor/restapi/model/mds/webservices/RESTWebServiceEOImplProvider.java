/*
 * Supplies the create, update and delete commands and the current attribute values for one REST
 * web service connection entity. Each command wraps the base provider's entity cast to
 * RESTWebServiceEOImpl, so this provider must be built with an entity of that type.
 * getDataProviderForResource finds the REST data control named by the entity's id and reads its
 * values from that definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.delete.DELETERESTConnection;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.post.POSTRESTConnection;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.put.PUTRESTConnection;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class RESTWebServiceEOImplProvider extends BaseRESTApiImplProvider {

    public RESTWebServiceEOImplProvider(ProgrammaticEntityImpl programmaticEntityImpl) {
      super(programmaticEntityImpl);
    }
    
    @Override
    public MacroCommand getPOSTCommand() {
      return new POSTRESTConnection((RESTWebServiceEOImpl) eoImpl);
    }

    /**
     * changedAttributeMap is not read, so the update command receives the whole entity rather than
     * only the changed attributes.
     */
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
      return new PUTRESTConnection((RESTWebServiceEOImpl) eoImpl);
    }

    @Override
    public MacroCommand getDELETECommand() {
      return new DELETERESTConnection((RESTWebServiceEOImpl) eoImpl);
    }

    @Override
    public Map<Enum, Object> getDataProviderForResource() {
      Map<Enum, Object> retMap = new HashMap<Enum, Object>();
      RESTWebServiceEOImpl restWS = (RESTWebServiceEOImpl) eoImpl;
      String dcID = restWS.getid();
      RestURLDCDefinition dc = RESTDCHelper.getRESTWebServiceDataControlReference(dcID);
      // The id is taken from the data control's own name rather than from dcID. The url is the
      // resource path that RESTDCHelper derives from that same name.
      retMap.put(RESTWebServiceEOImpl.AttributesEnum.id, dc.getName());
      retMap.put(RESTWebServiceEOImpl.AttributesEnum.url, RESTDCHelper.getURLWithResourcePath(dc.getName()));
      return retMap;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
      return RESTBusinessEditorLogger.RESTFunctionalArea.WebServices;
    }
}
