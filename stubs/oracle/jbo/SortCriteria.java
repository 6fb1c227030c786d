/* Stand-in for ADF Business Components (oracle.jbo): a sort criterion of a view object's rows. */
package oracle.jbo;

public interface SortCriteria {
    String getAttributeName();

    boolean isDescending();
}
