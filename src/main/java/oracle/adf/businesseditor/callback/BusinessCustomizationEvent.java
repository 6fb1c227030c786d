package oracle.adf.businesseditor.callback;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * Tells customization listeners that a customization is about to be saved, or has been saved.
 */
public class BusinessCustomizationEvent {

    public enum Type {
        BeforeSave, AfterSave
    }

    private final Type type;
    private final OperationContext operationContext;

    public BusinessCustomizationEvent(Type type, OperationContext operationContext) {
        this.type = type;
        this.operationContext = operationContext;
    }

    public Type getType() {
        return type;
    }

    public OperationContext getOperationContext() {
        return operationContext;
    }
}
