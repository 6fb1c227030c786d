/* Stand-in for ADF Business Components (oracle.jbo.server): a view object definition, kept in the in-memory store. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewDefImpl extends RowDef implements CustomizableViewDef {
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

    /** Declares an accessor of the rows: the entity attribute of that name holds the rows of the view definition. */
    public void addAccessorViewDef(String accessorName, String viewDefFullName) {
        mAccessorViewDefNames.put(accessorName, viewDefFullName);
    }

    /** The full name of the view definition of the accessor's rows, or null. */
    public String getAccessorViewDefName(String accessorName) {
        return mAccessorViewDefNames.get(accessorName);
    }
}
