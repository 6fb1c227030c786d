/* Stand-in for ADF Business Components (oracle.jbo.server): an end of an entity association or view link: the
 * definition it joins, its attributes and cardinality; its name is the accessor that reaches this end's rows. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.NamedObjectImpl;

public class AssociationEnd extends NamedObjectImpl {
    private boolean mSource;
    private RowDef mOwner;
    private int mCardinality;
    private List<String> mAttributeNames = new ArrayList<String>();
    private boolean mDeleteContainee;
    private boolean mHasContainer;

    public void setSource(boolean source) {
        mSource = source;
    }

    public RowDef getOwner() {
        return mOwner;
    }

    public void setOwner(RowDef owner) {
        mOwner = owner;
    }

    public void setCardinality(int cardinality) {
        mCardinality = cardinality;
    }

    public void setAttributeNames(List<String> attributeNames) {
        mAttributeNames = attributeNames;
    }

    /** Whether removing a row of this end removes the rows of the other end. */
    public void setDeleteContainee(boolean deleteContainee) {
        mDeleteContainee = deleteContainee;
    }

    /** Whether the rows of this end belong to a row of the other end. */
    public void setHasContainer(boolean hasContainer) {
        mHasContainer = hasContainer;
    }

    private boolean mEffectiveDated;

    /** Whether the end's rows are effective dated (joined within their dates). */
    public void setEffectiveDated(boolean effectiveDated) {
        mEffectiveDated = effectiveDated;
    }

    public List<String> getAttributeNames() {
        return mAttributeNames;
    }

    private MetaObject mContainer;

    /** The association or view link this end belongs to. */
    void setContainer(MetaObject container) {
        mContainer = container;
    }

    public int getCardinality() {
        return mCardinality;
    }

    public boolean isDeleteContainee() {
        return mDeleteContainee;
    }

    /**
     * The attributes that join this end: of an association's end, the owner entity's attributes of the end's
     * names; of a view link's end given no names, the owner view's attributes that map onto the attributes of the
     * same end of the view link's association (personalization attributes included).
     */
    public AttributeDefImpl[] getAttributeDefImpls() {
        List<String> names = mAttributeNames;
        boolean viewLinkEnd = mContainer instanceof ViewLinkDefImpl && (names == null || names.isEmpty());
        if (viewLinkEnd) {
            EntityAssociation assoc = ((ViewLinkDefImpl)mContainer).getEntityAssociation();
            names = (mSource ? assoc.getSourceEnd() : assoc.getDestinationEnd()).getAttributeNames();
        }
        List<AttributeDefImpl> attrs = new ArrayList<AttributeDefImpl>();
        for (String name : names) {
            AttributeDefImpl attr = viewLinkEnd ? findViewAttributeOver(name) : mOwner.lookupAttrDefIncludingPDef(name);
            if (attr == null) {
                throw new oracle.jbo.NoDefException("Attribute " + name + " of the end " + getName() + " not found in " +
                                                    mOwner.getFullName());
            }
            attrs.add(attr);
        }
        return attrs.toArray(new AttributeDefImpl[0]);
    }

    /** The owner view's attribute mapped onto the entity attribute, else the one of the same name. */
    private AttributeDefImpl findViewAttributeOver(String entityAttrName) {
        for (AttributeDefImpl attr : ((ViewDefImpl)mOwner).getAttributeDefsIncludingPDef()) {
            if (attr instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl)attr).getEntityAttributeDef() != null &&
                entityAttrName.equals(((ViewAttributeDefImpl)attr).getEntityAttributeDef().getName())) {
                return attr;
            }
        }
        return mOwner.lookupAttrDefIncludingPDef(entityAttrName);
    }
}
