/* Stand-in for Oracle WSM (oracle.wsm.policyaccess): the access point to the policy subjects of the
 * application: assemblies (pattern -> storage) and subjects registered by pattern; registering again keeps
 * what was stored. */
package oracle.wsm.policyaccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfinternal.share.wsm.provider.ADFDOMStorageProvider;
import oracle.wsm.metadata.model.PolicySubject;
import oracle.wsm.metadata.model.PolicySubjectDefinition;
import oracle.wsm.policy.util.ResourcePattern;

public class PolicyAccessPoint {
    private static final PolicyAccessPoint INSTANCE = new PolicyAccessPoint();

    private final Map<ResourcePattern, ADFDOMStorageProvider> mAssemblies =
        new ConcurrentHashMap<ResourcePattern, ADFDOMStorageProvider>();
    private final Map<ResourcePattern, PolicySubject> mSubjects = new ConcurrentHashMap<ResourcePattern, PolicySubject>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(INSTANCE);
    }

    private PolicyAccessPoint() {
    }

    /** The access point serving the pattern (one for the application). */
    public static PolicyAccessPoint getInstance(ResourcePattern resourcePattern) {
        return INSTANCE;
    }

    public void registerAssembly(ResourcePattern resourcePattern, ADFDOMStorageProvider storage) {
        mAssemblies.put(resourcePattern, storage);
    }

    /** Registers a subject for each definition not registered yet; its assembly must be registered. */
    public void addSubjects(PolicySubjectDefinition[] definitions) {
        for (PolicySubjectDefinition definition : definitions) {
            ResourcePattern pattern = definition.getResourcePattern();
            ADFDOMStorageProvider storage = mAssemblies.get(pattern);
            if (storage == null) {
                throw new IllegalStateException("No assembly is registered for " + pattern);
            }
            mSubjects.putIfAbsent(pattern, new PolicySubject(pattern, storage));
        }
    }

    /** The subjects of the pattern, from index start, at most count of them (0: all). */
    public PolicySubject[] getPolicySubjects(ResourcePattern resourcePattern, int start, int count) {
        List<PolicySubject> subjects = new ArrayList<PolicySubject>();
        PolicySubject subject = mSubjects.get(resourcePattern);
        if (subject != null) {
            subjects.add(subject);
        }
        int end = count > 0 ? Math.min(subjects.size(), start + count) : subjects.size();
        return subjects.subList(Math.min(start, end), end).toArray(new PolicySubject[0]);
    }
}
