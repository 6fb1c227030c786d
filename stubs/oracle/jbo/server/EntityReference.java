/* Stand-in for ADF Business Components (oracle.jbo.server): an entity usage of a view definition. A usage may
 * name its entity by row class (loaded when first used: a class not in the build fails then, not before) and
 * choose a subclass by the value of a discriminator attribute (polymorphic rows). */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.JboException;

public class EntityReference {
    private final String mName;
    private final String mEntityDefFullName;
    private final ViewDefImpl mParent;
    private String mRowClassName;
    private String mDiscriminatorAttrName;
    private final Map<String, String> mSubTypeRowClassNames = new LinkedHashMap<String, String>();

    public EntityReference(ViewDefImpl parent, String name, String entityDefFullName) {
        mParent = parent;
        mName = name;
        mEntityDefFullName = entityDefFullName;
    }

    /** A usage of the entity made from the row class (its definition is named after the class, without "Impl"). */
    public EntityReference(ViewDefImpl parent, String name, String entityDefFullName, String rowClassName) {
        this(parent, name, entityDefFullName);
        mRowClassName = rowClassName;
    }

    public String getName() {
        return mName;
    }

    public EntityDefImpl getDef() {
        return getDefFor(null);
    }

    public ViewDefImpl getParent() {
        return mParent;
    }

    /** The row class the usage names, or null when it names a stored definition. */
    public String getRowClassName() {
        return mRowClassName;
    }

    public String getDiscriminatorAttrName() {
        return mDiscriminatorAttrName;
    }

    public void setDiscriminatorAttrName(String attrName) {
        mDiscriminatorAttrName = attrName;
    }

    /** Rows whose discriminator attribute has the value are of the subclass. */
    public void addSubType(String discriminatorValue, String rowClassName) {
        mSubTypeRowClassNames.put(discriminatorValue, rowClassName);
    }

    public Map<String, String> getSubTypeRowClassNames() {
        return mSubTypeRowClassNames;
    }

    /** The definition of the rows with the discriminator value (the base one for null or an unlisted value). */
    public EntityDefImpl getDefFor(Object discriminatorValue) {
        if (mRowClassName == null) {
            return EntityDefImpl.findDefObject(mEntityDefFullName);
        }
        String className = discriminatorValue == null ? null : mSubTypeRowClassNames.get(discriminatorValue.toString());
        if (className == null) {
            className = mRowClassName;
        }
        Class<?> rowClass;
        try {
            rowClass = Class.forName(className);
        } catch (ClassNotFoundException | LinkageError ex) {
            throw new JboException("The entity class " + className + " of " + mParent.getFullName() +
                                   " is not in the build (" + ex + ")");
        }
        return EntityDefImpl.findDefObjectForClass(rowClass);
    }
}
