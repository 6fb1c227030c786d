/* Stand-in for ADF Business Components (oracle.jbo.server): an entity usage of a view definition. */
package oracle.jbo.server;

public class EntityReference {
    private final String mName;
    private final String mEntityDefFullName;
    private final ViewDefImpl mParent;

    public EntityReference(ViewDefImpl parent, String name, String entityDefFullName) {
        mParent = parent;
        mName = name;
        mEntityDefFullName = entityDefFullName;
    }

    public String getName() {
        return mName;
    }

    public EntityDefImpl getDef() {
        return EntityDefImpl.findDefObject(mEntityDefFullName);
    }

    public ViewDefImpl getParent() {
        return mParent;
    }
}
