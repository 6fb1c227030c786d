/* Stand-in for ADF Business Components (oracle.jbo): a row of a view object. */
package oracle.jbo;

public interface Row {
    Object getAttribute(int index);

    Object getAttribute(String name);

    void setAttribute(int index, Object value);

    void setAttribute(String name, Object value);

    Key getKey();

    void remove();
}
