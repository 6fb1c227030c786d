package oracle.adf.businesseditor.model.util;

import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

/**
 * Keeps the custom global functions of the application: one container of functions in the definitions store,
 * made on first use and saved on each change.
 */
public final class GlobalOperationsHelper {
    /** Full name under which the custom global functions are stored. */
    private static final String CUSTOM_GLOBAL_OPERATIONS =
        "oracle.adf.businesseditor.model.CustomGlobalOperations";

    private GlobalOperationsHelper() {
    }

    /** The container of the custom global functions, made when there is none yet. */
    public static synchronized OperationDefinitionsImpl getCustomGlobalOperations() {
        OperationDefinitionsImpl operations =
            MetaObjectManager.lookup(OperationDefinitionsImpl.class, CUSTOM_GLOBAL_OPERATIONS);
        if (operations == null) {
            operations = new OperationDefinitionsImpl(CUSTOM_GLOBAL_OPERATIONS);
            operations.registerDefObject();
        }
        return operations;
    }

    /** Adds the function (replacing the one of the same name) and saves the container. */
    public static synchronized void addOperation(OperationDefinitionImpl operation) {
        OperationDefinitionsImpl operations = getCustomGlobalOperations();
        operations.addOperation(operation);
        operations.saveXMLContents();
    }

    /** Removes the function of that name, if there is one, and saves the container. */
    public static synchronized void removeOperation(String name) {
        OperationDefinitionsImpl operations = getCustomGlobalOperations();
        operations.removeOperation(name);
        operations.saveXMLContents();
    }
}
