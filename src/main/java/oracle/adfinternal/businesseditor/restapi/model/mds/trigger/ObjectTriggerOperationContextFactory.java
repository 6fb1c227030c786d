/*
 * Builds the operation context for adding, editing or removing a trigger on a whole object rather
 * than a field. The public methods choose the Operation and delegate to one builder. That builder
 * reads the view definition name, trigger type and name from the trigger and derives the primary
 * entity definition name through Helper. It then calls the object-trigger methods of
 * OperationContextFactory, adding the changed properties only on the edit path.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;

public final class ObjectTriggerOperationContextFactory {
  private ObjectTriggerOperationContextFactory() {}

  public static OperationContext createForAdd(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.AddTrigger, trigger);
  }

  public static OperationContext createForEdit(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.EditTrigger, trigger, true);
  }

  public static OperationContext createForRemove(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.RemoveTrigger, trigger);
  }

  private static final OperationContext create(OperationContext.Operation oper, TriggerEOImpl trigger) {
    return create(oper, trigger, false);
  }
  
  private static final OperationContext create(OperationContext.Operation oper, TriggerEOImpl trigger, boolean forEdit) {    
    String viewDefFullName = trigger.getbusinessObjectFullName();
    // Unlike the field-trigger factory, this builder never consults the trigger's business object;
    // the entity definition name is always derived from the view definition name.
    String entityDefFullName = Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
    String logicalTriggerType = trigger.gettype();
    String triggerApiName = trigger.getname();
    
    // Edit is the only path that passes changed properties; add and remove reach here with forEdit
    // false.
    if (forEdit) {
      return OperationContextFactory.createObjectTriggerContextForEdit(oper, viewDefFullName, 
                                                                       entityDefFullName, 
                                                                       logicalTriggerType, triggerApiName, 
                                                                       trigger.getChangedProperties());
    }
    return OperationContextFactory.createObjectTriggerContext(oper, viewDefFullName, entityDefFullName, 
                                                              logicalTriggerType, 
                                                              triggerApiName);
  }
}
