/* Stand-in for the ADF web service adapter (oracle.adfinternal.model.adapter.webservice): the model of a WSDL,
 * read from its URL. */
package oracle.adfinternal.model.adapter.webservice;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.webservices.model.Model;
import oracle.webservices.model.Service;

public class WSModel {
    private final Model mModel;

    public WSModel(URL wsdl) throws Exception {
        mModel = new Model(wsdl);
    }

    public Model getModel() {
        return mModel;
    }

    /** The ports (oracle.webservices.model.Port) of the service; an error when the WSDL has no such service. */
    public List getServicePorts(QName serviceName) {
        Service service = mModel.getService(serviceName);
        if (service == null) {
            throw new IllegalArgumentException("The WSDL has no service " + serviceName);
        }
        return Arrays.asList(service.getPorts());
    }
}
