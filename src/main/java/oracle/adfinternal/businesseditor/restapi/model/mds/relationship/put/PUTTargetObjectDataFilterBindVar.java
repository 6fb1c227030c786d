package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectBindVariablesEOImpl;

/**
 * REST API to update a target object data filter's bind var
 */
public class PUTTargetObjectDataFilterBindVar extends BaseMacroCommand {
    /**
     * Update AttributesEnum of a target object data filter's bind var
     * @param variable
     * @param changedAttributeMap
     */
    public PUTTargetObjectDataFilterBindVar(TargetObjectBindVariablesEOImpl variable,
                            Map<String, Object> changedAttributeMap) {
        super();
        add(new UpdateTargetObjectBindVarCommand(variable, changedAttributeMap));
    }

}
