/* Stand-in for ADF Share WSM (oracle.adfinternal.share.wsm.provider): the storage of the local policy sets of
 * the policy subjects of the application's connections, by resource pattern, in memory. */
package oracle.adfinternal.share.wsm.provider;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.ResourcePattern;

public class ADFDOMStorageProvider {
    private static final Map<ResourcePattern, PolicySet> POLICY_SETS = new ConcurrentHashMap<ResourcePattern, PolicySet>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(POLICY_SETS);
    }

    private ADFDOMStorageProvider() {
    }

    /** The storage of the connections context of the environment. */
    public static ADFDOMStorageProvider createDOMStorageProvider(Hashtable environment) {
        return new ADFDOMStorageProvider();
    }

    /** The stored policy set of the subject, or null. */
    public PolicySet read(ResourcePattern resourcePattern) {
        return POLICY_SETS.get(resourcePattern);
    }

    public void write(ResourcePattern resourcePattern, PolicySet policySet) {
        POLICY_SETS.put(resourcePattern, policySet);
    }
}
