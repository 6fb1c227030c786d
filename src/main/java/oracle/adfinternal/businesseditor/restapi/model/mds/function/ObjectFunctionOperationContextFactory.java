/*
 * Builds the OperationContext for adding, editing or removing a function that belongs to a
 * business object, as opposed to a global function. Each path reads the view definition full name
 * from the function and derives its primary entity definition name through Helper. It then hands
 * both names and a function name to OperationContextFactory.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;

    public final class ObjectFunctionOperationContextFactory {
        /**
         * Private so that the class, which holds only static factories, is never instantiated.
         */
        private ObjectFunctionOperationContextFactory() {
            super();
        }

        public static OperationContext createForAdd(FunctionEOImpl function) {
            String viewDefFullName = function.getbusinessObjectFullName();
            String entityDefFullName =
                Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
            // The add path converts the raw name through FunctionCommonUtil.functionApiName. The
            // edit and remove paths in create() pass getname() unchanged.
            String functionApiName =
                FunctionCommonUtil.functionApiName(function.getname());
            return OperationContextFactory.createObjectFunctionContext(OperationContext.Operation.AddOperation,
                                                          viewDefFullName, entityDefFullName,
                                                          functionApiName);
        }

        public static OperationContext createForEdit(FunctionEOImpl function) {
            return create(OperationContext.Operation.EditOperation, function, true);
        }

        public static OperationContext createForRemove(FunctionEOImpl function) {
            return create(OperationContext.Operation.DeleteOperation, function);
        }
    
        private static final OperationContext create(OperationContext.Operation oper,
                                                     FunctionEOImpl function) {
            return create(oper, function, false);
        }

        /**
         * forEdit selects the edit variant, which also carries getChangedProperties(). Otherwise a
         * plain object function context is built for the given operation.
         */
        private static final OperationContext create(OperationContext.Operation oper,
                                                     FunctionEOImpl function,
                                                     boolean forEdit) {
            String viewDefFullName = function.getbusinessObjectFullName();
            String entityDefFullName =
                Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
            final String functionApiName = function.getname();
            if (forEdit) {
                return OperationContextFactory.createObjectFunctionContextForEdit(oper,
                                                             viewDefFullName, 
                                                             entityDefFullName,
                                                             functionApiName,
                                                             function.getChangedProperties());
            } else {
                return OperationContextFactory.createObjectFunctionContext(oper,
                                                          viewDefFullName, entityDefFullName, functionApiName);
            }
        }

    }
