/*
 * Edits one existing trigger by wrapping an UpdateTriggerCommand in a macro command; that command
 * receives the changed attribute map. This class also supplies an edit-operation context chosen by
 * whether the trigger is attached to a field.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.put;

import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.FieldTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.ObjectTriggerOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;

public final class PUTTrigger extends BaseMacroCommand
{
  private final TriggerEOImpl  trigger;
  /**
   * Keys are TriggerEOImpl attribute names; the map is handed unchanged to the update command.
   */
  private final Map           changedAttributeMap;
  private OperationContext    context;

  public PUTTrigger(TriggerEOImpl trigger, Map changedAttributeMap)
  {
    this.trigger = trigger;
    this.changedAttributeMap = changedAttributeMap;
    add(new UpdateTriggerCommand(trigger, changedAttributeMap));
  }


  public OperationContext getOperationContext()
  {
    // The context is built on first use and reused afterwards; a null field API name gives an
    // object-level context.
    if (context == null)
    {
      String fieldApiName = trigger.getfieldApiName();
      context = (fieldApiName == null) ? ObjectTriggerOperationContextFactory.createForEdit(trigger) 
                                       : FieldTriggerOperationContextFactory.createForEdit(trigger);
    }
    return context;
  }
}
