/* Stand-in for Oracle WSM (oracle.wsm.policy.util): the pattern naming a policy subject (a resource to which
 * policies attach); equal when their values are. */
package oracle.wsm.policy.util;

public class ResourcePattern {
    private final String mValue;

    public ResourcePattern(String value) {
        mValue = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourcePattern && ((ResourcePattern)other).mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue;
    }
}
