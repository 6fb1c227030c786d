/*
 * Wraps validator creation as a macro command that holds one CreateValidatorCommand, and supplies
 * its operation context. An object validator, which has no field API name, gets an add context. A
 * field validator gets the field edit context instead of an add context.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.FieldValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.ObjectValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;

public class POSTValidator extends BaseMacroCommand {
    private final ValidatorEOImpl validator;
    private OperationContext context;
    
    public POSTValidator(ValidatorEOImpl validator){
        this.validator = validator;
        add(new CreateValidatorCommand(validator));
    }
    @Override
    public OperationContext getOperationContext() {
        // The context is built on the first call and reused afterwards.
        if (context == null) {
            String fieldApiName = validator.getfieldApiName();
            context = fieldApiName == null
                      ? ObjectValidatorOperationContextFactory.createForAdd(validator)
                      : FieldValidatorOperationContextFactory.createForEdit(validator);
        }
        return context;
    }
}
