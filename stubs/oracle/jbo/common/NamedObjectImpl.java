/* Stand-in for ADF Business Components (oracle.jbo.common): a named object with a property map. */
package oracle.jbo.common;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.LocaleContext;
import oracle.jbo.PropertyManager;

public class NamedObjectImpl implements PropertyManager {
    protected String mName;
    protected String mFullName;
    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFullName() {
        return mFullName != null ? mFullName : mName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
        if (mName == null && fullName != null) {
            mName = fullName.substring(fullName.lastIndexOf('.') + 1);
        }
    }

    /** The property; a translatable one (its "_ResId" property refers to a bundle entry) is the entry's string. */
    public Object getProperty(String name) {
        Object value = mProperties.get(name);
        Object resId = mProperties.get(name + "_ResId");
        return value == null && resId != null ? JboStringResourceHelper.getResourceOfReference(resId.toString(), null) :
               value;
    }

    /** Setting a property to null removes it. */
    public void setProperty(String name, Object value) {
        if (value == null) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

    public Object removeProperty(String name) {
        return mProperties.remove(name);
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    /**
     * The property in the locale: a translatable property (its "_ResId" property refers to a bundle entry) is
     * the entry's string; else the plain property.
     */
    public Object getProperty(String name, LocaleContext locale) {
        Object resId = getProperty(name + "_ResId");
        if (resId != null) {
            String text = JboStringResourceHelper.getResourceOfReference(resId.toString(),
                                                                         locale == null ? null : locale.getLocale());
            if (text != null) {
                return text;
            }
        }
        return getProperty(name);
    }
}
