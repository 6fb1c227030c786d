/*
 * Removes a validator from entity metadata by reusing the trigger removal command and overriding
 * only its doRemove step. An object validator is removed from the entity definition by its
 * original name. A field validator is removed from the attribute named by validatingAttrName, and
 * the personalized attribute is the fallback when the definition path raises NoDefException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator.delete;

import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.delete.RemoveTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;
import oracle.jbo.NoDefException;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.PDefAttribute;

class RemoveValidatorCommand extends RemoveTriggerCommand  {

  public RemoveValidatorCommand(ValidatorEOImpl validator) {
    super(validator);
  }

  @Override
  protected void doRemove() {
      String fieldApiName = validator.getfieldApiName();
      CustomizableEntityDef custDef = getCustomizableEntityDef();
      if (fieldApiName == null) {
          //object validator
          custDef.removeValidator(validator.getorigName());
      } else {
          // field validator
          try {
              // The cast assumes the named attribute definition is an AttributeDefImpl. The
              // validator is then found by its original name, not its current name.
              AttributeDefImpl attrDef = (AttributeDefImpl)custDef.findAttributeDef(this.validatingAttrName);
              JboValidatorInterface val = attrDef.lookupValidator(validator.getorigName());
              attrDef.removeValidator(val);
          } catch (NoDefException ex) {
              //validator is personalized, need to remove it from PDefAttribute
              PDefAttribute pdefAttr = pdefeo.lookupPersonalizedAttribute(this.validatingAttrName);
              pdefAttr.removeValidator(validator.getorigName());
              // After the removal, both the personalized attribute and pdefeo are marked dirty.
              pdefAttr.setDirty(true);
              pdefeo.setDirty(true);
          }
      }
  }

}
