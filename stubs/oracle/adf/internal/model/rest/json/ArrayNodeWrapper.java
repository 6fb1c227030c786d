/* Stand-in for ADF REST (oracle.adf.internal.model.rest.json): a JSON array, handing on to a Jackson ArrayNode. */
package oracle.adf.internal.model.rest.json;

import java.util.List;

import com.fasterxml.jackson.databind.node.ArrayNode;

public class ArrayNodeWrapper extends JsonNodeWrapper {

    public ArrayNodeWrapper(ArrayNode node) {
        super(node);
    }

    public void add(JsonNodeWrapper value) {
        ((ArrayNode)getNode()).add(value.getNode());
    }

    /** Adds the nodes and returns this array. */
    public ArrayNodeWrapper addAll(List<JsonNodeWrapper> values) {
        for (JsonNodeWrapper value : values) {
            add(value);
        }
        return this;
    }
}
