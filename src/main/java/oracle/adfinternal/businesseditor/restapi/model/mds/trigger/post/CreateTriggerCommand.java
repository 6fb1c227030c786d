/*
 * Adds a new trigger to the customizable entity definition. It checks the type string and the name
 * first, then builds and initialises an expression validator, registers it under the chosen
 * trigger type and enables auto-submit on the validating field.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.post;

import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.common.BaseTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.JboException;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.TriggerType;

class CreateTriggerCommand extends BaseTriggerCommand
{  
  private static final String CLASS_NAME = CreateTriggerCommand.class.getName();
  
  CreateTriggerCommand(TriggerEOImpl __trigger)
  {
    super(__trigger);
  }
  
  public void execute()
  {
    super.execute();
    // The type is checked before anything is built, so a bad type fails with a readable message
    // rather than an IllegalArgumentException later.
    validateTriggerType();
    validateName();
    JboExpressionValidator val= createAndInitValidator();
    getCustomizableEntityDef().addTrigger(getTriggerType(), val);
    addAutoSubmitToValidatorField();
  }  
  
  
  private TriggerType getTriggerType()
  {
    TriggerType retType=null;
    // When the inherited validatingAttrName is set, the trigger is registered as Modify whatever
    // type was requested; otherwise the type string is used, so "Modify" maps to
    // TriggerType.Modify.
    if ( validatingAttrName ==null)
    {
      retType=TriggerType.valueOf(validator.gettype());
    }
    else
    {
      retType=TriggerType.Modify;
    }
    
    return retType;
  }
  
  private void validateName()
  {
    validateName(validator.getname());
  }
  
  private void validateTriggerType()
  {
    String type=validator.gettype();
    try {
      TriggerType.valueOf(validator.gettype());
    } catch (Exception ed) {
      JboException exception = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,"ERR_INVALID_TRIGGER_TYPE",new Object[] {type}));
      // The exception is flagged with SYSTEM_ERROR false, which sets it apart from errors raised
      // as system errors.
      exception.setProperty("SYSTEM_ERROR", false);
      throw exception;
    }
  }
  
}
