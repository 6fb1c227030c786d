/* Stand-in for ADF Business Components (oracle.jbo.server): a view object definition, kept in the in-memory store. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewDefImpl extends RowDef implements CustomizableViewDef, oracle.jbo.ViewDef {
    private final List<EntityReference> mEntityReferences = new ArrayList<EntityReference>();
    private final List<String> mKeyAttributeNames = new ArrayList<String>();
    private Class mRowClass = ViewRowImpl.class;
    private Class mComponentClass = ViewObjectImpl.class;
    private final Map<String, String> mAccessorViewDefNames = new LinkedHashMap<String, String>();

    public ViewDefImpl() {
    }

    public ViewDefImpl(String fullName) {
        setFullName(fullName);
    }

    public static ViewDefImpl findDefObject(String fullName) {
        return (ViewDefImpl)MetaObjectManager.findMetaObject(fullName, 11, ViewDefImpl.class, false);
    }

    public static ViewDefImpl findDefObjectWithCustomizer(String fullName) {
        return findDefObject(fullName);
    }

    @Override
    public PDefViewObject getPersDef() {
        return PDefViewObject.findDefObject(getFullName());
    }

    public List<EntityReference> getEntityReferences() {
        return mEntityReferences;
    }

    public void setRowClass(Class rowClass) {
        mRowClass = rowClass;
    }

    public Class getRowClass() {
        return mRowClass;
    }

    public void setComponentClass(Class componentClass) {
        mComponentClass = componentClass;
    }

    public Class getComponentClass() {
        return mComponentClass;
    }

    /** Names of the key attributes of the rows. */
    public List<String> getKeyAttributeNames() {
        return mKeyAttributeNames;
    }

    ViewObjectImpl createViewObjectInstance() {
        return (ViewObjectImpl)newInstance(mComponentClass);
    }

    ViewRowImpl createViewRow() {
        return (ViewRowImpl)newInstance(mRowClass);
    }

    static Object newInstance(Class type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new oracle.jbo.JboException(ex);
        }
    }

    public EntityReference findEntityReference(String usageName) {
        if (usageName == null) {
            return mEntityReferences.isEmpty() ? null : mEntityReferences.get(0);
        }
        for (EntityReference ref : mEntityReferences) {
            if (ref.getName().equals(usageName)) {
                return ref;
            }
        }
        return null;
    }

    public ViewAttributeDefImpl addCustomEntityAttribute(String name, String entityUsageName, String entityAttrName,
                                                         boolean persistent) {
        return addAttributeDefImpl(new ViewAttributeDefImpl(name, findEntityReference(entityUsageName), entityAttrName));
    }

    private Short mFetchSize;
    private int mBindingStyle;
    private String mWhereClause;
    private int mWhereClauseFlags;
    private String mOrderByClause;
    private int mSelectClauseFlags;
    private int mFromClauseFlags;
    private boolean mSdoGen;
    private String mSdoName;
    private String mSdoNameSpace;
    private oracle.jbo.ViewCriteria mReqdVC;
    private oracle.jbo.SortCriteria[] mDBSortCriteria;

    /** A new view definition of the class (a ViewDefImpl subclass). */
    public static ViewDefImpl createViewDef(int defScope, String defClassName) {
        Class defClass = oracle.jbo.common.JBOClass.findCustomClass(defClassName, ViewDefImpl.class);
        if (defClass == null) {
            throw new oracle.jbo.JboException("View definition class " + defClassName + " not found");
        }
        ViewDefImpl vdef = (ViewDefImpl)newInstance(defClass);
        vdef.setDefScope(defScope);
        return vdef;
    }

    /**
     * Makes this definition a copy of the base view definition over another entity: its properties, row and
     * component classes, key, and its entity attributes, mapped onto the entity usage of the entity.
     */
    public void initializeFromBaseViewDef(int defScope, String name, String baseDefFullName, Object customizer,
                                          String sdoName, String entityUsageName, String entityDefFullName) {
        ViewDefImpl base = findDefObjectWithCustomizer(baseDefFullName);
        setDefScope(defScope);
        setName(name);
        getProperties().putAll(base.getProperties());
        mRowClass = base.mRowClass;
        mComponentClass = base.mComponentClass;
        mKeyAttributeNames.addAll(base.mKeyAttributeNames);
        mSdoName = sdoName;
        addEntityUsage(entityUsageName, entityDefFullName, false, false, null, null, null);
        for (oracle.jbo.AttributeDef baseAttr : base.getAttributeDefs()) {
            if (baseAttr instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl)baseAttr).getEntityReference() != null) {
                ViewAttributeDefImpl from = (ViewAttributeDefImpl)baseAttr;
                AttributeDefImpl eattr = from.getEntityAttributeDef();
                ViewAttributeDefImpl attr =
                    addEntityAttribute(from.getName(), entityUsageName, eattr != null ? eattr.getName() : from.getName(),
                                       true);
                attr.getProperties().putAll(from.getProperties());
                attr.setAliasName(from.getAliasName());
                attr.setUpdateableFlag(from.getUpdateableFlag());
                attr.setQueriable(from.isQueriable());
            }
        }
    }

    public void setFetchSize(Short fetchSize) {
        mFetchSize = fetchSize;
    }

    public void setBindingStyle(int bindingStyle) {
        mBindingStyle = bindingStyle;
    }


    public void setWhereClause(String whereClause) {
        mWhereClause = whereClause;
    }

    public void setWhereClauseFlags(int flags) {
        mWhereClauseFlags = flags;
    }


    public void setOrderByClause(String orderByClause) {
        mOrderByClause = orderByClause;
    }

    public void setSelectClauseFlags(int flags) {
        mSelectClauseFlags = flags;
    }

    public void setFromClauseFlags(int flags) {
        mFromClauseFlags = flags;
    }

    /** Whether an SDO is generated for the rows. */
    public boolean isSdoGen() {
        return mSdoGen;
    }

    public void setSdoGen(boolean sdoGen) {
        mSdoGen = sdoGen;
    }

    public void setSdoName(String sdoName) {
        mSdoName = sdoName;
    }

    public String getSdoNameSpace() {
        return mSdoNameSpace;
    }

    public void setSdoNameSpace(String sdoNameSpace) {
        mSdoNameSpace = sdoNameSpace;
    }

    /** Adds an entity usage of the entity definition. */
    public EntityReference addEntityUsage(String usageName, String entityDefFullName, boolean readOnly,
                                          boolean reference, Object sourceUsage, Object association,
                                          Object joinType) {
        EntityReference ref = new EntityReference(this, usageName, entityDefFullName);
        getEntityReferences().add(ref);
        return ref;
    }

    public EntityReference[] getEntityUsages() {
        return getEntityReferences().toArray(new EntityReference[0]);
    }

    /** Adds a view attribute mapped onto the attribute of the entity usage. */
    public ViewAttributeDefImpl addEntityAttribute(String name, String entityUsageName, String entityAttrName,
                                                   boolean persistent) {
        return addCustomEntityAttribute(name, entityUsageName, entityAttrName, persistent);
    }

    public oracle.jbo.ViewCriteria createViewCriteria() {
        return new oracle.jbo.ViewCriteria(this);
    }


    /** Sets the view criteria always applied to the rows. */
    public void setReqdVC(oracle.jbo.ViewCriteria viewCriteria) {
        mReqdVC = viewCriteria;
    }

    public oracle.jbo.SortCriteria[] getDBSortCriteria() {
        return mDBSortCriteria;
    }

    public void setDBSortCriteria(oracle.jbo.SortCriteria[] sortCriteria) {
        mDBSortCriteria = sortCriteria;
    }

    /** This store keeps no customization layers: a definition has no published customizer. */
    public ViewDefImpl lookupPublishedDefCustomizer() {
        return null;
    }

    /**
     * The attributes of the alternate key of the name; for a null name, the key attributes: those named the
     * key, else those over the entity's primary key attributes. NoDefException for other names: this store
     * keeps no alternate keys.
     */
    public AttributeDefImpl[] getAltKeyAttrDefs(String keyName) {
        if (keyName != null) {
            throw new oracle.jbo.NoDefException("Alternate key " + keyName + " not found in " + getFullName());
        }
        java.util.List<AttributeDefImpl> keyAttrs = new java.util.ArrayList<AttributeDefImpl>();
        for (AttributeDefImpl attr : getAttributeDefsIncludingPDef()) {
            boolean key = mKeyAttributeNames.isEmpty() ?
                          attr instanceof ViewAttributeDefImpl &&
                          ((ViewAttributeDefImpl)attr).getEntityAttributeDef() != null &&
                          ((ViewAttributeDefImpl)attr).getEntityAttributeDef().isPrimaryKey() :
                          mKeyAttributeNames.contains(attr.getName());
            if (key) {
                keyAttrs.add(attr);
            }
        }
        return keyAttrs.toArray(new AttributeDefImpl[0]);
    }

    /** Adds an accessor attribute that follows the view link to a row (or to a row iterator). */
    public ViewAttributeDefImpl addViewLinkAccessor(String name, String viewLinkDefFullName, Class accessorType,
                                                    boolean persistent) {
        ViewAttributeDefImpl attr = new ViewAttributeDefImpl(name);
        attr.setAttributeKind(oracle.jbo.Row.class.equals(accessorType) ? AttributeDefImpl.ATTR_ASSOCIATED_ROW :
                              AttributeDefImpl.ATTR_ASSOCIATED_ROWITERATOR);
        attr.setJavaType(accessorType);
        attr.setViewLinkDefFullName(viewLinkDefFullName);
        return addAttributeDefImpl(attr);
    }

    /** The view link the accessor attribute follows, or null. */
    public ViewLinkDefImpl findViewLinkDefImpl(ViewAttributeDefImpl accessor) {
        return MetaObjectManager.lookup(ViewLinkDefImpl.class, accessor.getViewLinkDefFullName());
    }

    private final ViewAccessorsHolder mAccessors = new ViewAccessorsHolder();

    public void addViewAccessorDef(ViewAccessorDef viewAccessor) {
        mAccessors.viewAccessors.put(viewAccessor.getName(), viewAccessor);
    }

    /** The view accessor of the name; NoDefException when there is none. */
    public ViewAccessorDef findViewAccessorDef(String name) {
        return mAccessors.findViewAccessorDef(name, getFullName());
    }

    public void addListBindingDef(oracle.jbo.common.ListBindingDef listBinding) {
        mAccessors.listBindings.put(listBinding.getName(), listBinding);
    }

    /** The list binding of the name; NoDefException when there is none. */
    public oracle.jbo.common.ListBindingDef findListBindingDef(String name) {
        return mAccessors.findListBindingDef(name, getFullName());
    }

    public ViewCriteriaManager getViewCriteriaManager() {
        return mAccessors.viewCriteriaManager;
    }

    public void removeViewAccessorDef(ViewAccessorDef viewAccessor) {
        if (viewAccessor != null) {
            mAccessors.viewAccessors.remove(viewAccessor.getName());
        }
    }

    public void removeListBindingDef(oracle.jbo.common.ListBindingDef listBinding) {
        if (listBinding != null) {
            mAccessors.listBindings.remove(listBinding.getName());
        }
    }

    /** Declares an accessor of the rows: the entity attribute of that name holds the rows of the view definition. */
    public void addAccessorViewDef(String accessorName, String viewDefFullName) {
        mAccessorViewDefNames.put(accessorName, viewDefFullName);
    }

    /** The full name of the view definition of the accessor's rows, or null. */
    public String getAccessorViewDefName(String accessorName) {
        return mAccessorViewDefNames.get(accessorName);
    }

    private final OperationDefinitionsImpl mRowOperations = new OperationDefinitionsImpl();

    /** The definition to customize: the view's PDef where one exists, else the view itself. */
    public static CustomizableViewDef findCustomizableDefObject(String fullName) {
        ViewDefImpl vdef = findDefObject(fullName);
        PDefViewObject pdef = vdef.getPersDef();
        return pdef != null ? pdef : vdef;
    }

    /** The row functions of this definition. */
    public OperationDefinitionsImpl getScriptRowOperationDefinitions() {
        return mRowOperations;
    }

    /** The row function of that name; NoDefException when there is none. */
    public OperationDefinitionImpl findRowOperationDefinition(String name) {
        OperationDefinitionImpl operation = mRowOperations.lookupOperationDefinition(name);
        if (operation == null) {
            throw new oracle.jbo.NoDefException("Function " + name + " not found in " + getFullName());
        }
        return operation;
    }

    public void addRowOperation(OperationDefinitionImpl operation) {
        mRowOperations.addOperation(operation);
    }

    public void removeRowOperation(String name) {
        mRowOperations.removeOperation(name);
    }

    private final oracle.jbo.common.VariableManagerImpl mVariables = new oracle.jbo.common.VariableManagerImpl();

    /** The variables of this definition. */
    public oracle.jbo.VariableValueManager getVariableManager() {
        return mVariables;
    }

    /** The variables of this definition, to add to. */
    public oracle.jbo.VariableManager ensureVariableManager() {
        return mVariables;
    }

    /** The named view criteria of the name, or null. */
    /** The named view criteria of this definition (those of its view criteria manager), or null. */
    public oracle.jbo.ViewCriteria getViewCriteria(String name) {
        return getViewCriteriaManager().getViewCriteria(name);
    }

    private boolean mSdoDirty;

    /** Adds an accessor attribute that follows the view link to a row (or to a row iterator). */
    public ViewAttributeDefImpl addViewLinkAccessor(String name, String viewLinkDefFullName, Class accessorType) {
        return addViewLinkAccessor(name, viewLinkDefFullName, accessorType, false);
    }

    /** The personalization of this definition, or null. */
    public PDefViewObject getPersDefNoUpdateCheck() {
        return getPersDef();
    }

    /** The base definition: this one (the store keeps no customization layers). */
    public ViewDefImpl getStaticDef() {
        return this;
    }

    /** Marks the SDO of the rows to be generated again (the attributes changed). */
    public void setSdoDirty(boolean sdoDirty) {
        mSdoDirty = sdoDirty;
    }

    /** Adds (or replaces) the named view criteria of this definition. */
    public void putViewCriteria(String name, oracle.jbo.ViewCriteria viewCriteria) {
        viewCriteria.setName(name);
        getViewCriteriaManager().putViewCriteria(name, viewCriteria);
    }

    private final java.util.Map<String, String[]> mAltKeys = new java.util.LinkedHashMap<String, String[]>();

    /** Adds an alternate key over the attributes of the names. */
    public void addAltKey(int index, String keyName, String[] attrNames) {
        mAltKeys.put(keyName, attrNames);
    }

    /** This store keeps no customization layers: a definition is never the customizer of another. */
    public boolean isDefCustomizer() {
        return false;
    }
}
