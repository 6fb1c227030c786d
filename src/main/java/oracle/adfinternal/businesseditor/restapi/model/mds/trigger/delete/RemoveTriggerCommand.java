/*
 * Deletes a trigger from the customizable entity definition, then clears the trigger's error
 * message resource and removes auto-submit from its validating field.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.delete;

import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.common.BaseTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.TriggerType;

public class RemoveTriggerCommand extends BaseTriggerCommand
{
  protected RemoveTriggerCommand(TriggerEOImpl __validator)
  {
    super(__validator);
  }
  
  @Override
  public void execute()
  {
    super.execute();
    doRemove();
    // drop the error message resource of the removed trigger
    OverrideBundleUtil.setResource(getErrorMessageId(), null);
    removeAutoSubmitFromValidatorField();
  }
  
 
  protected void doRemove()
  {    
    CustomizableEntityDef custDef=getCustomizableEntityDef(); 
    // The trigger is found by its type and original name; valueOf throws IllegalArgumentException
    // if the type string matches no TriggerType constant.
    custDef.removeTrigger(TriggerType.valueOf(validator.gettype()), 
                          validator.getorigName());
  }
}
