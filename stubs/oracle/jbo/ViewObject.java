/* Stand-in for ADF Business Components (oracle.jbo): a view object instance of an application module. */
package oracle.jbo;

public interface ViewObject extends RowSet {
    String getName();

    Row createAndInitRow(AttributeList nameValues);

    void remove();
}
