/* Stand-in for Oracle WSM (oracle.wsm.policy.schema.wsp15): a reference to a policy by URI, with the override
 * properties set on it. */
package oracle.wsm.policy.schema.wsp15;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.policy.schema.orawsp.OverridePropertyType;

public class PolicyReference {
    private String mURI;
    private final List<OverridePropertyType> mOverrideProperties = new ArrayList<OverridePropertyType>();

    public String getURI() {
        return mURI;
    }

    public void setURI(String uri) {
        mURI = uri;
    }

    /** The override properties (live). */
    public List<OverridePropertyType> getOverrideProperty() {
        return mOverrideProperties;
    }
}
