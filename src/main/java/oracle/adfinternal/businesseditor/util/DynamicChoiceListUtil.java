package oracle.adfinternal.businesseditor.util;

import java.util.Map;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * Dynamic choice lists (fields whose value is chosen among the rows of another object). The row finders of the
 * choice list fields are kept in the hints of the list's (target) view definition: its property
 * {@code RowFinders}, a map from "choice list view definition full name.field" to the finder's view criteria.
 */
public final class DynamicChoiceListUtil {
    private static final String ROW_FINDERS = "RowFinders";

    private DynamicChoiceListUtil() {
    }

    /**
     * Removes the row finder of the choice list field of the view definition from the hints of the target view
     * definition (and its personalization), if present.
     */
    public static void removeRowFinder(String viewDefFullName, String targetViewDefFullName, String attrName) {
        ViewDefImpl target = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
        String key = viewDefFullName + "." + attrName;
        removeRowFinder(target.getProperty(ROW_FINDERS), key);
        PDefViewObject pdef = PDefUtil.findPDefViewObject(target);
        if (pdef != null) {
            removeRowFinder(pdef.getProperty(ROW_FINDERS), key);
        }
    }

    private static void removeRowFinder(Object rowFinders, String key) {
        if (rowFinders instanceof Map) {
            ((Map)rowFinders).remove(key);
        }
    }
}
