package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * The expression that gives a bind variable of a dynamic choice list field's data filter its value, naming the
 * declaration.
 */
public class DCLBoundVarExprReference extends AttributeReference implements ScriptReference {
    private final String variableName;

    public DCLBoundVarExprReference(Declaration declaration, Importance importance, ScriptLocation location,
                                    String objectName, String attrName, String variableName) {
        super(declaration, importance, location, objectName, attrName);
        this.variableName = variableName;
    }

    public String getVariableName() {
        return variableName;
    }

    @Override
    public String getSummary() {
        return message("summary", variableName, getAttrName(), shortName(getObjectName()));
    }
}
