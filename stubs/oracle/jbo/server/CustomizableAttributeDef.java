/* Stand-in for ADF Business Components (oracle.jbo.server): an attribute definition that can be customized. */
package oracle.jbo.server;

public interface CustomizableAttributeDef {
    String getName();

    Object getProperty(String name);

    void setProperty(String name, Object value);
}
