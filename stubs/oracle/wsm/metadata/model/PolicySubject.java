/* Stand-in for Oracle WSM (oracle.wsm.metadata.model): a policy subject: reads and writes its local policy set
 * in the storage of its assembly. */
package oracle.wsm.metadata.model;

import oracle.adfinternal.share.wsm.provider.ADFDOMStorageProvider;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.ResourcePattern;

public class PolicySubject {
    private final ResourcePattern mResourcePattern;
    private final ADFDOMStorageProvider mStorage;

    public PolicySubject(ResourcePattern resourcePattern, ADFDOMStorageProvider storage) {
        mResourcePattern = resourcePattern;
        mStorage = storage;
    }

    /** The stored policy set (live), or a new empty one when none was stored. */
    public PolicySet getLocalPolicySet() {
        PolicySet policySet = mStorage.read(mResourcePattern);
        return policySet != null ? policySet : new PolicySet();
    }

    public void setLocalPolicySet(PolicySet policySet) {
        mStorage.write(mResourcePattern, policySet);
    }
}
