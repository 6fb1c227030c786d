/* Stand-in for ADF Business Components (oracle.jbo.server): a view link between two view definitions, based on
 * an entity association, kept in the in-memory store. */
package oracle.jbo.server;

public class ViewLinkDefImpl extends MetaObject {
    private final AssociationEnd mSourceEnd = new AssociationEnd();
    private final AssociationEnd mDestinationEnd = new AssociationEnd();
    private String mBaseAssociationName;

    public ViewLinkDefImpl(int defScope, String name) {
        setDefScope(defScope);
        if (name != null) {
            setName(name);
        }
        mSourceEnd.setSource(true);
    }

    /** The stored view link of the full name; NoDefException when there is none. */
    public static ViewLinkDefImpl findDefObject(String fullName) {
        return (ViewLinkDefImpl)MetaObjectManager.findMetaObject(fullName, 41, ViewLinkDefImpl.class, false);
    }

    public AssociationEnd getSourceEnd() {
        return mSourceEnd;
    }

    public AssociationEnd getDestinationEnd() {
        return mDestinationEnd;
    }

    /** The view definition of the source end. */
    public ViewDefImpl getSourceOwner() {
        return (ViewDefImpl)mSourceEnd.getOwner();
    }

    public String getBaseAssociationName() {
        return mBaseAssociationName;
    }

    public void setBaseAssociationName(String baseAssociationName) {
        mBaseAssociationName = baseAssociationName;
    }

    /** The association the view link is based on; NoDefException when it is not stored. */
    public EntityAssociation getEntityAssociation() {
        return EntityAssociation.findDefObject(mBaseAssociationName);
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

    /** The source end of the association the view link is based on, or null when it is not stored. */
    public AssociationEnd getSourceEntityAssocEnd() {
        EntityAssociation assoc = MetaObjectManager.lookup(EntityAssociation.class, mBaseAssociationName);
        return assoc != null ? assoc.getSourceEnd() : null;
    }
}
