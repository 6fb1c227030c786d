package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A validation rule of a business object (of its whole row) whose expression names the declaration.
 */
public class ObjectValidatorReference extends BaseReference implements ScriptReference {
    private final String objectName;
    private final String ruleName;

    public ObjectValidatorReference(Declaration declaration, Importance importance, ScriptLocation location,
                                    String objectName, String ruleName) {
        super(declaration, importance, location);
        this.objectName = objectName;
        this.ruleName = ruleName;
    }

    /** The full name of the business object's view definition. */
    public String getObjectName() {
        return objectName;
    }

    public String getRuleName() {
        return ruleName;
    }

    @Override
    public String getSummary() {
        return message("summary", ruleName, shortName(objectName));
    }
}
