/*
 * Macro command for PUTting a function, mirroring POSTFunction but with edit contexts. The
 * constructor keeps the changed attribute map and adds an update command when the business object
 * API name is non-empty. Otherwise it adds a global function command built with a true flag.
 * getOperationContext caches a single edit context, chosen by whether the business object full
 * name is non-empty. notifyAfterExecute runs the base behavior, then lets the business object
 * update command refresh the function's etag.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.GlobalFunctionOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.ObjectFunctionOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.CreateGlobalFunctionCommand;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class PUTFunction extends BaseMacroCommand {

    private final FunctionEOImpl function;
    /**
     * Attribute names mapped to their new values for this request. The update command only touches
     * attributes that appear as keys.
     */
    private final Map<String, Object> changedAttributeMap;
    private OperationContext context;
    private UpdateBusinessObjectFunctionCommand updateBOFunctionCommand;

    public PUTFunction(FunctionEOImpl function, Map<String, Object> changedAttributeMap) {
        this.function = function;
        this.changedAttributeMap = changedAttributeMap;
        String boApiName = function.getbusinessObjectApiName();
        // A null or empty API name means a global function, handled without the changed map.
        if (boApiName != null && boApiName.length() > 0) {
            updateBOFunctionCommand = new UpdateBusinessObjectFunctionCommand(function, changedAttributeMap);
            add(updateBOFunctionCommand);
        } else {
            add(new CreateGlobalFunctionCommand(function, true));
        }
    }

    @Override
    public OperationContext getOperationContext() {
        // Created once and reused by later calls.
        if (context == null) {
            String viewDefFullName = function.getbusinessObjectFullName();
            context = viewDefFullName != null && viewDefFullName.length() > 0 ?
                    ObjectFunctionOperationContextFactory.createForEdit(function) :
                    GlobalFunctionOperationContextFactory.createForEdit(function);
        }
        return context;
    }
    
    @Override
    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        super.notifyAfterExecute(eoImpl);
        // Null on the global path, where no update command exists.
        if (updateBOFunctionCommand != null) {
            updateBOFunctionCommand.notifyAfterExecute(eoImpl);
        }
    }
}
