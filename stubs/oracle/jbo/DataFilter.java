/* Stand-in for ADF Business Components (oracle.jbo): what a programmatic view object is asked for. */
package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

public class DataFilter {
    private final Map<String, Object> mBindParameterValues;
    private final RowContext mRowContext;

    public DataFilter(Map<String, Object> bindParameterValues, RowContext rowContext) {
        mBindParameterValues = bindParameterValues == null ? new HashMap<String, Object>() : bindParameterValues;
        mRowContext = rowContext == null ? new RowContext(null, null) : rowContext;
    }

    public Map<String, Object> getBindParameterValues() {
        return mBindParameterValues;
    }

    public RowContext getRowContext() {
        return mRowContext;
    }
}
