/* Stand-in for Oracle WSM (oracle.wsm.policy.schema.sca11): a policy set: its policy references (and other
 * entries) in order. */
package oracle.wsm.policy.schema.sca11;

import java.util.ArrayList;
import java.util.List;

public class PolicySet {
    private final List<Object> mEntries = new ArrayList<Object>();

    /** The entries of the set (live). */
    public List<Object> getPolicySetReferenceOrIntentMapOrPolicyReference() {
        return mEntries;
    }
}
