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

    /** The UI hints of the attribute (its label). */
    AttributeHints getUIHelper();

    /** Whether the attribute may be changed: 0 never, 1 while the row is new, 2 always. */
    byte getUpdateableFlag();

    /** The name of the attribute's list of values, or null. */
    String getLOVName();

    /** Whether the attribute may be searched on. */
    boolean isQueriable();
}
