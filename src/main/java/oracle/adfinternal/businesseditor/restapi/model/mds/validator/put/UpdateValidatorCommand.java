/*
 * Updates an existing expression validator by reusing the trigger update command and overriding
 * how the validator is found and how a new name is checked. Both lookups use the validator's
 * original name. An object validator is looked up on the entity definition. A field validator is
 * looked up on the customizable attribute named by validatingAttrName, resolved through the
 * customization strategy. The expression and attribute hooks return the same values as in
 * CreateValidatorCommand.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.put;

import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.put.UpdateTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;

public class UpdateValidatorCommand  extends UpdateTriggerCommand {
    public UpdateValidatorCommand(ValidatorEOImpl validator, Map changedAttributeMap){
        super(validator, changedAttributeMap);
    }
    
    @Override
    protected JboExpressionValidator lookupValidator(){
        String fieldApiName = validator.getfieldApiName();
        RESTApiCustomizationStrategy strategy = validator.getCustomizationStrategy();
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        
        if (fieldApiName == null) {
              // The cast assumes that whatever is registered under this name is an expression
              // validator.
              return (JboExpressionValidator)custDef.lookupValidatorByName(validator.getorigName());
        }
        CustomizableAttributeDef custAttr = strategy.getCustomizableEntityAttribute(custDef, this.validatingAttrName);
        return  (JboExpressionValidator)custAttr.lookupValidatorByName(validator.getorigName());
    }
    
    @Override
    protected void validateName() {
       // Checks run only when the name appears in the change set. The new value is read from the
       // map under the key given by the trigger name attribute.
       if (nameChanged()) {
           String nameValue = (String) changedAttributeMap.get(TriggerEOImpl.AttributesEnum.name.name());
           String fieldApiName = validator.getfieldApiName();
           if (fieldApiName == null) {
               //object validator
               validateName(nameValue);
           } else {
               // field validator
               RESTApiCustomizationStrategy strategy = validator.getCustomizationStrategy();
               CustomizableEntityDef custDef = getCustomizableEntityDef();


               // The attribute is resolved the same way as in lookupValidator, so both methods
               // look at the same attribute.
               CustomizableAttributeDef custAttr = strategy.getCustomizableEntityAttribute(custDef, this.validatingAttrName);
               if (custAttr != null) {
                    validateName(custAttr.getValidators(), validator.getname());
                }
               //If it is null, we are dealing with a personalized validator. we do not have to complain about it
           }
       }
    }

    @Override
    protected boolean isExpressionHasReturn() {
         // The expression is treated as producing a return value, matching the create command.
         return true;
     }

    @Override
    protected List getOnAttribute() {
        // No attribute list is supplied to the base class.
        return null;
    }



}
