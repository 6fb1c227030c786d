/* Stand-in for ADF Business Components (oracle.jbo): an ordered list of attribute names and values. */
package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

public class NameValuePairs implements AttributeList {
    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public NameValuePairs() {
    }

    public NameValuePairs(String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++) {
            mValues.put(names[i], values[i]);
        }
    }

    public Object getAttribute(String name) {
        return mValues.get(name);
    }

    public void setAttribute(String name, Object value) {
        mValues.put(name, value);
    }

    public String[] getAttributeNames() {
        return mValues.keySet().toArray(new String[0]);
    }
}
