/* Stand-in for ADF Business Components (oracle.jbo.server): an entity definition (base or PDef) that can be customized. */
package oracle.jbo.server;

public interface CustomizableEntityDef extends CustomizableMetaObject {
    AttributeDefImpl lookupAttributeDef(String name);

    AttributeDefImpl findAttributeDef(String name);

    /** Adds an attribute stored in the column. */
    AttributeDefImpl addCustomAttribute(String name, String columnName, Class javaType, boolean persistent);

    void removeAttribute(String name);
}
