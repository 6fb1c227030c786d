package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectBindVariablesEOImpl;

/**
 * REST API to update an source object data filter's bind var
 */
public class PUTSourceObjectDataFilterBindVar extends BaseMacroCommand {
    /**
     * Update AttributesEnum of an source object data filter's bind var
     * @param variable
     * @param changedAttributeMap
     */
    public PUTSourceObjectDataFilterBindVar(SourceObjectBindVariablesEOImpl variable,
                            Map<String, Object> changedAttributeMap) {
        super();
        add(new UpdateSourceObjectBindVarCommand(variable, changedAttributeMap));
    }
}
