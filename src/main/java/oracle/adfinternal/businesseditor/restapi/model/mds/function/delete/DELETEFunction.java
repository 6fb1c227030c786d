/*
 * Macro command that deletes a function. The constructor adds exactly one removal command. A
 * non-empty business object API name selects the business object removal. Otherwise the global
 * removal is used.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.GlobalFunctionOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.ObjectFunctionOperationContextFactory;

    public class DELETEFunction extends BaseMacroCommand {
        private final FunctionEOImpl function;
        private OperationContext context;
        public DELETEFunction(final FunctionEOImpl function) {
            this.function = function;
            String boApiName = function.getbusinessObjectApiName();
            if (boApiName != null && boApiName.length() > 0) {
                add(new RemoveBusinessObjectFunctionCommand(function));
            } else {
                add(new RemoveGlobalFunctionCommand(function));
            }
        }

        /**
         * Built on first call and cached. This choice tests the business object full name, while
         * the constructor tests the API name. A non-empty full name yields an object function
         * remove context; otherwise a global one is used.
         */
        @Override
        public OperationContext getOperationContext() {
            if (context == null) {
                String viewDefFullName = function.getbusinessObjectFullName();
                context =
                        viewDefFullName != null && viewDefFullName.length() > 0 ?
                        ObjectFunctionOperationContextFactory.createForRemove(function) :
                        GlobalFunctionOperationContextFactory.createForRemove(function);
            }
            return context;
        }
    
    }
