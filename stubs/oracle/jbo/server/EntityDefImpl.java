/* Stand-in for ADF Business Components (oracle.jbo.server): an entity object definition, kept in the in-memory store.
 * A definition made from an entity class types each attribute by the return type of the class's getter of it; its
 * key attributes and accessors are those of the view definitions over rows of the class (or of a superclass). */
package oracle.jbo.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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
                            String attrName = ((Enum<?>)constant).name();
                            edef.addAttributeDefImpl(new AttributeDefImpl(attrName, null, getterType(entityClass, attrName)));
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

    /** The (boxed) return type of the class's getter of the attribute ("get" + name, in any case; not one of the
     * runtime's own members), else Object. */
    private static Class<?> getterType(Class<?> entityClass, String attrName) {
        Method found = null;
        for (Method method : entityClass.getMethods()) {
            if (method.getParameterCount() == 0 && method.getName().equalsIgnoreCase("get" + attrName)
                && !java.lang.reflect.Modifier.isStatic(method.getModifiers())
                && !method.getDeclaringClass().getName().startsWith("oracle.jbo.")
                && (found == null || method.getName().equals("get" + attrName))) {
                found = method;
            }
        }
        if (found == null || found.getReturnType() == void.class) {
            return Object.class;
        }
        Class<?> type = found.getReturnType();
        if (type.isPrimitive()) {
            type = java.lang.invoke.MethodType.methodType(type).wrap().returnType();
        }
        return type;
    }

    /** The view definitions whose entity usage is of this definition's row class or of one of its superclasses. */
    private List<ViewDefImpl> getViewDefsOverRows() {
        List<ViewDefImpl> vdefs = new ArrayList<ViewDefImpl>();
        for (Class<?> c = mRowClass; c != null && c != EntityImpl.class; c = c.getSuperclass()) {
            for (ViewDefImpl vdef : MetaObjectManager.all(ViewDefImpl.class)) {
                EntityReference ref = vdef.findEntityReference(null);
                if (ref != null && c.getName().equals(ref.getRowClassName())) {
                    vdefs.add(vdef);
                }
            }
        }
        return vdefs;
    }

    /** The view definition of the rows of the accessor attribute, or null when the attribute is no accessor. */
    public ViewDefImpl findAccessorViewDef(String accessorName) {
        for (ViewDefImpl vdef : getViewDefsOverRows()) {
            String childName = vdef.getAccessorViewDefName(accessorName);
            if (childName != null) {
                return ViewDefImpl.findDefObject(childName);
            }
        }
        return null;
    }

    /** Names of the key attributes of the rows (none when no view definition is over them). */
    public List<String> getKeyAttributeNames() {
        List<ViewDefImpl> vdefs = getViewDefsOverRows();
        return vdefs.isEmpty() ? new ArrayList<String>() : vdefs.get(0).getKeyAttributeNames();
    }
}
