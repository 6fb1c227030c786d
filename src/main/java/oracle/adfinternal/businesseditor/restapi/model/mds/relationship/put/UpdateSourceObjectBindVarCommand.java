/*
 * Adapts the inherited target-object bind variable update command to a source-object bind variable
 * by overriding only how the variable's definition fields are filled. The constructor passes the
 * entity and changed attributes to the parent, then keeps a typed reference for ensureDefinition
 * to read.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectBindVariablesEOImpl;

public class UpdateSourceObjectBindVarCommand extends UpdateTargetObjectBindVarCommand {

    private final SourceObjectBindVariablesEOImpl variable;

    public UpdateSourceObjectBindVarCommand(BaseRESTApiEntityImpl variable, Map<String, Object> changedAttributeMap) {
        super(variable, changedAttributeMap);
        // The cast throws ClassCastException unless the entity is a
        // SourceObjectBindVariablesEOImpl.
        this.variable = (SourceObjectBindVariablesEOImpl)variable;
    }

    /** Ensure the definition exists */
    @Override
    void ensureDefinition() {
        // The relationship is reached through the source-bind accessor instead of the target-side
        // path.
        relationship = variable.getrelationshipForSourceBind();
        // The view definition name comes from the relationship's target object, while the filter
        // name below comes from the source object's original data filter name.
        vaViewDefFullName = relationship.gettargetObjectFullName();
        vaName = relationship.getsourceObjectDataFilterNameOrig();
        variableName = variable.getvariableName();
        variableType = variable.getvariableType();
        expression = variable.getexpression();
    }

}
