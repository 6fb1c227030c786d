/*
 * View row of the fields in a field set, carrying only the attribute layout and a constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.fieldset.field;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the fields of a field set, each visible in it or hidden.
 */
public class FieldSetFieldsVORowImpl extends ViewRowImpl {

    /**
     * Has the same five names in the same order as FieldSetFieldsEOImpl's enum, so each attribute
     * has the same index in both, from apiName 0 to visible 4; reordering one enum without the
     * other puts them out of step.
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

    public FieldSetFieldsVORowImpl() {
    }
}
