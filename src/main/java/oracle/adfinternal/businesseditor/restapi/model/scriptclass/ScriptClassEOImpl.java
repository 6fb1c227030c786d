/*
 * Holds one Groovy script class as three string values in the entity's attribute storage: its
 * name, its script text and an etag. Each value has a getter and a setter that cast to and from
 * the slot numbered by the nested enum's order. getResourceName ties the row to the ScriptClass
 * resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.scriptclass;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the ScriptClass REST resource: a Groovy class named by its canonical name.
 */
public class ScriptClassEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Slots follow declaration order: name 0, scriptText 1, etag 2, and count() is 3. Reordering
     * moves the constants below.
     */
    public enum AttributesEnum {
        name,
        scriptText,
        etag;
        /**
         * Lazily filled with values() on first use, then reused for every call.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * Initialised once from the enum when the class loads.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int SCRIPTTEXT = AttributesEnum.scriptText.index();
    public static final int ETAG = AttributesEnum.etag.index();

    public ScriptClassEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.ScriptClass;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    public String getscriptText() {
        return (String)getAttributeInternal(SCRIPTTEXT);
    }

    public void setscriptText(String value) {
        setAttributeInternal(SCRIPTTEXT, value);
    }

    public String getetag() {
        return (String)getAttributeInternal(ETAG);
    }

    public void setetag(String value) {
        setAttributeInternal(ETAG, value);
    }
}
