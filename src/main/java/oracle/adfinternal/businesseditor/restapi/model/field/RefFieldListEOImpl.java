/*
 * Entity row of the ReferenceFields resource. It holds the business object's full name, a
 * dclApiName, the field's API name and label, and the API name of its target field. All five are
 * strings, read and written by index through getAttributeInternal and setAttributeInternal in the
 * order of AttributesEnum.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the ReferenceFields REST resource.
 */
public class RefFieldListEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The order of these constants is the attribute order, so moving one changes the index that
     * each accessor passes.
     */
    public enum AttributesEnum {
        businessObjectFullName,
        dclApiName,
        apiName,
        label,
        targetFieldApiName;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * Since firstIndex is 0, label, the fourth constant, gets index 3.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Here the count is 0 + 5 = 5 attributes.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        /**
         * The array is made on the first call and the same array is returned after that, saving
         * the copy that values() makes.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These are computed once when the class loads: BUSINESSOBJECTFULLNAME is 0 and
     * TARGETFIELDAPINAME is 4.
     */
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int DCLAPINAME = AttributesEnum.dclApiName.index();
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int LABEL = AttributesEnum.label.index();
    public static final int TARGETFIELDAPINAME = AttributesEnum.targetFieldApiName.index();

    public RefFieldListEOImpl() {
    }

    /**
     * Names this row's resource, the name that RESTApiImplFactory.getProvider uses to pick the
     * row's provider.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.ReferenceFields;
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    /**
     * As with every getter here, the cast to String fails if the stored value has another type.
     */
    public String getdclApiName() {
        return (String)getAttributeInternal(DCLAPINAME);
    }

    public void setdclApiName(String value) {
        setAttributeInternal(DCLAPINAME, value);
    }

    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String getlabel() {
        return (String)getAttributeInternal(LABEL);
    }

    public void setlabel(String value) {
        setAttributeInternal(LABEL, value);
    }

    public String gettargetFieldApiName() {
        return (String)getAttributeInternal(TARGETFIELDAPINAME);
    }

    public void settargetFieldApiName(String value) {
        setAttributeInternal(TARGETFIELDAPINAME, value);
    }
}
