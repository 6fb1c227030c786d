/* Stand-in for ADF Business Components (oracle.jbo.server): the personalization definition of a view object. */
package oracle.jbo.server;

public class PDefViewObject extends PDefRow implements CustomizableViewDef {
    private int mSelectClauseFlags;
    private int mFromClauseFlags;

    /** Returns the PDef of the view definition (base or "persdef." name), or null. */
    public static PDefViewObject findDefObject(String fullName) {
        return MetaObjectManager.lookup(PDefViewObject.class, fullName);
    }

    @Override
    public ViewDefImpl getStaticDef() {
        return MetaObjectManager.lookup(ViewDefImpl.class, mStaticDefName != null ? mStaticDefName : getFullName());
    }

    public int getSelectClauseFlags() {
        return mSelectClauseFlags;
    }

    public void setSelectClauseFlags(int flags) {
        mSelectClauseFlags = flags;
    }

    public int getFromClauseFlags() {
        return mFromClauseFlags;
    }

    public void setFromClauseFlags(int flags) {
        mFromClauseFlags = flags;
    }

    public ViewAttributeDefImpl addCustomEntityAttribute(String name, String entityUsageName, String entityAttrName,
                                                         boolean persistent) {
        ViewDefImpl vdef = getStaticDef();
        EntityReference ref = vdef == null ? null : vdef.findEntityReference(entityUsageName);
        return addAttributeDefImpl(new ViewAttributeDefImpl(name, ref, entityAttrName));
    }

    private oracle.jbo.SortCriteria[] mDBSortCriteria;

    public oracle.jbo.SortCriteria[] getDBSortCriteria() {
        return mDBSortCriteria;
    }

    public void setDBSortCriteria(oracle.jbo.SortCriteria[] sortCriteria) {
        mDBSortCriteria = sortCriteria;
    }

    private final OperationDefinitionsImpl mRowOperations = new OperationDefinitionsImpl();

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

    public void removeViewAccessorDef(String name) {
        if (name != null) {
            mAccessors.viewAccessors.remove(name);
        }
    }

    public void removeListBindingDef(String name) {
        if (name != null) {
            mAccessors.listBindings.remove(name);
        }
    }

    /** The view link the accessor attribute follows, or null. */
    public ViewLinkDefImpl findViewLinkDefImpl(ViewAttributeDefImpl accessor) {
        return MetaObjectManager.lookup(ViewLinkDefImpl.class, accessor.getViewLinkDefFullName());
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
    public oracle.jbo.ViewCriteria getViewCriteria(String name) {
        return getViewCriteriaManager().getViewCriteria(name);
    }

    /** Adds an accessor attribute that follows the view link to a row (or to a row iterator). */
    public ViewAttributeDefImpl addViewLinkAccessor(String name, String viewLinkDefFullName, Class accessorType) {
        ViewAttributeDefImpl attr = new ViewAttributeDefImpl(name);
        attr.setAttributeKind(oracle.jbo.Row.class.equals(accessorType) ? AttributeDefImpl.ATTR_ASSOCIATED_ROW :
                              AttributeDefImpl.ATTR_ASSOCIATED_ROWITERATOR);
        attr.setJavaType(accessorType);
        attr.setViewLinkDefFullName(viewLinkDefFullName);
        return addAttributeDefImpl(attr);
    }

    public oracle.jbo.ViewCriteria createViewCriteria() {
        return new oracle.jbo.ViewCriteria(getStaticDef());
    }

    /** The view accessor of the name, or null. */
    public ViewAccessorDef lookupViewAccessorDef(String name) {
        return name == null ? null : mAccessors.viewAccessors.get(name);
    }

    private String mStaticDefName;
    private int mWhereClauseFlags;

    /** The user defined (personalization) view object of the full name, or null. */
    public static PDefViewObject findUserDefObject(String fullName) {
        return MetaObjectManager.lookup(PDefViewObject.class, fullName);
    }

    /** Sets the full name (the flag of the host API makes no difference in this store). */
    public void setFullName(String fullName, boolean check) {
        setFullName(fullName);
    }

    /** Names the base view definition this PDef personalizes, when its own full name is not that definition's. */
    public void setStaticDefPublic(String staticDefFullName) {
        mStaticDefName = staticDefFullName;
    }

    public void setWhereClauseFlags(int flags) {
        mWhereClauseFlags = flags;
    }
}
