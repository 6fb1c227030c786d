/*
 * Typed row of a field set of a business object: four String attributes with getters and setters,
 * and a fields attribute that is only read, as a RowIterator. Every accessor goes through the base
 * entity's getAttributeInternal or setAttributeInternal, using an index taken from AttributesEnum.
 */
package oracle.adfinternal.businesseditor.restapi.model.fieldset;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the FieldSet REST resource.
 */
public class FieldSetsEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Indexes run from 0 in declaration order, so name is 0 and fields is 4, and count() gives 5.
     */
    public enum AttributesEnum {
        name,
        businessObjectApiName,
        businessObjectFullName,
        description,
        fields;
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
         * Keeps the first values() result, since values() would otherwise allocate a new array on
         * each call.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These are computed once at class load, and the accessors rely on them matching the enum
     * order.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int FIELDS = AttributesEnum.fields.index();

    public FieldSetsEOImpl() {
    }

    /**
     * Names the FieldSet resource to the base class through RESTApiImplFactory.ResourceName.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.FieldSet;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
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

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * There is no setter: the attribute is read as a RowIterator over child rows, and the cast
     * throws ClassCastException if it holds anything else.
     */
    public RowIterator getfields() {
        return (RowIterator)getAttributeInternal(FIELDS);
    }
}
