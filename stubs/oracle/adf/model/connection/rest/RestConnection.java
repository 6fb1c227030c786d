/* Stand-in for ADF connections (oracle.adf.model.connection.rest): a REST connection (bound under its name): the
 * URL of its resources and the OWSM policies attached to it (with their override properties). */
package oracle.adf.model.connection.rest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.wsm.policy.schema.wsp15.PolicyReference;

public class RestConnection {
    private final URL mResourcePatternURL;
    private final List<PolicyReference> mPolicyReferences;

    public RestConnection(URL resourcePatternURL, List<PolicyReference> policyReferences) {
        mResourcePatternURL = resourcePatternURL;
        mPolicyReferences = Collections.unmodifiableList(new ArrayList<PolicyReference>(policyReferences));
    }

    public URL getResourcePatternURL() {
        return mResourcePatternURL;
    }

    /** The attached policies in attach order. */
    public List<PolicyReference> getPolicyReferences() {
        return mPolicyReferences;
    }
}
