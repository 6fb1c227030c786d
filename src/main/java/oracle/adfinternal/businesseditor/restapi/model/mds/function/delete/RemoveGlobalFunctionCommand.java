/*
 * Deletes a global function in two phases. execute() removes only the function's resources, and
 * the global operation is dropped by id when commit() runs.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.delete;

import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;

    class RemoveGlobalFunctionCommand extends BaseCommand {
        private final FunctionEOImpl function;

        RemoveGlobalFunctionCommand(FunctionEOImpl function) {
            super(function);
            this.function = function;
        }

        @Override
        public void execute() {
            // The operation definition itself stays registered until commit.
            FunctionUtil.removeAllResource(function);
        }

        // The global operation itself is only removed on commit.
        @Override
        public void commit() {
            GlobalOperationsHelper.removeOperation(function.getid());
        }
    }
