/* Stand-in for ADF Business Components (oracle.jbo.common): a sort criterion applied in the query. */
package oracle.jbo.common;

import oracle.jbo.SortCriteria;

public class DBSortCriteriaImpl implements SortCriteria {
    private String mAttributeName;
    private boolean mDescending;
    private boolean mCaseSensitive = true;

    public DBSortCriteriaImpl() {
    }

    public String getAttributeName() {
        return mAttributeName;
    }

    public void setAttributeName(String attributeName) {
        mAttributeName = attributeName;
    }

    public boolean isDescending() {
        return mDescending;
    }

    public void setDescending(boolean descending) {
        mDescending = descending;
    }

    public boolean isCaseSensitive() {
        return mCaseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        mCaseSensitive = caseSensitive;
    }
}
