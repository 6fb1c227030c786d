/*
 * Deletes a function from its business object. It drops all of the function's resources and
 * removes the row operation with the function's id from the customizable view definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.delete;

import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.BaseFunctionCommand;

    class RemoveBusinessObjectFunctionCommand extends BaseFunctionCommand {

        RemoveBusinessObjectFunctionCommand(FunctionEOImpl function) {
            super(function);
        }

        @Override
        public void execute() {
            // The base command's execute runs first, before the resources are removed and the row
            // operation is taken off the customizable view definition.
            super.execute();
            FunctionUtil.removeAllResource(function);
            getCustomizableViewDef().removeRowOperation(function.getid());
        }
    }
