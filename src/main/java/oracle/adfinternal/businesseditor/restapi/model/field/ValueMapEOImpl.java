/*
 * Typed row for the value map of a picklist field: four attributes stored at the positions
 * AttributesEnum gives them, read and written through the base entity's getAttributeInternal and
 * setAttributeInternal. A new row starts with FieldCommonUtil.DEFAULT_SET_ID as its set id, and
 * the owning field is reached as the master entity.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.Number;

/**
 * Entity row of the ValueMap REST resource.
 */
public class ValueMapEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Each constant's position is its attribute index because firstIndex is 0, so parentLookupCode
     * is 0 and fieldApiName is 3; reordering the constants changes which slot every accessor
     * reads.
     */
    public enum AttributesEnum {
        parentLookupCode,
        parentLookupSetId,
        ChildLookupCode,
        fieldApiName;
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

        /**
         * Caches the array from values() on the first call, since values() builds a fresh array
         * each time, so later calls reuse one.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These are resolved once at class load, and the getters and setters below use these ints
     * rather than the enum.
     */
    public static final int PARENTLOOKUPCODE = AttributesEnum.parentLookupCode.index();
    public static final int PARENTLOOKUPSETID = AttributesEnum.parentLookupSetId.index();
    public static final int CHILDLOOKUPCODE = AttributesEnum.ChildLookupCode.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();

    public ValueMapEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.ValueMap;
    }

    public String getparentLookupCode() {
        return (String)getAttributeInternal(PARENTLOOKUPCODE);
    }

    public void setparentLookupCode(String value) {
        setAttributeInternal(PARENTLOOKUPCODE, value);
    }

    public Number getparentLookupSetId() {
        return (Number)getAttributeInternal(PARENTLOOKUPSETID);
    }

    public void setparentLookupSetId(Number value) {
        setAttributeInternal(PARENTLOOKUPSETID, value);
    }

    /**
     * There is only a getter: the attribute is read as a RowIterator of child rows, and no setter
     * exists here.
     */
    public RowIterator getChildLookupCode() {
        return (RowIterator)getAttributeInternal(CHILDLOOKUPCODE);
    }

    public String getfieldApiName() {
        return (String)getAttributeInternal(FIELDAPINAME);
    }

    public void setfieldApiName(String value) {
        setAttributeInternal(FIELDAPINAME, value);
    }

    /** The picklist field whose value map this is (the parent row). */
    public FieldEOImpl getFieldForValueMap() {
        // The cast throws ClassCastException if the master row is not a FieldEOImpl.
        return (FieldEOImpl)getMasterEntity();
    }

    /** A new value map is for the parent lookup code common to all sets unless told otherwise. */
    @Override
    protected void create() {
        setparentLookupSetId(FieldCommonUtil.DEFAULT_SET_ID);
    }
}
