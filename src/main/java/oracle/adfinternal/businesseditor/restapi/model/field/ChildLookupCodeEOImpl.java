/*
 * Entity row of the ChildLookupCode resource with two attributes, a name and a set id. Both are
 * read and written by index through getAttributeInternal and setAttributeInternal, and each index
 * comes from the order of the AttributesEnum constants.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.domain.Number;

/**
 * Entity row of the ChildLookupCode REST resource.
 */
public class ChildLookupCodeEOImpl extends BaseRESTApiEntityImpl {

    public enum AttributesEnum {
        name,
        setId;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * Since firstIndex is 0, the index is the ordinal: name is 0 and setId is 1.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Here the count is 0 + 2 = 2 attributes.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        /**
         * The array is filled on the first call and then returned each time, whereas values()
         * would copy it on every call.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int NAME = AttributesEnum.name.index();
    public static final int SETID = AttributesEnum.setId.index();

    public ChildLookupCodeEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.ChildLookupCode;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * The set id is held as an oracle.jbo.domain.Number, so a stored value of another type makes
     * this cast fail.
     */
    public Number getsetId() {
        return (Number)getAttributeInternal(SETID);
    }

    public void setsetId(Number value) {
        setAttributeInternal(SETID, value);
    }
}
