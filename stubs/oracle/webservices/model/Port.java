/* Stand-in for the Oracle web services model (oracle.webservices.model): a port of a WSDL service, with the
 * operations of its binding and the extensions tools attach to it. */
package oracle.webservices.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;

public class Port {
    private final QName mName;
    private final List<String> mOperationNames;
    private final Map<String, Object> mExtensions = new HashMap<String, Object>();

    Port(QName name, List<String> operationNames) {
        mName = name;
        mOperationNames = Collections.unmodifiableList(new ArrayList<String>(operationNames));
    }

    public QName getName() {
        return mName;
    }

    /** Names of the operations of the port's binding, in WSDL order. */
    public List<String> getOperationNames() {
        return mOperationNames;
    }

    /** The extension of the type; when absent and create is set, a new one for the types this model knows. */
    public synchronized Object getExtension(String type, boolean create) {
        Object extension = mExtensions.get(type);
        if (extension == null && create && WebServicePolicyReferences.EXTENSION_TYPE.equals(type)) {
            extension = new WebServicePolicyReferences();
            mExtensions.put(type, extension);
        }
        return extension;
    }

    public synchronized void removeExtension(String type) {
        mExtensions.remove(type);
    }
}
