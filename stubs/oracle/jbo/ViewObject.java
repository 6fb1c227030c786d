/* Stand-in for ADF Business Components (oracle.jbo): a view object instance of an application module. */
package oracle.jbo;

public interface ViewObject extends RowSet {
    String getName();

    Row createAndInitRow(AttributeList nameValues);

    void remove();

    /** The named view criteria of the view object (its own, then those of its definition). */
    ViewCriteriaManager getViewCriteriaManager();
}
