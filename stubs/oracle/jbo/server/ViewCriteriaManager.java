/* Stand-in for ADF Business Components (oracle.jbo.server): the named view criteria of a view definition. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ViewCriteria;

public class ViewCriteriaManager implements oracle.jbo.ViewCriteriaManager {
    private final Map<String, ViewCriteria> mViewCriteria = new LinkedHashMap<String, ViewCriteria>();

    /** The view criteria of the name, or null. */
    public ViewCriteria getViewCriteria(String name) {
        return mViewCriteria.get(name);
    }

    public void putViewCriteria(String name, ViewCriteria viewCriteria) {
        mViewCriteria.put(name, viewCriteria);
    }

    public ViewCriteria removeViewCriteria(String name) {
        return name == null ? null : mViewCriteria.remove(name);
    }
}
