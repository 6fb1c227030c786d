/* Stand-in for ADF Business Components (oracle.jbo): an object holding named properties. */
package oracle.jbo;

public interface PropertyManager {
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
