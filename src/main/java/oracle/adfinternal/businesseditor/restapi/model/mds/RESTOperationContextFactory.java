/*
 * Creates operation contexts through OperationContextFactory and marks each one as a REST web
 * service request before returning it, for both the general variant and the edit variant.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import java.util.List;

import oracle.adf.businesseditor.model.ChangedProperty;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;

public final class RESTOperationContextFactory {
    
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private RESTOperationContextFactory() {
    }

    public static OperationContextImpl createObjectContext(OperationContext.Operation oper, String viewDefFullName, String entityDefFullName) {
        OperationContextImpl op = OperationContextFactory.createObjectContext(oper, viewDefFullName, entityDefFullName);
        op.setRESTWebServiceRequest(true);
        return op;
    }
    
    public static OperationContextImpl createObjectContextForEdit(final String viewDefFullName, final String entityDefFullName, final List<ChangedProperty> changes) {
        OperationContextImpl op = OperationContextFactory.createObjectContextForEdit(viewDefFullName, entityDefFullName, changes);
        op.setRESTWebServiceRequest(true);
        return op;
    }
}
