/* Stand-in for ADF Business Components (oracle.jbo): a criteria item holding a nested criteria on the
 * attribute's rows; it matches when its nested criteria does. */
package oracle.jbo;

public class ViewCriteriaItemCompound extends ViewCriteriaItem {
    private final ViewCriteria mItemHolder;

    ViewCriteriaItemCompound(ViewCriteriaRow row, String attributeName, ViewCriteria itemHolder) {
        super(row, attributeName);
        mItemHolder = new ViewCriteria(itemHolder.getViewDefObject());
        mItemHolder.copyFrom(itemHolder);
    }

    /** The nested criteria. */
    public ViewCriteria getItemHolder() {
        return mItemHolder;
    }
}
