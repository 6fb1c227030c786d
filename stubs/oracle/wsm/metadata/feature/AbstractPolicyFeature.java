/* Stand-in for Oracle WSM (oracle.wsm.metadata.feature): a feature of a policy subject. */
package oracle.wsm.metadata.feature;

public abstract class AbstractPolicyFeature {
}
