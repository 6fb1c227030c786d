/*
 * Removes one parameter, by name, from its function. The base class handles cloning, rekeying
 * resources and swapping the definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.delete;

import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.BaseParameterCommand;
import oracle.jbo.server.OperationDefinitionImpl;

    class RemoveParameterCommand extends BaseParameterCommand {

        RemoveParameterCommand(ParameterEOImpl param) {
            super(param);
        }

        @Override
        protected void updateFunction(OperationDefinitionImpl op) {
            // Acts on the clone, so the registered definition changes only when the base class
            // swaps it in.
            op.removeParameter(param.getname());
        }

    }
