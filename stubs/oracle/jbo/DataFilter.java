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

    private java.util.List<ViewCriteria> mSearchCriteria;

    /** A filter that also carries the search criteria of the request. */
    public DataFilter(Map<String, Object> bindParameterValues, RowContext rowContext,
                      java.util.List<ViewCriteria> searchCriteria) {
        this(bindParameterValues, rowContext);
        mSearchCriteria = searchCriteria;
    }

    /** The search criteria of the request (its "q" parameter), or null when it has none. */
    public java.util.List<ViewCriteria> getSearchCriteria() {
        return mSearchCriteria;
    }
}
