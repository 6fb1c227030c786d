/*
 * Builds OperationContext objects for adding, editing or removing a validation rule attached to a
 * whole business object rather than to one of its fields. Each public method picks an Operation
 * and delegates to the private create. create reads the view definition name and validator name
 * from the ValidatorEOImpl and passes them to OperationContextFactory, with no field API name.
 * Only edit also passes the validator's changed properties, through the ForEdit factory method.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;

public final class ObjectValidatorOperationContextFactory {
    private ObjectValidatorOperationContextFactory() {
    }
    
    public static OperationContext createForAdd(ValidatorEOImpl validator) {
        return create(OperationContext.Operation.AddValidationRule, validator);
    }
    
    public static OperationContext createForEdit(ValidatorEOImpl validator) {
        return create (OperationContext.Operation.EditValidationRule, validator,true);
    }
    
    public static OperationContext createForRemove(ValidatorEOImpl validator) {
        return create(OperationContext.Operation.RemoveValidationRule, validator);
    }
    
    /**
     * Used by add and remove; forEdit false leaves changed properties out of the context.
     */
    private final static OperationContext create(OperationContext.Operation oper, ValidatorEOImpl validator) {
        return create(oper, validator, false);
    }

    private final static OperationContext create(OperationContext.Operation oper, ValidatorEOImpl validator,boolean forEdit) {
        String viewDefFullName = validator.getbusinessObjectFullName();
        // Unlike the field-level factory, this never consults the validator's attached business
        // object; the entity definition always comes from the view definition name.
        String entityDefFullName = Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
        String validatorApiName = validator.getname();

        // The forEdit flag decides whether the changed properties are included in the context.
        if (forEdit)
        return OperationContextFactory.createObjectValidationRuleContextForEdit(oper,
                                                                          viewDefFullName,
                                                                          entityDefFullName,
                                                                          validatorApiName,validator.getChangedProperties());
        else
        return OperationContextFactory.createObjectValidationRuleContext(oper,
                                                                          viewDefFullName,
                                                                          entityDefFullName,
                                                                          validatorApiName);
    }
}
