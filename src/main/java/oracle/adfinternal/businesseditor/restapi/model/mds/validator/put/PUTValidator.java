/*
 * Wraps a validator update as a macro command that holds one UpdateValidatorCommand, built from
 * the validator and a map of changed attributes. The operation context is always an edit context.
 * It is object-level when the field API name is null and field-level otherwise, and it is created
 * on the first call and then cached.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.FieldValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.ObjectValidatorOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;

public class PUTValidator extends BaseMacroCommand {
    private final ValidatorEOImpl validator;
    private final Map changedAttributeMap;
    private OperationContext context;
    
    public PUTValidator(ValidatorEOImpl validator, Map changedAttributeMap){
        this.validator = validator;
        this.changedAttributeMap = changedAttributeMap;
        add(new UpdateValidatorCommand(validator, changedAttributeMap));
    }
    @Override
    public OperationContext getOperationContext() {
        // Later calls return the cached context without consulting the factories again.
        if (context == null) {
            String fieldApiName = validator.getfieldApiName();
            context = fieldApiName == null
                      ? ObjectValidatorOperationContextFactory.createForEdit(validator)
                      : FieldValidatorOperationContextFactory.createForEdit(validator);
        }
        return context;
    }
}
