/*
 * Builds OperationContext objects that describe adding, editing or removing a validation rule
 * attached to a field, using the data held on a ValidatorEOImpl row. Each public method picks an
 * Operation value and hands it to the private create, which collects the view definition name, the
 * primary entity definition name, the field API name and the validator name. Add and remove go
 * through the two-argument overload with forEdit false. Only edit passes forEdit true, which
 * routes to a separate OperationContextFactory method that also receives the validator's changed
 * properties.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;

public final class FieldValidatorOperationContextFactory {
    private FieldValidatorOperationContextFactory() {
    }
    
    public static OperationContext createForAdd(ValidatorEOImpl validator) {
        return create(OperationContext.Operation.AddValidationRule, validator);
    }
    
    public static OperationContext createForEdit(ValidatorEOImpl validator) {
        return create (OperationContext.Operation.EditValidationRule, validator, true);
    }
    
    public static OperationContext createForRemove(ValidatorEOImpl validator) {
        return create(OperationContext.Operation.RemoveValidationRule, validator);
    }
    
    /**
     * Shared by add and remove; with forEdit false, no changed properties reach the resulting
     * context.
     */
    private final static OperationContext create(OperationContext.Operation oper, ValidatorEOImpl validator) {
        return create(oper, validator, false);
    }

    private final static OperationContext create(OperationContext.Operation oper, ValidatorEOImpl validator, boolean forEdit) {
        String viewDefFullName = validator.getbusinessObjectFullName();
        BusinessObjectEOImpl entityDef = validator.getBusinessObjectForValidator();
        // Takes the primary entity definition from the validator's business object when one is
        // attached. Otherwise it resolves it from the view definition name through the settings
        // helper, so a null business object still yields a name whenever that view definition has
        // a primary entity definition.
        String entityDefFullName = entityDef!=null?entityDef.getPrimaryEntityDefFullName():BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(viewDefFullName).getFullName();
        String fieldApiName = validator.getfieldApiName();
        String validatorApiName = validator.getname();

        // Only the edit path carries getChangedProperties(); add and remove contexts are built
        // without them.
        if (forEdit)
            return OperationContextFactory.createFieldValidationRuleContextForEdit(oper,
                                                                          viewDefFullName,
                                                                          entityDefFullName,
                                                                          fieldApiName, validatorApiName,validator.getChangedProperties());
        else
            return OperationContextFactory.createFieldValidationRuleContext(oper,
                                                                          viewDefFullName,
                                                                          entityDefFullName,
                                                                          fieldApiName, validatorApiName);
    }

}
