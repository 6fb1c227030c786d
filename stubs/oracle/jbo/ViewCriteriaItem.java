/* Stand-in for ADF Business Components (oracle.jbo): a criteria item: an operator and a value on an attribute. */
package oracle.jbo;

public class ViewCriteriaItem {
    private final ViewCriteriaRow mRow;
    private String mAttributeName;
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


    private AttributeDef mAttributeDef;

    public String getAttributeName() {
        return mAttributeName;
    }

    public String getOperator() {
        return mOperator;
    }

    /** The value: a literal, or ":" and the name of a bind variable whose value is taken when the rows are read. */
    public Object getValue() {
        return mValue;
    }

    /** The attribute of the criteria's view definition the item is on (null when the definition has none). */
    public AttributeDef getAttributeDef() {
        if (mAttributeDef == null) {
            ViewCriteria vc = mRow.getViewCriteria();
            Object def = vc.getViewObject() instanceof oracle.jbo.server.ViewObjectImpl ?
                         ((oracle.jbo.server.ViewObjectImpl)vc.getViewObject()).getDef() : vc.getViewDefObject();
            if (def instanceof oracle.jbo.server.RowDef) {
                // a view definition: its custom (personalized) attributes too
                return ((oracle.jbo.server.RowDef)def).lookupAttrDefIncludingPDef(mAttributeName);
            }
            if (def instanceof oracle.jbo.mom.DefinitionObject) {
                return ((oracle.jbo.mom.DefinitionObject)def).lookupAttributeDef(mAttributeName);
            }
        }
        return mAttributeDef;
    }

    /** Puts the item on another attribute (keeping its operator and values). */
    public void setAttributeDef(AttributeDef attributeDef) {
        String oldName = mAttributeName;
        mAttributeDef = attributeDef;
        mAttributeName = attributeDef.getName();
        mRow.renameItem(oldName, this);
    }

    /** The item's values: here one, read and written through the item. */
    public java.util.List<ViewCriteriaItemValue> getValues() {
        return java.util.Collections.singletonList(new ViewCriteriaItemValue(this));
    }

    void copyFrom(ViewCriteriaItem other) {
        mOperator = other.mOperator;
        mConjunction = other.mConjunction;
        mValue = other.mValue;
        mUpperColumns = other.mUpperColumns;
        mAttributeDef = other.mAttributeDef;
        mValues.clear();
        mValues.addAll(other.mValues);
        mProperties.putAll(other.mProperties);
        mRequired = other.mRequired;
        mRemovable = other.mRemovable;
    }
}
