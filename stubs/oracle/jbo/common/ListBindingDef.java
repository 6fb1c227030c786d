/* Stand-in for ADF Business Components (oracle.jbo.common): a list of values (LOV) of a view attribute: the view
 * accessor whose rows are the choices, and the view criteria that finds the displayed choice. */
package oracle.jbo.common;

public class ListBindingDef extends NamedObjectImpl {
    private String mListVOName;
    private String mDisplayCriteriaName;

    /** The name of the view accessor the choices come from. */
    public String getListVOName() {
        return mListVOName;
    }

    public void setListVOName(String listVOName) {
        mListVOName = listVOName;
    }

    public String getDisplayCriteriaName() {
        return mDisplayCriteriaName;
    }

    public void setDisplayCriteriaName(String displayCriteriaName) {
        mDisplayCriteriaName = displayCriteriaName;
    }
}
