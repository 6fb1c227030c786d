/* Stand-in for ADF connections (oracle.adf.model.connection.webservice.api): the port extension listing the
 * policies attached to the port. */
package oracle.adf.model.connection.webservice.api;

import java.util.LinkedHashSet;
import java.util.Set;

public class WebServicePolicyReferences {
    public static final String EXTENSION_TYPE = WebServicePolicyReferences.class.getName();

    private final Set<PolicyReference> mPolicyReferences = new LinkedHashSet<PolicyReference>();

    /** The attached policies (live, in attach order). */
    public Set<PolicyReference> getPolicyReferences() {
        return mPolicyReferences;
    }
}
