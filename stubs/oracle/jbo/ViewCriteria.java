/* Stand-in for ADF Business Components (oracle.jbo): a view criteria: rows of criteria items on the attributes
 * of a view definition, applied in the query and/or in the row cache. */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteria {
    public static final int CRITERIA_MODE_QUERY = 1;
    public static final int CRITERIA_MODE_CACHE = 2;

    private final Object mViewDef;
    private final List<ViewCriteriaRow> mRows = new ArrayList<ViewCriteriaRow>();
    private String mName;
    private int mCriteriaMode = CRITERIA_MODE_QUERY;
    private int mConjunction;

    public ViewCriteria(Object viewDef) {
        mViewDef = viewDef;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCriteriaMode(int criteriaMode) {
        mCriteriaMode = criteriaMode;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    public ViewCriteriaRow createViewCriteriaRow() {
        return new ViewCriteriaRow(this);
    }

    public void add(ViewCriteriaRow row) {
        mRows.add(row);
    }

    /** The view definition (or view object) whose attributes the criteria is on. */
    public Object getViewDefObject() {
        return mViewDef;
    }

    /** The number of criteria rows. */
    public int size() {
        return mRows.size();
    }

    /** The criteria row at the index. */
    public Object get(int index) {
        return mRows.get(index);
    }

    /** Makes this criteria's rows copies of the other's (items, operators, values; compound items with copies of
     * their nested criteria). */
    public void copyFrom(ViewCriteria other) {
        mRows.clear();
        mName = other.mName;
        mCriteriaMode = other.mCriteriaMode;
        mConjunction = other.mConjunction;
        for (ViewCriteriaRow row : other.mRows) {
            ViewCriteriaRow copy = createViewCriteriaRow();
            copy.copyFrom(row);
            mRows.add(copy);
        }
    }
}
