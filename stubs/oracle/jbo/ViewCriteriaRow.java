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

    /** The items of the row, in order. */
    public java.util.List<ViewCriteriaItem> getCriteriaItems() {
        return new java.util.ArrayList<ViewCriteriaItem>(mItems.values());
    }

    public void addCriteriaItem(String attrName, ViewCriteriaItem item) {
        mItems.put(attrName, item);
    }

    /** The name of the row: "vcrow" and its number in the criteria. */
    public String getName() {
        int index = mCriteria.getRows().indexOf(this);
        return "vcrow" + (index >= 0 ? index + 1 : mCriteria.getRows().size() + 1);
    }

    /** The criteria this row belongs to. */
    public ViewCriteria getViewCriteria() {
        return mCriteria;
    }

    public int getAttributeCount() {
        return mItems.size();
    }

    /** The item at the index, in the order the items were made. */
    public ViewCriteriaItem getCriteriaItem(int index) {
        return new java.util.ArrayList<ViewCriteriaItem>(mItems.values()).get(index);
    }

    void copyFrom(ViewCriteriaRow other) {
        mConjunction = other.mConjunction;
        for (ViewCriteriaItem item : other.mItems.values()) {
            ViewCriteriaItem copy = item instanceof ViewCriteriaItemCompound ?
                                    new ViewCriteriaItemCompound(this, item.getAttributeName(),
                                                                 ((ViewCriteriaItemCompound)item).getItemHolder()) :
                                    new ViewCriteriaItem(this, item.getAttributeName());
            copy.copyFrom(item);
            mItems.put(copy.getAttributeName(), copy);
        }
    }

    /** Keeps the item under its (new) attribute name, in its place. */
    void renameItem(String oldName, ViewCriteriaItem item) {
        Map<String, ViewCriteriaItem> items = new LinkedHashMap<String, ViewCriteriaItem>(mItems);
        mItems.clear();
        for (Map.Entry<String, ViewCriteriaItem> entry : items.entrySet()) {
            mItems.put(entry.getKey().equals(oldName) ? item.getAttributeName() : entry.getKey(), entry.getValue());
        }
    }
}
