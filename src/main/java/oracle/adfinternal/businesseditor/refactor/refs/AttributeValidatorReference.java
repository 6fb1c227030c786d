/*
 * Points from a field's validation rule to the declaration it names, adding the rule name to the
 * object and field names that AttributeReference keeps; the description and the script position
 * come from BaseReference.
 */
package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A validation rule of a field whose expression names the declaration.
 */
public class AttributeValidatorReference extends AttributeReference implements ScriptReference {
    private final String ruleName;

    public AttributeValidatorReference(Declaration declaration, Importance importance, ScriptLocation location,
                                       String objectName, String attrName, String ruleName) {
        super(declaration, importance, location, objectName, attrName);
        this.ruleName = ruleName;
    }

    public String getRuleName() {
        return ruleName;
    }

    @Override
    public String getSummary() {
        // Fills the AttributeValidatorReference.summary text with the rule, the field's API name
        // and the last part of the object's full name.
        return message("summary", ruleName, getAttrName(), shortName(getObjectName()));
    }
}
