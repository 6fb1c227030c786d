package oracle.adf.businesseditor.model.util;

import oracle.adf.model.rest.LOVResource;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.server.PDefViewObject;

/**
 * The REST side of dynamic choice lists (lookup fields): the list of values of the field as a REST resource.
 */
public final class LookupFieldUtil {

    private LookupFieldUtil() {
    }

    /** The list of values of the choice list field of the view definition as a REST resource. */
    public static LOVResource createLOVResource(String viewDefFullName, String attrName, PDefViewObject pdef) {
        String lovName = DynamicChoiceListUtil.getLOVNameForObjectAttribute(attrName);
        return new LOVResource(lovName, Helper.restLOVPathNameNoVersion(viewDefFullName, lovName));
    }
}
