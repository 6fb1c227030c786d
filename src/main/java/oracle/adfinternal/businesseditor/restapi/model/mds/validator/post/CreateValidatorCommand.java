/*
 * Creates an expression validator from the validator model and attaches it to the entity
 * definition or to one attribute, after checking its name. execute first runs the inherited
 * trigger step. It then branches on the field API name, where null means an object validator.
 * Finally it calls addAutoSubmitToValidatorField for both kinds. The overridden hooks below set
 * which validator type the base class builds and how it treats the expression.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.post;

import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.common.BaseTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;

public class CreateValidatorCommand extends BaseTriggerCommand {
    
    public CreateValidatorCommand(ValidatorEOImpl validator) {
        super(validator);
    }
    
    @Override
    public void execute() {
        super.execute();
        if (validator.getfieldApiName() == null) {
            //object validator, need to validate the name
            createObjectValidator();
        } else {
            createAttributeValidator();
        }
        this.addAutoSubmitToValidatorField();
    }
    
    private void createObjectValidator() {
        // The name is checked before the validator is built and added to the entity definition.
        validateObjectValidatorName();
        JboExpressionValidator val = createAndInitValidator();
        getCustomizableEntityDef().addValidator(val);
    }

    private void validateObjectValidatorName() {
        // An object validator name goes through the single-argument check. A field validator name
        // is checked against the validators already on its attribute.
        validateName(validator.getname());
    }
    
    private void createAttributeValidator() {
        String attrName = super.getValidatingAttrName();
        RESTApiCustomizationStrategy strategy = validator.getCustomizationStrategy();
        CustomizableEntityDef custDef = getCustomizableEntityDef();

        
        // The customization strategy resolves which customizable attribute receives the validator
        // for this entity definition.
        CustomizableAttributeDef custAttr = strategy.getCustomizableEntityAttribute(custDef, attrName);
        validateFieldValidatorName(custAttr);
        custAttr.setEditable(true);
        JboExpressionValidator val = createAndInitValidator();
        custAttr.addValidator(val);
        custAttr.setDirty(true);
    }
    
    private void validateFieldValidatorName(CustomizableAttributeDef attrDef){
        validateName(attrDef.getValidators(), validator.getname());
    }
    
    @Override
    protected JboExpressionValidator createValidator() {
        // Builds the validator from the ExpressionValidationBean rule type. The cast relies on
        // that type producing a JboExpressionValidator.
        return (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null );
    }
    
    @Override
    protected List getOnAttribute() {
        // No attribute list is supplied to the base class for this validator.
        return null;
    }
    

    @Override
    protected boolean isExpressionHasReturn() {
        // Validator expressions are treated as producing a return value.
        return true;
    }


}
