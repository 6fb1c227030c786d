/*
 * Builds the delete request for a validator as a macro command that holds one
 * RemoveValidatorCommand, and supplies its operation context. The context depends on the field API
 * name. When it is null, the validator is an object validator. Otherwise it is a field validator.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.FieldValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.ObjectValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;

public class DELETEValidator extends BaseMacroCommand {

  private final ValidatorEOImpl validator;
  private OperationContext context;

  public DELETEValidator(ValidatorEOImpl validator) {
    this.validator = validator;
    add(new RemoveValidatorCommand(validator));
  }
  @Override
  public OperationContext getOperationContext() {
    // The context is created on the first call, and every later call returns that same object.
    if (context == null) {
      String fieldApiName = validator.getfieldApiName();
      context = fieldApiName == null
                ? ObjectValidatorOperationContextFactory.createForRemove(validator)
                : FieldValidatorOperationContextFactory.createForRemove(validator);
    }
    return context;
  }

}
