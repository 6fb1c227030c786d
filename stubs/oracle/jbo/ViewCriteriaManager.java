/* Stand-in for ADF Business Components (oracle.jbo): the named view criteria of a view definition or view object. */
package oracle.jbo;

public interface ViewCriteriaManager {
    /** The view criteria of the name, or null. */
    ViewCriteria getViewCriteria(String name);

    void putViewCriteria(String name, ViewCriteria viewCriteria);

    ViewCriteria removeViewCriteria(String name);
}
