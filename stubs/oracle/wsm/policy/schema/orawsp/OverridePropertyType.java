/* Stand-in for Oracle WSM (oracle.wsm.policy.schema.orawsp): a property overridden on a policy reference. */
package oracle.wsm.policy.schema.orawsp;

public class OverridePropertyType {
    private String mName;
    private String mValue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
