/*
 * Removes one trigger by wrapping a RemoveTriggerCommand in a macro command, and builds the
 * operation context that describes the removal.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.delete;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.FieldTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.ObjectTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;

public class DELETETrigger extends BaseMacroCommand
{
  private final TriggerEOImpl  trigger;
  private OperationContext    context;

  public DELETETrigger(TriggerEOImpl trigger)
  {
    this.trigger = trigger;
    add(new RemoveTriggerCommand(trigger));
  }

  public OperationContext getOperationContext()
  {
    // The context is built once on first request and then cached; a null field API name means the
    // trigger is object-level, so the object factory is used, and otherwise the field factory.
    if (context == null)
    {
      String fieldApiName = trigger.getfieldApiName();
      context = (fieldApiName == null) 
                  ? ObjectTriggerOperationContextFactory.createForRemove(trigger) 
                  : FieldTriggerOperationContextFactory.createForRemove(trigger);
    }
    return context;
  }
}
