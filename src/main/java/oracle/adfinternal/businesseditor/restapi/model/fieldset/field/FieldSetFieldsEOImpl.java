/*
 * Typed row of one field's place in a field set: four String attributes and a visible flag, each
 * read or written through the base entity's internal attribute methods at the index AttributesEnum
 * assigns. The field set row that owns it is reached as the master entity.
 */
package oracle.adfinternal.businesseditor.restapi.model.fieldset.field;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;

/**
 * Entity row of the FieldSetField REST resource.
 */
public class FieldSetFieldsEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The index is the declaration position from 0, so apiName is 0, fieldSet 1 and visible 4, and
     * count() gives 5.
     */
    public enum AttributesEnum {
        apiName,
        fieldSet,
        businessObjectApiName,
        businessObjectFullName,
        visible;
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
     * These are set at class load, and the accessors below read and write through these ints.
     */
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int FIELDSET = AttributesEnum.fieldSet.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int VISIBLE = AttributesEnum.visible.index();

    public FieldSetFieldsEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.FieldSetField;
    }

    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    /**
     * The field set is held here as a String, apart from the master FieldSetsEOImpl row that
     * getFieldSetsEO returns.
     */
    public String getfieldSet() {
        return (String)getAttributeInternal(FIELDSET);
    }

    public void setfieldSet(String value) {
        setAttributeInternal(FIELDSET, value);
    }

    public String getbusinessObjectApiName() {
        return (String)getAttributeInternal(BUSINESSOBJECTAPINAME);
    }

    public void setbusinessObjectApiName(String value) {
        setAttributeInternal(BUSINESSOBJECTAPINAME, value);
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    /**
     * Boolean.TRUE.equals reads null, or any value other than Boolean true, as false, so this
     * getter does not throw on an unset attribute.
     */
    public boolean getvisible() {
        return Boolean.TRUE.equals(getAttributeInternal(VISIBLE));
    }

    /**
     * The primitive argument is autoboxed, so this setter stores Boolean true or false and never
     * null.
     */
    public void setvisible(boolean value) {
        setAttributeInternal(VISIBLE, value);
    }

    /** The field set this field belongs to (the parent row). */
    public FieldSetsEOImpl getFieldSetsEO() {
        // Throws ClassCastException if the master row is not a FieldSetsEOImpl.
        return (FieldSetsEOImpl)getMasterEntity();
    }
}
