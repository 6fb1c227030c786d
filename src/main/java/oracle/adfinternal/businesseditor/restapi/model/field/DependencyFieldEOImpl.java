/*
 * Entity row of a dependency field. It is named by its API name together with the business object
 * and field it belongs to, and it carries a created flag. The attributes go through
 * getAttributeInternal and setAttributeInternal by the indexes that the AttributesEnum order
 * gives, and the parent field row is reached through getFieldForDependencyField.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;

/**
 * Entity row of the DependencyField REST resource.
 */
public class DependencyFieldEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Each constant's position is its attribute index, so reordering them shifts the slot that
     * every accessor reads.
     */
    public enum AttributesEnum {
        apiName,
        businessObjectFullName,
        businessObjectApiName,
        fieldApiName,
        createdFlag;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * With firstIndex at 0, the index equals the ordinal, running from apiName at 0 to
         * createdFlag at 4.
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
         * The array is built on the first call and reused afterwards, which avoids the copy that
         * values() makes each time.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These are fixed at class load from the enum, for example FIELDAPINAME = 3.
     */
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();

    public DependencyFieldEOImpl() {
    }

    /**
     * Names this row's resource, which is the name RESTApiImplFactory.getProvider uses to pick the
     * row's provider.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.DependencyField;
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
     * A null or non-Boolean stored value reads as false.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    /**
     * The boolean is stored boxed as a Boolean, so the getter reads it back as true or false.
     */
    public void setcreatedFlag(boolean value) {
        setAttributeInternal(CREATEDFLAG, value);
    }

    /** The field that depends on this one (the parent row). */
    public FieldEOImpl getFieldForDependencyField() {
        // The cast fails if the master row is some other entity type, and a null master passes
        // through as null.
        return (FieldEOImpl)getMasterEntity();
    }
}
