/* Stand-in for Oracle WSM (oracle.wsm.metadata.model): the definition of a policy subject: its resource
 * pattern (and features, not kept by this stand-in). */
package oracle.wsm.metadata.model;

import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.policy.util.ResourcePattern;

public class PolicySubjectDefinition {
    private final ResourcePattern mResourcePattern;

    public PolicySubjectDefinition(ResourcePattern resourcePattern, AbstractPolicyFeature[] features) {
        mResourcePattern = resourcePattern;
    }

    public ResourcePattern getResourcePattern() {
        return mResourcePattern;
    }
}
