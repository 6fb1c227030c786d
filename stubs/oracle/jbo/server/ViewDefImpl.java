/* Stand-in for ADF Business Components (oracle.jbo.server): a view object definition, kept in the in-memory store. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class ViewDefImpl extends RowDef implements CustomizableViewDef {
    private final List<EntityReference> mEntityReferences = new ArrayList<EntityReference>();
    private final List<String> mKeyAttributeNames = new ArrayList<String>();
    private Class mRowClass = ViewRowImpl.class;
    private Class mComponentClass = ViewObjectImpl.class;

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
}
