/* Stand-in for ADF Business Components (oracle.jbo.server): a view attribute, mapped onto an entity attribute
 * or transient. Properties not set on the view attribute are read from its entity attribute. */
package oracle.jbo.server;

public class ViewAttributeDefImpl extends AttributeDefImpl {
    private EntityReference mEntityReference;
    private String mEntityAttrName;
    private String mAliasName;
    private boolean mSelected = true;

    public ViewAttributeDefImpl(String name) {
        super(name);
    }

    public ViewAttributeDefImpl(String name, EntityReference entityReference, String entityAttrName) {
        super(name);
        mEntityReference = entityReference;
        mEntityAttrName = entityAttrName;
    }

    public EntityReference getEntityReference() {
        return mEntityReference;
    }

    public EntityDefImpl getEntityDef() {
        return mEntityReference == null ? null : mEntityReference.getDef();
    }

    /** The entity attribute behind this view attribute (a custom one included), or null for a transient one. */
    public AttributeDefImpl getEntityAttributeDef() {
        EntityDefImpl edef = getEntityDef();
        return edef == null || mEntityAttrName == null ? null : edef.lookupAttrDefIncludingPDef(mEntityAttrName);
    }

    @Override
    public Object getProperty(String name) {
        Object value = super.getProperty(name);
        if (value == null) {
            AttributeDefImpl eattr = getEntityAttributeDef();
            if (eattr != null) {
                value = eattr.getProperty(name);
            }
        }
        return value;
    }

    @Override
    public Class getJavaType() {
        AttributeDefImpl eattr = getEntityAttributeDef();
        return eattr != null ? eattr.getJavaType() : super.getJavaType();
    }

    @Override
    public String getColumnName() {
        AttributeDefImpl eattr = getEntityAttributeDef();
        return eattr != null ? eattr.getColumnName() : super.getColumnName();
    }

    public String getAliasName() {
        return mAliasName;
    }

    public void setAliasName(String aliasName) {
        mAliasName = aliasName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    private String mViewLinkDefFullName;
    private boolean mSDOHidden;

    /** For a view link accessor: the view link it follows. */
    public String getViewLinkDefFullName() {
        return mViewLinkDefFullName;
    }

    public void setViewLinkDefFullName(String viewLinkDefFullName) {
        mViewLinkDefFullName = viewLinkDefFullName;
    }

    /** Whether the attribute is left out of the SDO of the rows. */
    public void setSDOHidden(boolean sdoHidden) {
        mSDOHidden = sdoHidden;
    }

    private String mTypeValueMapPropertySet;

    /** The PDef for a custom attribute of a personalization, else the entity usage the attribute maps onto, else
     * the view definition. */
    @Override
    public Object getParent() {
        if (getDef() instanceof PDefRow || mEntityReference == null) {
            return getDef();
        }
        return mEntityReference;
    }

    public boolean isSDOHidden() {
        return mSDOHidden;
    }

    /** The class of the properties that map the attribute's values (e.g. Y/N to true/false). */
    public void setTypeValueMapPropertySet(String propertySetClassName) {
        mTypeValueMapPropertySet = propertySetClassName;
    }

    /** The list binding of the attribute's list of values (in the view's personalization or the view), or null. */
    public oracle.jbo.common.ListBindingDef getListBindingDef() {
        String lovName = getLOVName();
        if (lovName == null) {
            return null;
        }
        ViewDefImpl vdef = getDef() instanceof PDefViewObject ? ((PDefViewObject)getDef()).getStaticDef() :
                           (ViewDefImpl)getDef();
        PDefViewObject pdef = getDef() instanceof PDefViewObject ? (PDefViewObject)getDef() :
                              vdef != null ? vdef.getPersDef() : null;
        try {
            if (pdef != null) {
                return pdef.findListBindingDef(lovName);
            }
        } catch (oracle.jbo.NoDefException ex) {
            // not personalized: the view's own
        }
        try {
            return vdef != null ? vdef.findListBindingDef(lovName) : null;
        } catch (oracle.jbo.NoDefException ex) {
            return null;
        }
    }

    /** The view definition of the attribute (the base view of a personalization's attribute). */
    public ViewDefImpl getViewDef() {
        return getDef() instanceof PDefViewObject ? ((PDefViewObject)getDef()).getStaticDef() : (ViewDefImpl)getDef();
    }

    /** For a view link accessor: the view link it follows, or null. */
    public ViewLinkDefImpl findViewLinkDefImpl() {
        return MetaObjectManager.lookup(ViewLinkDefImpl.class, mViewLinkDefFullName);
    }
}
