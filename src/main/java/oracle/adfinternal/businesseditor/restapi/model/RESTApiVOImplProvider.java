package oracle.adfinternal.businesseditor.restapi.model;

import java.util.List;
import java.util.Map;

import oracle.jbo.DataFilter;
import oracle.jbo.Key;

/**
 * Serves the rows of one REST resource, as maps of attribute name to value.
 */
public interface RESTApiVOImplProvider {

    /** The row of the key, in a list of at most one map (or null). */
    List<Map> getUserDataByKey(Key key);

    /** The rows the filter selects (or null). */
    List<Map> getUserDataForResources(DataFilter dataFilter);
}
