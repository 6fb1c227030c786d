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
        mValue = value;
    }

    public void setUpperColumns(boolean upperColumns) {
        mUpperColumns = upperColumns;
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
            Object def = mRow.getViewCriteria().getViewDefObject();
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
    }
}
