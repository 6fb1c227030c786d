/*
 * Entity row of an additional list field of a choice list field. It holds the list field's API
 * name, the business object and field it belongs to, a list type and a created flag. The
 * attributes are read and written by the indexes that the AttributesEnum order gives, and
 * getFieldForAddlListDisplayField returns the parent field row.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the FieldList REST resource.
 */
public class FieldListEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The position of each constant is its attribute index, so adding one before the end renumbers
     * all the constants after it.
     */
    public enum AttributesEnum {
        apiName,
        businessObjectFullName,
        businessObjectApiName,
        fieldApiName,
        listType,
        createdFlag;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * firstIndex is 0, so listType, the fifth constant, gets index 4.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Here the count is 0 + 6 = 6 attributes.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        /**
         * The array is created lazily on the first call and then returned each time, unlike
         * values(), which copies it on every call.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These are set once at class load and passed by every getter and setter: APINAME is 0 and
     * CREATEDFLAG is 5.
     */
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();
    /**
     * Like the other attributes, the list type is held as a string; its allowed values are not
     * checked here.
     */
    public static final int LISTTYPE = AttributesEnum.listType.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();

    public FieldListEOImpl() {
    }

    /**
     * Names this row's resource, which RESTApiImplFactory.getProvider takes to choose the provider
     * serving the row.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.FieldList;
    }

    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    public String getbusinessObjectApiName() {
        return (String)getAttributeInternal(BUSINESSOBJECTAPINAME);
    }

    public void setbusinessObjectApiName(String value) {
        setAttributeInternal(BUSINESSOBJECTAPINAME, value);
    }

    public String getfieldApiName() {
        return (String)getAttributeInternal(FIELDAPINAME);
    }

    public void setfieldApiName(String value) {
        setAttributeInternal(FIELDAPINAME, value);
    }

    /**
     * The cast makes a stored value that is not a String fail here.
     */
    public String getlistType() {
        return (String)getAttributeInternal(LISTTYPE);
    }

    public void setlistType(String value) {
        setAttributeInternal(LISTTYPE, value);
    }

    /**
     * Boolean.TRUE.equals turns a null or non-Boolean value into false, so an unset flag reads as
     * false.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    public void setcreatedFlag(boolean value) {
        setAttributeInternal(CREATEDFLAG, value);
    }

    /** The choice list field whose additional list field this is (the parent row). */
    public FieldEOImpl getFieldForAddlListDisplayField() {
        // The cast fails if the master row is not a FieldEOImpl, and a null master is returned as
        // null.
        return (FieldEOImpl)getMasterEntity();
    }
}
