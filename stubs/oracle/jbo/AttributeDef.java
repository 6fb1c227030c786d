/* Stand-in for ADF Business Components (oracle.jbo): the definition of an attribute. */
package oracle.jbo;

public interface AttributeDef {
    String getName();

    Class getJavaType();

    String getColumnName();

    int getIndex();

    byte getAttributeKind();

    int getPrecision();

    int getScale();

    Object getProperty(String name);
}
