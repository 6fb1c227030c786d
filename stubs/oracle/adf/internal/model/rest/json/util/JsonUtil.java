/* Stand-in for ADF REST (oracle.adf.internal.model.rest.json.util): makes the JSON mappers, on Jackson. */
package oracle.adf.internal.model.rest.json.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static ObjectMapperWrapper createObjectMapper() {
        return new ObjectMapperWrapper(new ObjectMapper());
    }
}
