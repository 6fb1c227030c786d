/* Stand-in for the ADF web service adapter (oracle.adfinternal.model.adapter.webservice): the definition of a
 * web service data control: its WSDL, the service and port it calls, the web service connection made for it
 * and, once its structure is built, the operations of its port. */
package oracle.adfinternal.model.adapter.webservice;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.binding.meta.DataControlDefinition;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

public class WSDefinition implements DataControlDefinition {
    private final String mName;
    private final URL mWSDL;
    private final QName mServiceName;
    private final String mPortName;
    private final WebServiceConnection mConnection;
    private final Map<String, List<String>> mDCOperations = new LinkedHashMap<String, List<String>>();
    private boolean mUseWSDLIdentity;
    private boolean mEnsureStructureV2;

    /**
     * A definition for the first service of the WSDL and that service's first port. The two flags are the
     * designer's (always set by the callers); this stand-in always makes the connection.
     */
    public WSDefinition(String name, URL wsdl, boolean flag1, boolean flag2, String connectionName)
        throws Exception {
        this(name, wsdl, new WSModel(wsdl), null, null, flag1, flag2, connectionName);
    }

    /** A definition for the service and port of the model (the first service or port when null). */
    public WSDefinition(String name, URL wsdl, WSModel model, QName serviceName, String portName, boolean flag1,
                        boolean flag2, String connectionName) {
        Service service;
        if (serviceName == null) {
            List<Service> services = model.getModel().getServices();
            if (services.isEmpty()) {
                throw new IllegalArgumentException("The WSDL " + wsdl + " defines no service");
            }
            service = services.get(0);
        } else {
            service = model.getModel().getService(serviceName);
            if (service == null) {
                throw new IllegalArgumentException("The WSDL " + wsdl + " has no service " + serviceName);
            }
        }
        Port port = portName == null ? firstPort(service) : service.getPort(portName);
        if (port == null) {
            throw new IllegalArgumentException("The service " + service.getName() + " has no port " + portName);
        }
        mName = name;
        mWSDL = wsdl;
        mServiceName = service.getName();
        mPortName = port.getName().getLocalPart();
        mConnection = new WebServiceConnection(connectionName, wsdl, model.getModel());
    }

    private static Port firstPort(Service service) {
        Port[] ports = service.getPorts();
        return ports.length > 0 ? ports[0] : null;
    }

    public String getName() {
        return mName;
    }

    public URL getWSDL() {
        return mWSDL;
    }

    public QName getServiceName() {
        return mServiceName;
    }

    public WebServiceConnection getConnection() {
        return mConnection;
    }

    public boolean getUseWSDLIdentity() {
        return mUseWSDLIdentity;
    }

    public void setUseWSDLIdentity(boolean useWSDLIdentity) {
        mUseWSDLIdentity = useWSDLIdentity;
    }

    /** Whether the data control factory builds the data control's structure (its port's operations). */
    public void setEnsureStructureV2(boolean ensureStructureV2) {
        mEnsureStructureV2 = ensureStructureV2;
    }

    /** Operation names of the data control by port name; empty until the structure is built. */
    public synchronized Map<String, List<String>> getDCOperations() {
        return new LinkedHashMap<String, List<String>>(mDCOperations);
    }

    /** Builds the structure when asked to: the operations of the definition's port, read from the WSDL model. */
    public synchronized void buildStructure() {
        mDCOperations.clear();
        if (mEnsureStructureV2) {
            Port port = mConnection.getModel().getService(mServiceName).getPort(mPortName);
            mDCOperations.put(mPortName, new ArrayList<String>(port.getOperationNames()));
        }
    }
}
