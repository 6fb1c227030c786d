/*
 * Describes a view row of REST resources by its nine attribute names. These match the first nine
 * attributes of ResourcesEOImpl in the same order, leaving out childResources. It defines no index
 * constants or typed accessors, so values are reached through the generic ViewRowImpl attribute
 * access.
 */
package oracle.adfinternal.businesseditor.restapi.model.resource;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the REST resources of a business object, or of the child resources of a REST resource.
 */
public class ResourcesVORowImpl extends ViewRowImpl {

    /**
     * Nine constants in slots 0 to 8; count() returns 9.
     */
    public enum AttributesEnum {
        name,
        businessObjectApiName,
        businessObjectFullName,
        dataURL,
        fieldSet,
        parentResource,
        parentBusinessObjectApiName,
        parentBusinessObjectFullName,
        defaultResource;
        /**
         * Cached on the first staticValues call and shared afterwards.
         */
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

    public ResourcesVORowImpl() {
    }
}
