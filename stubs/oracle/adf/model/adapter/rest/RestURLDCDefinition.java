/* Stand-in for the ADF REST adapter (oracle.adf.model.adapter.rest): the definition of a REST data control: its
 * name, the REST connection it calls, the resource path under the connection's URL and its operations, in
 * the order they were added. */
package oracle.adf.model.adapter.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.binding.meta.DataControlDefinition;

public class RestURLDCDefinition implements DataControlDefinition {
    private final String mName;
    private final String mConnectionName;
    private String mResourcePath;
    private final List<ChildOperation> mOperations = new ArrayList<ChildOperation>();

    public RestURLDCDefinition(String name, String connectionName, String resourcePath) {
        mName = name;
        mConnectionName = connectionName;
        mResourcePath = resourcePath;
    }

    public String getName() {
        return mName;
    }

    public String getConnectionName() {
        return mConnectionName;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    public void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }

    public synchronized List<ChildOperation> getAllChildOperations() {
        return Collections.unmodifiableList(new ArrayList<ChildOperation>(mOperations));
    }

    public synchronized void addChildOperation(ChildOperation operation) {
        mOperations.add(operation);
    }

    /** Removes the operation of the id; false when there is none. */
    public synchronized boolean removeChildOperation(String id) {
        return mOperations.removeIf(op -> op.getID().equals(id));
    }
}
