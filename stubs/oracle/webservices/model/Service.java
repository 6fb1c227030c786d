/* Stand-in for the Oracle web services model (oracle.webservices.model): a service of a WSDL with its ports. */
package oracle.webservices.model;

import java.util.List;

import javax.xml.namespace.QName;

public class Service {
    private final QName mName;
    private final Port[] mPorts;

    Service(QName name, List<Port> ports) {
        mName = name;
        mPorts = ports.toArray(new Port[0]);
    }

    public QName getName() {
        return mName;
    }

    public Port[] getPorts() {
        return mPorts.clone();
    }

    /** The port of the local name, or null. */
    public Port getPort(String name) {
        for (Port port : mPorts) {
            if (port.getName().getLocalPart().equals(name)) {
                return port;
            }
        }
        return null;
    }
}
