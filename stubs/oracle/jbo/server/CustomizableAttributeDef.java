/* Stand-in for ADF Business Components (oracle.jbo.server): an attribute definition that can be customized. */
package oracle.jbo.server;

public interface CustomizableAttributeDef extends oracle.jbo.PropertyManager {
    String getName();

    Object getProperty(String name);

    void setProperty(String name, Object value);

    Object removeProperty(String name);

    /** Makes the property computed by the Groovy expression; a null expression removes it. */
    void setPropertyExpression(String name, String expression);
}
