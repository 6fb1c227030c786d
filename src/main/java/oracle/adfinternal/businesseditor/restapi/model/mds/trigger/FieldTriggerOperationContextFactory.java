/*
 * Builds the operation context for adding, editing or removing a trigger attached to a field. Each
 * public method picks an Operation value and delegates to one shared builder. That builder reads
 * the view definition name, field API name, trigger type and trigger name from the trigger and
 * resolves the primary entity definition name. It then passes these to OperationContextFactory,
 * and only the edit path also passes the trigger's changed properties.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;

public final class FieldTriggerOperationContextFactory {
  private FieldTriggerOperationContextFactory() {}

  public static OperationContext createForAdd(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.AddTrigger, trigger);
  }

  public static OperationContext createForEdit(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.EditTrigger, trigger, true);
  }

  public static OperationContext createForRemove(TriggerEOImpl trigger) {
    return create(OperationContext.Operation.RemoveTrigger, trigger);
  }

  /**
   * Used by add and remove; it passes false, so their contexts never carry changed properties.
   */
  private static final OperationContext create(OperationContext.Operation oper, TriggerEOImpl trigger) {
    return create(oper, trigger, false);
  }

  private static final OperationContext create(OperationContext.Operation oper, TriggerEOImpl trigger,
                                               boolean forEdit) {
    String viewDefFullName = trigger.getbusinessObjectFullName();
    BusinessObjectEOImpl entityDef = trigger.getBusinessObjectForTrigger();
    String entityDefFullName;
    // The entity definition name comes from the trigger's business object when it has one;
    // otherwise it is looked up from the view definition name. The helper's result is dereferenced
    // without a check, so that lookup must find an entity definition.
    if (entityDef != null) {
      entityDefFullName = entityDef.getPrimaryEntityDefFullName();
    } else {
      entityDefFullName = 
          BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(viewDefFullName).getFullName();
    }
    String fieldApiName = trigger.getfieldApiName();
    String logicalTriggerType = trigger.gettype();
    String triggerApiName = trigger.getname();

    // Only edit contexts include the changed properties; add and remove use the plain
    // field-trigger context.
    if (forEdit) {
      return OperationContextFactory.createFieldTriggerContextForEdit(oper, viewDefFullName, 
                                                                      entityDefFullName, 
                                                                      fieldApiName, 
                                                                      logicalTriggerType, triggerApiName, 
                                                                      trigger.getChangedProperties());
    }
    return OperationContextFactory.createFieldTriggerContext(oper, viewDefFullName, entityDefFullName, 
                                                            fieldApiName, 
                                                            logicalTriggerType, triggerApiName);
  }
}
