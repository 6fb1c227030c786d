/* Stand-in for ADF REST (oracle.adf.internal.model.rest.json): reads and writes JSON, handing on to a Jackson
 * ObjectMapper. */
package oracle.adf.internal.model.rest.json;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperWrapper {
    private final ObjectMapper mMapper;

    public ObjectMapperWrapper(ObjectMapper mapper) {
        mMapper = mapper;
    }

    public ObjectNodeWrapper createObjectNode() {
        return new ObjectNodeWrapper(mMapper.createObjectNode());
    }

    public ArrayNodeWrapper createArrayNode() {
        return new ArrayNodeWrapper(mMapper.createArrayNode());
    }

    /** The JSON text of the value (a wrapped node is written as its node). */
    public String writeValueAsString(Object value) throws IOException {
        return mMapper.writeValueAsString(value instanceof JsonNodeWrapper ? ((JsonNodeWrapper)value).getNode() : value);
    }
}
