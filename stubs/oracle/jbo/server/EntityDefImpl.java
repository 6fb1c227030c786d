/* Stand-in for ADF Business Components (oracle.jbo.server): an entity object definition, kept in the in-memory store.
 * A definition made from an entity class types each attribute by the return type of the class's getter of it; its
 * key attributes and accessors are those of the view definitions over rows of the class (or of a superclass). */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

import java.lang.reflect.Method;
import java.util.ArrayList;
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

    private String mSource;
    private String mSourceType;
    private String mAliasName;
    private int mBatchThreshold;
    private EntityDefImpl mBaseDefObject;
    private AttributeDefImpl mChangeIndicatorAttr;
    private oracle.adf.share.security.binding.BindingPermissionDef mPermissionDef;

    /** A new entity definition of the class (an EntityDefImpl subclass) over the source table. */
    public static EntityDefImpl createEntityDef(int defScope, String defClassName, String source, Object customizer) {
        Class defClass = oracle.jbo.common.JBOClass.findCustomClass(defClassName, EntityDefImpl.class);
        if (defClass == null) {
            throw new oracle.jbo.JboException("Entity definition class " + defClassName + " not found");
        }
        EntityDefImpl edef = (EntityDefImpl)ViewDefImpl.newInstance(defClass);
        edef.setDefScope(defScope);
        edef.setSource(source);
        return edef;
    }

    /**
     * Makes this definition a subtype of the base entity: its attributes, properties, source and row class;
     * the attribute stored in the context column tells the subtype's rows by their default value, the API name.
     */
    public void initializeFromBaseDefinition(String baseDefFullName, String apiName, String contextColumnName) {
        EntityDefImpl base = findDefObjectWithCustomizer(baseDefFullName);
        mBaseDefObject = base;
        getProperties().putAll(base.getProperties());
        mSource = base.mSource;
        mSourceType = base.mSourceType;
        setRowClass(base.getRowClass());
        for (AttributeDef baseAttr : base.getAttributeDefs()) {
            AttributeDefImpl attr = addAttributeDefImpl(new AttributeDefImpl(baseAttr.getName(), baseAttr.getColumnName(),
                                                                             baseAttr.getJavaType()));
            AttributeDefImpl from = (AttributeDefImpl)baseAttr;
            attr.getProperties().putAll(from.getProperties());
            attr.setAttributeKind(from.getAttributeKind());
            attr.setPrecisionScale(from.getPrecision(), from.getScale());
            attr.setUpdateableFlag(from.getUpdateableFlag());
            attr.setMandatory(from.isMandatory());
            attr.setQueriable(from.isQueriable());
            attr.setPrimaryKey(from.isPrimaryKey());
            attr.setSQLType(from.getSQLType());
            attr.setDefaultValue(contextColumnName != null && contextColumnName.equals(from.getColumnName()) ? apiName :
                                 from.getDefaultValue());
        }
    }

    /** The entity this one is a subtype of, or null. */
    public EntityDefImpl getBaseDefObject() {
        return mBaseDefObject;
    }

    /** The table of the rows. */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public String getAliasName() {
        return mAliasName;
    }

    public void setAliasName(String aliasName) {
        mAliasName = aliasName;
    }

    /** How many rows are posted in one batch; 0 when not batched. */
    public int getBatchThreshold() {
        return mBatchThreshold;
    }

    public void setBatchThreshold(int batchThreshold) {
        mBatchThreshold = batchThreshold;
    }

    public void setPermissionDef(oracle.adf.share.security.binding.BindingPermissionDef permissionDef) {
        mPermissionDef = permissionDef;
    }

    /** Adds an attribute over the column: a primary key one, mandatory, persistent or transient. */
    public AttributeDefImpl addAttribute(String name, String columnName, Class javaType, boolean primaryKey,
                                         boolean mandatory, boolean persistent) {
        AttributeDefImpl attr = new AttributeDefImpl(name, columnName, javaType);
        attr.setPrimaryKey(primaryKey);
        attr.setMandatory(mandatory);
        attr.setAttributeKind(persistent ? AttributeDefImpl.ATTR_PERSISTENT : AttributeDefImpl.ATTR_TRANSIENT);
        return addAttributeDefImpl(attr);
    }

    /** The attribute whose change tells that a row was changed by another transaction (its version). */
    public void setChangeIndicatorColumn(AttributeDefImpl attr) {
        mChangeIndicatorAttr = attr;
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

    /** The row of the key in the transaction: a stored row whose key attributes hold the key's values. */
    public EntityImpl findByPrimaryKey(DBTransaction transaction, oracle.jbo.Key key) {
        Object[] values = key.getKeyValues();
        if (getKeyAttributeNames().size() != values.length) {
            throw new oracle.jbo.JboException("Key " + key + " does not match the key attributes "
                                              + getKeyAttributeNames() + " of " + getFullName());
        }
        EntityImpl entity = createInstance(transaction, false);
        for (int i = 0; i < values.length; i++) {
            entity.populateAttribute(findAttributeDef(getKeyAttributeNames().get(i)).getIndex(), values[i]);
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

    /** Adds an accessor attribute that follows the association to a row (or to a row iterator). */
    public AssociationDefImpl addAssocAccessor(String name, String associationFullName, Class accessorType) {
        return addAttributeDefImpl(new AssociationDefImpl(name, associationFullName, accessorType));
    }

    /** This store keeps no customization layers: an entity definition has no customizer. */
    public EntityDefImpl lookupDefCustomizer() {
        return null;
    }

    private Class mCollectionClass = EntityCache.class;

    /** Called once when the definition is loaded, after its attributes; subclasses complete it here. */
    protected void createDef() {
    }

    /** The class of the cache of this definition's rows in a transaction (an EntityCache subclass). */
    public Class getCollectionClass() {
        return mCollectionClass;
    }

    public void setCollectionClass(Class collectionClass) {
        mCollectionClass = collectionClass;
    }

    private final java.util.Map<String, String[]> mAltKeys = new java.util.LinkedHashMap<String, String[]>();

    /** Adds an alternate key over the attributes of the names. */
    public void addAltKey(int index, String keyName, String[] attrNames) {
        mAltKeys.put(keyName, attrNames);
    }

    /** The attribute of the name, or null. */
    public AttributeDefImpl getAttributeDefImpl(String name) {
        return lookupAttributeDef(name);
    }


    /** Adds an attribute of the kind (0 persistent, 3 with no column of its own...) over the column (or none). */
    public AttributeDefImpl addAttributeOfKind(String name, String columnName, Class javaType, boolean nullable,
                                               boolean plsqlType, byte kind) {
        AttributeDefImpl attr = new AttributeDefImpl(name, columnName, javaType);
        attr.setAttributeKind(kind);
        return addAttributeDefImpl(attr);
    }
}
