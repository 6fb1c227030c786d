/*
 * Typed row of a data type with three String attributes, each held in the slot AttributesEnum
 * gives it and read or written through the base entity's internal attribute methods;
 * getResourceName ties the row to the DataType resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.field.datatypes;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the DataType REST resource.
 */
public class DataTypesEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Positions double as indexes from firstIndex 0, so name is 0, handlerClass 1 and
     * storageLogicalType 2, and count() gives 0 + 3 = 3.
     */
    public enum AttributesEnum {
        name,
        handlerClass,
        storageLogicalType;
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
     * These are fixed at class load from the enum, so adding a constant anywhere but the end
     * shifts these indexes.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int HANDLERCLASS = AttributesEnum.handlerClass.index();
    public static final int STORAGELOGICALTYPE = AttributesEnum.storageLogicalType.index();

    public DataTypesEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.DataType;
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * Returns the stored value cast to String, and a stored value of another type throws
     * ClassCastException.
     */
    public String gethandlerClass() {
        return (String)getAttributeInternal(HANDLERCLASS);
    }

    public void sethandlerClass(String value) {
        setAttributeInternal(HANDLERCLASS, value);
    }

    public String getstorageLogicalType() {
        return (String)getAttributeInternal(STORAGELOGICALTYPE);
    }

    public void setstorageLogicalType(String value) {
        setAttributeInternal(STORAGELOGICALTYPE, value);
    }
}
