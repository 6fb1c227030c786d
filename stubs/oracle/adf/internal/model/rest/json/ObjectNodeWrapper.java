/* Stand-in for ADF REST (oracle.adf.internal.model.rest.json): a JSON object, handing on to a Jackson ObjectNode. */
package oracle.adf.internal.model.rest.json;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ObjectNodeWrapper extends JsonNodeWrapper {

    public ObjectNodeWrapper(ObjectNode node) {
        super(node);
    }

    public void put(String name, String value) {
        ((ObjectNode)getNode()).put(name, value);
    }

    public void put(String name, JsonNodeWrapper value) {
        ((ObjectNode)getNode()).set(name, value == null ? null : value.getNode());
    }
}
