/* Stand-in for ADF Business Components (oracle.jbo.server): the personalization definition of an entity object. */
package oracle.jbo.server;

public class PDefEntityObject extends PDefRow implements CustomizableEntityDef {

    /** Returns the PDef of the entity definition (base or "persdef." name), or null. */
    public static PDefEntityObject findDefObject(String fullName) {
        return MetaObjectManager.lookup(PDefEntityObject.class, fullName);
    }

    @Override
    public EntityDefImpl getStaticDef() {
        return MetaObjectManager.lookup(EntityDefImpl.class, getFullName());
    }

    public AttributeDefImpl addCustomAttribute(String name, String columnName, Class javaType, boolean persistent) {
        AttributeDefImpl attr = new AttributeDefImpl(name, columnName, javaType);
        attr.setAttributeKind(persistent ? AttributeDefImpl.ATTR_PERSISTENT : AttributeDefImpl.ATTR_TRANSIENT);
        return addAttributeDefImpl(attr);
    }
}
