/* Stand-in for ADF Business Components (oracle.jbo): a criteria item: an operator and a value on an attribute. */
package oracle.jbo;

public class ViewCriteriaItem {
    private final ViewCriteriaRow mRow;
    private final String mAttributeName;
    private String mOperator = "=";
    private int mConjunction;
    private Object mValue;
    private boolean mUpperColumns;

    ViewCriteriaItem(ViewCriteriaRow row, String attributeName) {
        mRow = row;
        mAttributeName = attributeName;
    }

    public void setOperator(String operator) {
        mOperator = operator;
    }

    public void setConjunction(int conjunction) {
        mConjunction = conjunction;
    }

    public void setValue(Object value) {
        setValue(0, value);
    }

    public void setUpperColumns(boolean upperColumns) {
        mUpperColumns = upperColumns;
    }

    /** The operators the criteria know (in upper case). */
    private static final java.util.List<String> OPERATORS =
        java.util.Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "STARTSWITH", "ENDSWITH", "CONTAINS",
                                "DOESNOTCONTAIN", "LIKE", "BETWEEN", "NOTBETWEEN", "ISBLANK", "ISNOTBLANK", "BEFORE",
                                "AFTER", "ONORBEFORE", "ONORAFTER", "IN", "NOTIN");

    private final java.util.List<Object> mValues = new java.util.ArrayList<Object>();
    private final java.util.Map<String, Object> mProperties = new java.util.HashMap<String, Object>();
    private int mRequired;
    private boolean mRemovable;

    /** A new item on the attribute, in the row (added to it with addCriteriaItem). */
    public ViewCriteriaItem(String attributeName, ViewCriteriaRow row) {
        this(row, attributeName);
    }

    public String getOperator() {
        return mOperator;
    }

    /** The operator as the criteria know it (upper case), or null when it is not a known operator. */
    public String getCompOper() {
        String operator = mOperator == null ? null : mOperator.trim().toUpperCase(java.util.Locale.ROOT);
        return operator != null && OPERATORS.contains(operator) ? operator : null;
    }

    /** Sets the value at the index (0: the value, 1: the second value of BETWEEN). */
    public void setValue(int index, Object value) {
        while (mValues.size() <= index) {
            mValues.add(null);
        }
        mValues.set(index, value);
        if (index == 0) {
            mValue = value;
        }
    }

    public Object getValue(int index) {
        return index < mValues.size() ? mValues.get(index) : null;
    }

    public int getValueCount() {
        return mValues.size();
    }

    public boolean isUpperColumns() {
        return mUpperColumns;
    }

    /** 1: compare in upper case (ignore case), 0: as is. */
    public void setUpperColumnsValue(int upperColumns) {
        mUpperColumns = upperColumns != 0;
    }

    /** 0: optional, 1: required, 2: selectively required. */
    public void setRequired(int required) {
        mRequired = required;
    }

    public void setRemovable(boolean removable) {
        mRemovable = removable;
    }

    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (value == null) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

    public ViewCriteriaRow getViewCriteriaRow() {
        return mRow;
    }

    public ViewCriteria getViewCriteria() {
        return mRow.getViewCriteria();
    }

    /** The definition of the item's attribute in the view definition of the criteria (or of its view object). */
    public AttributeDef getAttributeDef() {
        ViewCriteria vc = getViewCriteria();
        Object vdef = vc.getViewObject() instanceof oracle.jbo.server.ViewObjectImpl ?
                      ((oracle.jbo.server.ViewObjectImpl)vc.getViewObject()).getDef() : vc.getViewDef();
        if (!(vdef instanceof oracle.jbo.server.RowDef)) {
            throw new NoDefException("Attribute " + mAttributeName + " has no view definition");
        }
        return ((oracle.jbo.server.RowDef)vdef).findAttrDefIncludingPDef(mAttributeName);
    }
}
