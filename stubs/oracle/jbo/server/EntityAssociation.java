/* Stand-in for ADF Business Components (oracle.jbo.server): an association between two entity definitions,
 * kept in the in-memory store. */
package oracle.jbo.server;

public class EntityAssociation extends MetaObject {
    private final AssociationEnd mSourceEnd = new AssociationEnd();
    private final AssociationEnd mDestinationEnd = new AssociationEnd();

    public EntityAssociation(int defScope, String name) {
        setDefScope(defScope);
        if (name != null) {
            setName(name);
        }
        mSourceEnd.setSource(true);
    }

    /** The stored association of the full name; NoDefException when there is none. */
    public static EntityAssociation findDefObject(String fullName) {
        return (EntityAssociation)MetaObjectManager.findMetaObject(fullName, 31, EntityAssociation.class, false);
    }

    public AssociationEnd getSourceEnd() {
        return mSourceEnd;
    }

    public AssociationEnd getDestinationEnd() {
        return mDestinationEnd;
    }

    {
        mSourceEnd.setContainer(this);
        mDestinationEnd.setContainer(this);
    }

    /** The end of the name (the accessor that reaches its rows), or null. */
    public AssociationEnd findEndByName(String name) {
        if (name != null && name.equals(mSourceEnd.getName())) {
            return mSourceEnd;
        }
        return name != null && name.equals(mDestinationEnd.getName()) ? mDestinationEnd : null;
    }
}
