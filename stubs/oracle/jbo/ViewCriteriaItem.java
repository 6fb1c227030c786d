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
        mValue = value;
    }

    public void setUpperColumns(boolean upperColumns) {
        mUpperColumns = upperColumns;
    }
}
