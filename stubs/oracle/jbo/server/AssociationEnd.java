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
}
