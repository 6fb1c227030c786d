/*
 * Macro command whose only step is a RemoveParameterCommand for the given parameter.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.delete;

import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;

    public class DELETEParameter extends BaseMacroCommand {

        public DELETEParameter(ParameterEOImpl param) {
            add(new RemoveParameterCommand(param));
        }

    }
