package oracle.adfinternal.businesseditor.restapi.model.mds.function;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;

public final class GlobalFunctionOperationContextFactory {
    private GlobalFunctionOperationContextFactory() {
    }

    /**
     * create an operation context for add new global function.
     * @param function the function being added.
     * @return operation context for adding the function.
     */
    public static OperationContext createForAdd(FunctionEOImpl function) {
        String functionApiName = FunctionCommonUtil.functionApiName(function.getname());
        return OperationContextFactory.createGlobalFunctionContext(OperationContext.Operation.AddOperation,
                                                                                functionApiName);
     }

    public static OperationContext createForEdit(FunctionEOImpl function) {
        return create(OperationContext.Operation.EditOperation, function, true);
    }

    /**
     * create an operation context for deleting a global function.
     * @param function the function being deleted.
     * @return operation context for deleting the function.
     */
    public static OperationContext createForRemove(FunctionEOImpl function) {
        return create(OperationContext.Operation.DeleteOperation, function);
    }

    private static final OperationContext create(OperationContext.Operation oper, FunctionEOImpl function) {
        return create(oper, function, false);
    }

    private static final OperationContext create(OperationContext.Operation oper, FunctionEOImpl function, boolean forEdit) {
        String functionApiName = function.getname();

        if (forEdit) {
            return OperationContextFactory.
            createGlobalFunctionContextForEdit(oper,
                    functionApiName,
                    function.getChangedProperties());
        } else {
            return OperationContextFactory.
            createGlobalFunctionContext(oper,
                    functionApiName);
        }
    }

}
