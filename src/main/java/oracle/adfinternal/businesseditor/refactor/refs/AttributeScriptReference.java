package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * An expression of a field that names the declaration: its default value ("expression"), required ("mandatory")
 * or updateable ("updateable") expression, or another property computed by an expression.
 */
public class AttributeScriptReference extends AttributeReference implements ScriptReference {
    private final String propertyName;

    public AttributeScriptReference(Declaration declaration, Importance importance, ScriptLocation location,
                                    String objectName, String attrName, String propertyName) {
        super(declaration, importance, location, objectName, attrName);
        this.propertyName = propertyName;
    }

    /** The property the expression computes. */
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String getSummary() {
        return message("summary", propertyName, getAttrName(), shortName(getObjectName()));
    }
}
