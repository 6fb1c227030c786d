/* Stand-in for ADF Business Components (oracle.jbo.mom): a definition kept in the in-memory MDS store
 * (MetaObjectManager). Definitions are live objects here: writing is a no-op, saving stores the object,
 * resolving finds nothing newer than the object itself. */
package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.NoDefException;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.MetaObjectManager;

public abstract class DefinitionObject extends NamedObjectImpl {
    private boolean mEditable;
    private boolean mDirty;
    private int mDefScope;
    protected final List<AttributeDefImpl> mAttributes = new ArrayList<AttributeDefImpl>();

    public void registerDefObject() {
        MetaObjectManager.register(this);
    }

    public void registerSessionDefObject() {
        MetaObjectManager.register(this);
    }

    public void resolveDefObject() {
    }

    public void writeXMLContents() {
        mDirty = false;
    }

    public void saveXMLContents() {
        MetaObjectManager.register(this);
    }

    /** Takes the definition out of the store; false when it was not stored. */
    public boolean removeAndDelete() {
        boolean stored = MetaObjectManager.all(getClass()).contains(this);
        MetaObjectManager.remove(this);
        return stored;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public int getDefScope() {
        return mDefScope;
    }

    public void setDefScope(int defScope) {
        mDefScope = defScope;
    }

    /** Returns the attribute of this definition with the given name, or null. */
    public AttributeDefImpl lookupAttributeDef(String name) {
        for (AttributeDefImpl attr : mAttributes) {
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    /** Returns the attribute of this definition with the given name; NoDefException when there is none. */
    public AttributeDefImpl findAttributeDef(String name) {
        AttributeDefImpl attr = lookupAttributeDef(name);
        if (attr == null) {
            throw new NoDefException("Attribute " + name + " not found in " + getFullName());
        }
        return attr;
    }

    public <T extends AttributeDefImpl> T addAttributeDefImpl(T attr) {
        if (lookupAttributeDef(attr.getName()) != null) {
            throw new oracle.jbo.NameClashException("Attribute", attr.getName());
        }
        attr.setParentDef(this, mAttributes.size());
        mAttributes.add(attr);
        return attr;
    }

    public void removeAttribute(String name) {
        mAttributes.remove(lookupAttributeDef(name));
        for (int i = 0; i < mAttributes.size(); i++) {
            mAttributes.get(i).setParentDef(this, i);
        }
    }

    /** The manager (store) of the definitions. */
    public MetaObjectManager getDefManager() {
        return MetaObjectManager.getSingleton();
    }
}
