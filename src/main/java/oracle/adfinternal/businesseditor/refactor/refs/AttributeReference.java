package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A place belonging to a business object or to one of its fields: the object's view definition full name, and
 * the field's API name (null for a place of the whole object).
 */
public abstract class AttributeReference extends BaseReference {
    private final String objectName;
    private final String attrName;

    protected AttributeReference(Declaration declaration, Importance importance, ScriptLocation location,
                                 String objectName, String attrName) {
        super(declaration, importance, location);
        this.objectName = objectName;
        this.attrName = attrName;
    }

    /** The full name of the business object's view definition. */
    public String getObjectName() {
        return objectName;
    }

    /** The API name of the field, or null. */
    public String getAttrName() {
        return attrName;
    }
}
