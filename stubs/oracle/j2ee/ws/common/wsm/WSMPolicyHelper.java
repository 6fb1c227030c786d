/* Stand-in for the Oracle web services runtime (oracle.j2ee.ws.common.wsm): makes the resource pattern of the
 * port of a web service connection, as a policy subject. */
package oracle.j2ee.ws.common.wsm;

import javax.xml.namespace.QName;

import oracle.wsm.policy.util.ResourcePattern;

public final class WSMPolicyHelper {
    private WSMPolicyHelper() {
    }

    public static ResourcePattern createWSConnectionResourcePattern(String applicationName, String connectionJndiName,
                                                                    QName serviceName, String portName) {
        return new ResourcePattern("/" + applicationName + "/WSConnection/" + connectionJndiName + "/" + serviceName
                                   + "#" + portName);
    }
}
