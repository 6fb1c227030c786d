package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;

/**
 * Context factory for the operation context for field operations.
 */
public final class FieldOperationContextFactory {
    
    /**
     * Private constructor so that this class cannot be instantiated
     */
    private FieldOperationContextFactory() {
        super();
    }


    /**
     * Create the operation context for adding the given field.
     * @param field the field to add
     * @return operation context
     */
    public static OperationContext createForAdd(FieldEOImpl field) {
        String viewDefFullName = field.getbusinessObjectFullName();
        String entityDefFullName = Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
        // the attribute API name is derived from the field name
        String fieldApiName = FieldCommonUtil.attrApiName(field.getname());
        return
            OperationContextFactory.createFieldContext(OperationContext.Operation.AddAttribute, viewDefFullName,
                                                       entityDefFullName, fieldApiName);
    }

    /**
     * Create the operation context for editing the given field.
     * @param field the field to edit
     * @return operation context
     */
    public static OperationContext createForEdit(FieldEOImpl field) {
        String viewDefFullName = field.getbusinessObjectFullName();
        String entityDefFullName = Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
        String fieldApiName = field.getapiName();
        return
            OperationContextFactory.createFieldContextForEdit(viewDefFullName, entityDefFullName,
                                                              fieldApiName, field.getChangedProperties());
    }
    /**
     * Return the operation context for removing the given field from
     * the data model.
     * @param field The field for which to create the operation
     * context.
     * @return operation context
     */
    public static OperationContext createForRemove(FieldEOImpl field) {
        return create(OperationContext.Operation.RemoveAttribute, field);
    }
    
    /**
     * Create the operation context for deprecating a field for the given field.
     * @param field the field to deprecate
     * @return operation context
     */
    public static OperationContext createForDeprecate(FieldEOImpl field) {
        return create(OperationContext.Operation.DeprecateCustomAttribute, field);
    }

    /**
     * Create the operation context for undeprecating a field for the given field.
     * @param field the field to undeprecate
     * @return operation context
     */
    public static OperationContext createForUndeprecate(FieldEOImpl field) {
        return create(OperationContext.Operation.UndeprecateCustomAttribute, field);
    }

    /**
     * Create an operation context of the given operation type for the
     * given field.
     * @param oper operation to create the context for
     * @param field field for which to create the operation context
     * @return operation context
     */
    private static final OperationContext create(OperationContext.Operation oper, FieldEOImpl field) {
        String viewDefFullName = field.getbusinessObjectFullName();
        String entityDefFullName = field.getBusinessObjectForField().getPrimaryEntityDefFullName();
        String fieldApiName = field.getapiName();
        return
            OperationContextFactory.createFieldContext(oper, viewDefFullName, entityDefFullName,
                                                       fieldApiName);
    }
}
