/* Stand-in for ADF Business Components (oracle.jbo.server): an entity object definition, kept in the in-memory store. */
package oracle.jbo.server;

import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;

public class EntityDefImpl extends RowDef implements CustomizableEntityDef {
    private Class mRowClass = EntityImpl.class;

    public EntityDefImpl() {
    }

    public EntityDefImpl(String fullName) {
        setFullName(fullName);
    }

    public static EntityDefImpl findDefObject(String fullName) {
        return (EntityDefImpl)MetaObjectManager.findMetaObject(fullName, 21, EntityDefImpl.class, false);
    }

    public static EntityDefImpl findDefObjectWithCustomizer(String fullName) {
        return findDefObject(fullName);
    }

    /** The stored definition of an entity class (its name without "Impl"), else one made from its AttributesEnum. */
    public static synchronized EntityDefImpl findDefObjectForClass(Class<?> entityClass) {
        String name = entityClass.getName().replaceAll("Impl$", "");
        EntityDefImpl edef = MetaObjectManager.lookup(EntityDefImpl.class, name);
        if (edef == null) {
            edef = new EntityDefImpl(name);
            edef.setRowClass(entityClass);
            // superclass attributes first: a subclass's AttributesEnum continues their indices
            java.util.LinkedList<Class<?>> chain = new java.util.LinkedList<Class<?>>();
            for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
                chain.addFirst(c);
            }
            for (Class<?> c : chain) {
                for (Class<?> nested : c.getDeclaredClasses()) {
                    if (nested.isEnum() && nested.getSimpleName().equals("AttributesEnum")) {
                        for (Object constant : nested.getEnumConstants()) {
                            edef.addAttributeDefImpl(new AttributeDefImpl(((Enum<?>)constant).name(), null, Object.class));
                        }
                    }
                }
            }
            edef.registerDefObject();
        }
        return edef;
    }

    public void setRowClass(Class rowClass) {
        mRowClass = rowClass;
    }

    public Class getRowClass() {
        return mRowClass;
    }

    /** A row of this entity, attached to the transaction: new, or about to be populated. */
    public EntityImpl createInstance(DBTransaction transaction, boolean isNew) {
        EntityImpl entity = (EntityImpl)ViewDefImpl.newInstance(mRowClass);
        entity.setEntityDef(this);
        entity.initEntity(transaction, isNew);
        return entity;
    }

    /** The definition to customize: the entity's PDef where one exists, else the entity itself. */
    public static CustomizableEntityDef findCustomizableDefObject(String fullName) {
        EntityDefImpl edef = findDefObject(fullName);
        PDefEntityObject pdef = edef.getPersDef();
        return pdef != null ? pdef : edef;
    }

    @Override
    public PDefEntityObject getPersDef() {
        return PDefEntityObject.findDefObject(getFullName());
    }

    public AttributeDefImpl addCustomAttribute(String name, String columnName, Class javaType, boolean persistent) {
        AttributeDefImpl attr = new AttributeDefImpl(name, columnName, javaType);
        attr.setAttributeKind(persistent ? AttributeDefImpl.ATTR_PERSISTENT : AttributeDefImpl.ATTR_TRANSIENT);
        return addAttributeDefImpl(attr);
    }

    private final java.util.List<String> mKeyAttributeNames = new java.util.ArrayList<String>();

    /** Names of the primary key attributes of the rows, in key order. */
    public java.util.List<String> getKeyAttributeNames() {
        return mKeyAttributeNames;
    }

    /** The row of the key in the transaction: a stored row whose key attributes hold the key's values. */
    public EntityImpl findByPrimaryKey(DBTransaction transaction, oracle.jbo.Key key) {
        Object[] values = key.getKeyValues();
        if (mKeyAttributeNames.size() != values.length) {
            throw new oracle.jbo.JboException("Key " + key + " does not match the key attributes "
                                              + mKeyAttributeNames + " of " + getFullName());
        }
        EntityImpl entity = createInstance(transaction, false);
        for (int i = 0; i < values.length; i++) {
            entity.populateAttribute(findAttributeDef(mKeyAttributeNames.get(i)).getIndex(), values[i]);
        }
        return entity;
    }

    private final RulesHolder mRules = new RulesHolder();

    public List<JboAbstractValidator> getValidators() {
        return mRules.getValidators();
    }

    public void addValidator(JboAbstractValidator validator) {
        mRules.addValidator(validator);
    }

    public JboAbstractValidator lookupValidatorByName(String name) {
        return mRules.lookupValidator(name);
    }

    public void removeValidator(String name) {
        mRules.removeValidator(mRules.lookupValidator(name));
    }

    public List getTriggers(TriggerType type) {
        return mRules.getTriggers(type);
    }

    public void addTrigger(TriggerType type, JboExpressionValidator trigger) {
        mRules.addTrigger(type, trigger);
    }

    public Object lookupTrigger(TriggerType type, String name) {
        return mRules.lookupTrigger(type, name);
    }

    public void removeTrigger(TriggerType type, String name) {
        mRules.removeTrigger(type, name);
    }
}
