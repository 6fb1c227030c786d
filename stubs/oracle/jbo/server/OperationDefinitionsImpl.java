/* Stand-in for ADF Business Components (oracle.jbo.server): a container of Groovy functions keyed by their
 * names (canonical names). A view definition holds its row functions in one; the custom global functions are
 * one stored in the in-memory store under its full name. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class OperationDefinitionsImpl extends MetaObject {
    private final Map<String, OperationDefinitionImpl> mOperations =
        new LinkedHashMap<String, OperationDefinitionImpl>();

    public OperationDefinitionsImpl() {
    }

    public OperationDefinitionsImpl(String fullName) {
        setFullName(fullName);
    }

    /** The functions by name. */
    public Map<String, OperationDefinitionImpl> getOperations() {
        return mOperations;
    }

    /** The function of that name, or null. */
    public OperationDefinitionImpl lookupOperationDefinition(String name) {
        return name == null ? null : mOperations.get(name);
    }

    public void addOperation(OperationDefinitionImpl operation) {
        mOperations.put(operation.getName(), operation);
    }

    public void removeOperation(String name) {
        mOperations.remove(name);
    }
}
