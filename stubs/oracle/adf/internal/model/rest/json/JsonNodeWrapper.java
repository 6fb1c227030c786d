/* Stand-in for ADF REST (oracle.adf.internal.model.rest.json): a JSON node, handing on to a Jackson node. */
package oracle.adf.internal.model.rest.json;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonNodeWrapper {
    private final JsonNode mNode;

    protected JsonNodeWrapper(JsonNode node) {
        mNode = node;
    }

    /** The Jackson node. */
    public JsonNode getNode() {
        return mNode;
    }

    public int size() {
        return mNode.size();
    }

    @Override
    public String toString() {
        return mNode.toString();
    }
}
