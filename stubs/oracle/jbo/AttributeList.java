/* Stand-in for ADF Business Components (oracle.jbo): attribute names with their values. */
package oracle.jbo;

public interface AttributeList {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    String[] getAttributeNames();
}
