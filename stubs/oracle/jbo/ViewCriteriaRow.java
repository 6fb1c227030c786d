/* Stand-in for ADF Business Components (oracle.jbo): a row of a view criteria: one item per attribute. */
package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewCriteriaRow {
    private final ViewCriteria mCriteria;
    private final Map<String, ViewCriteriaItem> mItems = new LinkedHashMap<String, ViewCriteriaItem>();
    private int mConjunction;

    ViewCriteriaRow(ViewCriteria criteria) {
        mCriteria = criteria;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    /** The item on the attribute, made when the row has none (the attribute may be added to the view later). */
    public ViewCriteriaItem ensureCriteriaItem(String attrName) {
        ViewCriteriaItem item = mItems.get(attrName);
        if (item == null) {
            item = new ViewCriteriaItem(this, attrName);
            mItems.put(attrName, item);
        }
        return item;
    }
}
