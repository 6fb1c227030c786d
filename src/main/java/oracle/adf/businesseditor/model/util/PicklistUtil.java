package oracle.adf.businesseditor.model.util;

import oracle.adf.businesseditor.model.datatypes.RESTLOVResourceDescriber;
import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;

/**
 * The REST side of fixed choice lists (picklists): the list of values of a picklist field as a REST resource,
 * and the static lookups resource (and finder) its values come from, which differ for a list constrained by a
 * parent list.
 */
public final class PicklistUtil {
    private static final String LOV_NAME_PREFIX = "LOV_For_";

    private PicklistUtil() {
    }

    /** The list of values of the picklist field of the view definition as a REST resource. */
    public static LOVResource createLOVResource(String parentPicklist, String viewDefFullName, String attrName) {
        String lovName = LOV_NAME_PREFIX + attrName;
        return new LOVResource(lovName, Helper.restLOVPathNameNoVersion(viewDefFullName, lovName));
    }

    /** The list of values of the picklist field after its parent list changed. */
    public static LOVResource updateLOVResource(String parentPicklist, String viewDefFullName, String attrName) {
        return createLOVResource(parentPicklist, viewDefFullName, attrName);
    }

    /**
     * The static REST resource and finder the picklist's values come from: the constrained ones of the data
     * type when the list has a parent list, else the top-level ones.
     */
    public static ResourceLOV createResourceLOV(String parentPicklist, String viewDefFullName, String attrName,
                                                RESTLOVResourceDescriber describer) {
        if (parentPicklist != null) {
            return new ResourceLOV(describer.getStaticRESTLOVResourceNameForConstrainedChildUsage(),
                                   describer.getStaticRESTLOVFinderNameForConstrainedChildUsage());
        }
        return new ResourceLOV(describer.getStaticRESTLOVResourceName(), describer.getStaticRESTLOVFinderName());
    }

    /** The static REST resource and finder of the picklist's values after its parent list changed. */
    public static ResourceLOV updateResourceLOV(String parentPicklist, String viewDefFullName, String attrName,
                                                RESTLOVResourceDescriber describer) {
        return createResourceLOV(parentPicklist, viewDefFullName, attrName, describer);
    }

    /** The Groovy expression of the field's current value (bound to Bind_CurrentFieldValue of its list). */
    public static String getBindCurrentFieldValueExpression(String attrName) {
        return attrName;
    }
}
