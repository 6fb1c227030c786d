/*
 * Builds OperationContextImpl instances for each kind of customization operation. Every public
 * method ends in the private create, which fixes the operation, the view and entity names and the
 * attribute api name, and installs the change list. Kind-specific values (trigger, validation
 * rule, function, Groovy class, relationship or web service data) are then put into the context's
 * value map under named keys. Object-level variants reuse the field-level ones with a null field
 * name, and global function variants also pass null view and entity names.
 */
package oracle.adfinternal.businesseditor.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.ChangedProperty;
import oracle.adf.businesseditor.model.OperationContext.Operation;

/**
 * Creates the contexts of customization operations.
 */
public final class OperationContextFactory {

    private OperationContextFactory() {
    }

    /**
     * A null change list is accepted here because setChangedProperties swaps it for an empty list,
     * so contexts built by this factory never return null from getChangedProperties.
     */
    private static OperationContextImpl create(Operation operation, String vo, String eo, String attr,
                                               List<ChangedProperty> changes) {
        OperationContextImpl context = new OperationContextImpl(operation, vo, eo, attr);
        context.setChangedProperties(changes);
        return context;
    }

    public static OperationContextImpl createObjectContext(Operation operation, String vo, String eo) {
        // The attribute api name stays null, which is what marks the context as object-level
        // rather than field-level.
        return create(operation, vo, eo, null, null);
    }

    public static OperationContextImpl createObjectContextForEdit(String vo, String eo, List<ChangedProperty> changes) {
        // The operation is always EditObject here; callers cannot choose another one.
        return create(Operation.EditObject, vo, eo, null, changes);
    }

    public static OperationContextImpl createFieldContext(Operation operation, String vo, String eo, String fieldApiName) {
        return create(operation, vo, eo, fieldApiName, null);
    }

    public static OperationContextImpl createFieldContextForEdit(String vo, String eo, String fieldApiName,
                                                                 List<ChangedProperty> changes) {
        // The operation is always EditAttribute, and the field's api name becomes the context's
        // attribute api name.
        return create(Operation.EditAttribute, vo, eo, fieldApiName, changes);
    }

    public static OperationContextImpl createFieldTriggerContext(Operation operation, String vo, String eo,
                                                                 String fieldApiName, String triggerType,
                                                                 String triggerApiName) {
        // Delegates with a null change list, which create turns into an empty list.
        return createFieldTriggerContextForEdit(operation, vo, eo, fieldApiName, triggerType, triggerApiName, null);
    }

    public static OperationContextImpl createFieldTriggerContextForEdit(Operation operation, String vo, String eo,
                                                                        String fieldApiName, String triggerType,
                                                                        String triggerApiName,
                                                                        List<ChangedProperty> changes) {
        OperationContextImpl context = create(operation, vo, eo, fieldApiName, changes);
        // Both trigger keys are always stored, even when a value is null; get then returns null
        // for them just as it would for an absent key.
        context.put(OperationContextImpl.TRIGGER_TYPE, triggerType);
        context.put(OperationContextImpl.TRIGGER_API_NAME, triggerApiName);
        return context;
    }

    public static OperationContextImpl createObjectTriggerContext(Operation operation, String vo, String eo,
                                                                  String triggerType, String triggerApiName) {
        // A null field name makes this an object-level trigger context while it shares the same
        // keys as a field trigger.
        return createFieldTriggerContextForEdit(operation, vo, eo, null, triggerType, triggerApiName, null);
    }

    public static OperationContextImpl createObjectTriggerContextForEdit(Operation operation, String vo, String eo,
                                                                         String triggerType, String triggerApiName,
                                                                         List<ChangedProperty> changes) {
        // Same as createObjectTriggerContext, but it carries the caller's change list.
        return createFieldTriggerContextForEdit(operation, vo, eo, null, triggerType, triggerApiName, changes);
    }

    public static OperationContextImpl createFieldValidationRuleContext(Operation operation, String vo, String eo,
                                                                        String fieldApiName, String validatorApiName) {
        // Delegates with a null change list, which create turns into an empty list.
        return createFieldValidationRuleContextForEdit(operation, vo, eo, fieldApiName, validatorApiName, null);
    }

    public static OperationContextImpl createFieldValidationRuleContextForEdit(Operation operation, String vo,
                                                                               String eo, String fieldApiName,
                                                                               String validatorApiName,
                                                                               List<ChangedProperty> changes) {
        OperationContextImpl context = create(operation, vo, eo, fieldApiName, changes);
        // The validator api name is stored under the shared key whether the rule belongs to a
        // field or, with a null field name, to the object.
        context.put(OperationContextImpl.VALIDATION_RULE_API_NAME, validatorApiName);
        return context;
    }

    public static OperationContextImpl createObjectValidationRuleContext(Operation operation, String vo, String eo,
                                                                         String validatorApiName) {
        // An object rule is a field rule with a null field name, so both are read through the same
        // key.
        return createFieldValidationRuleContextForEdit(operation, vo, eo, null, validatorApiName, null);
    }

    public static OperationContextImpl createObjectValidationRuleContextForEdit(Operation operation, String vo,
                                                                                String eo, String validatorApiName,
                                                                                List<ChangedProperty> changes) {
        return createFieldValidationRuleContextForEdit(operation, vo, eo, null, validatorApiName, changes);
    }

    public static OperationContextImpl createGlobalFunctionContext(Operation operation, String functionApiName) {
        // A global function has no owner, so the view and entity names are null as well as the
        // attribute.
        return createObjectFunctionContextForEdit(operation, null, null, functionApiName, null);
    }

    public static OperationContextImpl createGlobalFunctionContextForEdit(Operation operation, String functionApiName,
                                                                          List<ChangedProperty> changes) {
        return createObjectFunctionContextForEdit(operation, null, null, functionApiName, changes);
    }

    public static OperationContextImpl createObjectFunctionContext(Operation operation, String vo, String eo,
                                                                   String functionApiName) {
        return createObjectFunctionContextForEdit(operation, vo, eo, functionApiName, null);
    }

    public static OperationContextImpl createObjectFunctionContextForEdit(Operation operation, String vo, String eo,
                                                                          String functionApiName,
                                                                          List<ChangedProperty> changes) {
        // Function contexts never carry an attribute api name, even when they belong to an object.
        OperationContextImpl context = create(operation, vo, eo, null, changes);
        context.put(OperationContextImpl.FUNCTION_API_NAME, functionApiName);
        return context;
    }

    public static OperationContextImpl createGroovyClassContext(Operation operation, String name) {
        // A Groovy class context names no view, entity or attribute; only the class name is set.
        OperationContextImpl context = create(operation, null, null, null, null);
        context.put(OperationContextImpl.GROOVY_CLASS_NAME, name);
        return context;
    }

    public static OperationContextImpl createRelationshipContext(Operation operation, String vo, String eo,
                                                                 String sourceApiName, String targetApiName,
                                                                 String targetFullName, String name, String apiName,
                                                                 String cardinality, String intersectionObject) {
        OperationContextImpl context = create(operation, vo, eo, null, null);
        // Only the relationship name uses a shared constant. The other six keys are literal
        // strings, so code reading them must spell them the same way.
        context.put(OperationContextImpl.RELATIONSHIP_NAME, name);
        context.put("RelationshipApiName", apiName);
        context.put("SourceObjectApiName", sourceApiName);
        context.put("TargetObjectApiName", targetApiName);
        context.put("TargetObjectFullName", targetFullName);
        context.put("Cardinality", cardinality);
        context.put("IntersectionObject", intersectionObject);
        return context;
    }

    /** The context of a web service registration; its values are those of the map. */
    public static OperationContextImpl createWebServiceContext(Operation operation, HashMap<String, String> values) {
        // A null map yields a context with no extra values. Otherwise each entry is copied in, so
        // later changes to the caller's map do not reach the context.
        OperationContextImpl context = create(operation, null, null, null, null);
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                context.put(entry.getKey(), entry.getValue());
            }
        }
        return context;
    }
}
