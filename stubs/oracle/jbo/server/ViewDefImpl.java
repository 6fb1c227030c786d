/* Stand-in for ADF Business Components (oracle.jbo.server): a view object definition, kept in the in-memory store. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class ViewDefImpl extends RowDef implements CustomizableViewDef {
    private final List<EntityReference> mEntityReferences = new ArrayList<EntityReference>();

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
}
