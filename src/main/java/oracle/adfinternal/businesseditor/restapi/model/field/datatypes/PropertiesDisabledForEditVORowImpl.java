package oracle.adfinternal.businesseditor.restapi.model.field.datatypes;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the properties of a field of a data type that cannot be changed once it is created.
 */
public class PropertiesDisabledForEditVORowImpl extends ViewRowImpl {

    public enum AttributesEnum {
        dataTypeName,
        name;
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

    public PropertiesDisabledForEditVORowImpl() {
    }
}
