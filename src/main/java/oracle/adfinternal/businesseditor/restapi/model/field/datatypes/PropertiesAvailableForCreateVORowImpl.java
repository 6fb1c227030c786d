package oracle.adfinternal.businesseditor.restapi.model.field.datatypes;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the properties a field of a data type may be given when it is created (and whether each is required).
 */
public class PropertiesAvailableForCreateVORowImpl extends ViewRowImpl {

    public enum AttributesEnum {
        dataTypeName,
        name,
        required;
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

    public PropertiesAvailableForCreateVORowImpl() {
    }
}
