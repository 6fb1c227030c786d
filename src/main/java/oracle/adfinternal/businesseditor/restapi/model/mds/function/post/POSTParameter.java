/*
 * Macro command for POSTing a parameter, whose only child creates that parameter on its function.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.post;

import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

public class POSTParameter extends BaseMacroCommand {
    
    public POSTParameter(ParameterEOImpl param) {
        add(new CreateParameterCommand(param));
    }
}
