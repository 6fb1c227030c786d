/* Stand-in for ADF Business Components (oracle.jbo): a criteria item that holds a nested view criteria. */
package oracle.jbo;

public class ViewCriteriaItemCompound extends ViewCriteriaItem {
    private final ViewCriteria mItemHolder;

    public ViewCriteriaItemCompound(String attributeName, ViewCriteriaRow row, ViewCriteria itemHolder) {
        super(attributeName, row);
        mItemHolder = itemHolder;
    }

    /** The nested view criteria. */
    public ViewCriteria getItemHolder() {
        return mItemHolder;
    }
}
