/* Stand-in for ADF Business Components (oracle.jbo): a value of a criteria item, read and written through it. */
package oracle.jbo;

public class ViewCriteriaItemValue {
    private final ViewCriteriaItem mItem;

    ViewCriteriaItemValue(ViewCriteriaItem item) {
        mItem = item;
    }

    public Object getValue() {
        return mItem.getValue();
    }

    public void setValue(Object value) {
        mItem.setValue(value);
    }
}
