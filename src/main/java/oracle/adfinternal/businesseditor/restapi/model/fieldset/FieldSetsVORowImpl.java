/*
 * View row holding a field set's four scalar attributes, with no accessors beyond the constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.fieldset;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the field sets of a business object.
 */
public class FieldSetsVORowImpl extends ViewRowImpl {

    /**
     * Has the same first four names in the same order as FieldSetsEOImpl's enum, so each keeps its
     * index 0 to 3; the entity's fields attribute, at index 4, has no counterpart here, and
     * count() gives 4.
     */
    public enum AttributesEnum {
        name,
        businessObjectApiName,
        businessObjectFullName,
        description;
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

    public FieldSetsVORowImpl() {
    }
}
