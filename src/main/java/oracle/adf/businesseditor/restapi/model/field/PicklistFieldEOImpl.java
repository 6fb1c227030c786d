package oracle.adf.businesseditor.restapi.model.field;

import oracle.jbo.RowIterator;

/**
 * Entity row of a fixed choice list field (Field REST resource of type Picklist).
 */
public class PicklistFieldEOImpl extends FieldEOImpl {

    public enum AttributesEnum {
        valueMap;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = FieldEOImpl.AttributesEnum.count();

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

    public static final int VALUEMAP = AttributesEnum.valueMap.index();

    public PicklistFieldEOImpl() {
    }

    /** The value map of a cascading choice list. */
    public RowIterator getValueMap() {
        return (RowIterator)getAttributeInternal(VALUEMAP);
    }
}
