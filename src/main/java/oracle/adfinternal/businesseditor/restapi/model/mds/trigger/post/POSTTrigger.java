/*
 * Creates one trigger by wrapping a CreateTriggerCommand in a macro command, and supplies an
 * add-operation context built by either the object or the field factory.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.post;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.FieldTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.ObjectTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;

public final class POSTTrigger extends BaseMacroCommand
{
  private final TriggerEOImpl  trigger;
  private OperationContext    context;

   public POSTTrigger(TriggerEOImpl trigger) 
   {
    this.trigger = trigger;
    add(new CreateTriggerCommand(trigger));
  }

  public OperationContext getOperationContext()
  {
    // The context is created once and cached; a null field API name selects the object-level
    // factory, and any other value selects the field factory.
    if (context == null)
    {
      String fieldApiName = trigger.getfieldApiName();
      context = (fieldApiName == null) ? ObjectTriggerOperationContextFactory.createForAdd(trigger) 
                                       : FieldTriggerOperationContextFactory.createForAdd(trigger);
    }
    return context;
  }
}
