/*
 * Macro command for POSTing a function. The constructor adds exactly one child: a business object
 * function command when the business object API name is non-empty, otherwise a global function
 * command. getOperationContext lazily builds and caches an add context, choosing object or global
 * by the business object full name instead. notifyAfterExecute runs the base behavior and then
 * lets the business object child set the etag.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.GlobalFunctionOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.ObjectFunctionOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.CreateGlobalFunctionCommand;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class POSTFunction extends BaseMacroCommand {

    private final FunctionEOImpl function;
    private OperationContext context;
    /**
     * Null when the global command was chosen, which notifyAfterExecute checks before forwarding.
     */
    private CreateBusinessObjectFunctionCommand createBOFunctionCommand;


    public POSTFunction(FunctionEOImpl function) {
        this.function = function;
        String boApiName = function.getbusinessObjectApiName();
        // Null and empty names both count as absent, so either one sends the function down the
        // global path.
        if (boApiName != null && boApiName.length() > 0) {
            createBOFunctionCommand = new CreateBusinessObjectFunctionCommand(function);
            add(createBOFunctionCommand);
        } else {
            add(new CreateGlobalFunctionCommand(function));
        }
    }

    @Override
    public OperationContext getOperationContext() {
        // Built on the first call and returned unchanged on every later call.
        if (context == null) {
            String viewDefFullName = function.getbusinessObjectFullName();
            context = viewDefFullName != null && viewDefFullName.length() > 0 ?
                    ObjectFunctionOperationContextFactory.createForAdd(function) :
                    GlobalFunctionOperationContextFactory.createForAdd(function);
        }
        return context;
    }
    
    @Override
    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        super.notifyAfterExecute(eoImpl);
        if (createBOFunctionCommand != null) {
            createBOFunctionCommand.notifyAfterExecute(eoImpl);
        }
    }

}
