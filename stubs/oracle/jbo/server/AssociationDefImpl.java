/* Stand-in for ADF Business Components (oracle.jbo.server): an association accessor of an entity definition: an
 * attribute whose value is the row (or rows) the association relates. */
package oracle.jbo.server;

public class AssociationDefImpl extends AttributeDefImpl {
    private final String mAssociationFullName;

    public AssociationDefImpl(String name, String associationFullName, Class accessorType) {
        super(name, null, accessorType);
        mAssociationFullName = associationFullName;
        setAttributeKind(oracle.jbo.Row.class.equals(accessorType) ? ATTR_ASSOCIATED_ROW : ATTR_ASSOCIATED_ROWITERATOR);
    }

    /** The association the accessor follows. */
    public String getAssociationFullName() {
        return mAssociationFullName;
    }

    /** The association the accessor follows; NoDefException when it is not stored. */
    public EntityAssociation getEntityAssociation() {
        return EntityAssociation.findDefObject(mAssociationFullName);
    }
}
