package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A function whose body names the declaration: a function of a business object, or a global function (no
 * object). Lines count from the first line of the body.
 */
public class FunctionReference extends BaseReference implements ScriptReference {
    private final String objectName;
    private final String functionId;

    public FunctionReference(Declaration declaration, Importance importance, ScriptLocation location,
                             String objectName, String functionId) {
        super(declaration, importance, location);
        this.objectName = objectName;
        this.functionId = functionId;
    }

    /** The full name of the business object's view definition, or null for a global function. */
    public String getObjectName() {
        return objectName;
    }

    /** The function's id: its name followed by its parameter types. */
    public String getFunctionId() {
        return functionId;
    }

    @Override
    public String getSummary() {
        return objectName == null ? message("globalSummary", functionId) :
               message("summary", functionId, shortName(objectName));
    }
}
